/*
 * CRUD service for Cidade that rejects inserting a city whose description already exists in the
 * same federation unit.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.DuplicateRecordException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.domain.UnidadeFederacao;
import br.com.ralronex.protocolo.repository.CidadeRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CidadeService extends CrudService<Cidade, Long> {


    @Override
    public CidadeRepository getRepository() {
        return (CidadeRepository) super.getRepository();
    }

    @Override
    protected void beforeInsert(Cidade entity) {
        List<Cidade> listCidadesDuplicates = getRepository().findByDescricaoIgnoreCaseAndUf(entity.getDescricao(), entity.getUf());

        if (!listCidadesDuplicates.isEmpty()) {
            throw new DuplicateRecordException(String.format("Cidade %s do estado %s já cadastrada.",
                    entity.getDescricao(), entity.getUf().getId()));
        }

        // The inherited insert hook runs only after the duplicate check passes.
        super.beforeInsert(entity);
    }

    public List<Cidade> findByDescricaoAndUnidadeFederacao(String descricao, UnidadeFederacao uf) {
        return getRepository().findByDescricaoIgnoreCaseAndUf(descricao, uf);
    }
}
