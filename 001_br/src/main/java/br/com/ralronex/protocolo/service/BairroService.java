/*
 * CRUD service for Bairro that refuses to insert a neighbourhood whose description already exists
 * in the same city.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.DuplicateRecordException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Bairro;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.repository.BairroRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class BairroService extends CrudService<Bairro, Long> {

    @Override
    public BairroRepository getRepository() {
        return (BairroRepository) super.getRepository();
    }

    @Override
    protected void beforeInsert(Bairro bairro) {
        List<Bairro> lstBairroDuplicado = getRepository().findByDescricaoIgnoreCaseAndCidade(bairro.getDescricao(), bairro.getCidade());

        if (!lstBairroDuplicado.isEmpty()) {
            throw new DuplicateRecordException(String.format("Bairro %s da cidade %s já cadastrada.",
                    bairro.getDescricao(), bairro.getCidade().getId()));
        }
    }

    /**
     * Same case-insensitive lookup as the insert check, exposed for callers.
     */
    public List<Bairro> findByDescricaoAndCidade(String descricao, Cidade cidade) {
        return getRepository().findByDescricaoIgnoreCaseAndCidade(descricao, cidade);
    }
}
