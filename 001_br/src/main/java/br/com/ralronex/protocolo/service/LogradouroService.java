/*
 * Manages Logradouro (street) records through CrudService and adds finders by description, city
 * and street type. Before an insert it rejects any street whose description (ignoring case), city
 * and street type all match an existing one. The public finders reuse the same case-insensitive
 * repository queries.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.DuplicateRecordException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.domain.Logradouro;
import br.com.ralronex.protocolo.domain.TipoLogradouro;
import br.com.ralronex.protocolo.repository.LogradouroRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LogradouroService extends CrudService<Logradouro, Long> {

    @Override
    public LogradouroRepository getRepository() {
        // The cast is valid because the CrudService repository for Logradouro is a
        // LogradouroRepository, which declares the custom finders.
        return (LogradouroRepository) super.getRepository();
    }

    @Override
    protected void beforeInsert(Logradouro logradouro) {

        // The duplicate check is only in beforeInsert, so updates are not checked against existing
        // streets.
        List<Logradouro> lstLogradouroDuplicado =
                this.getRepository().findByDescricaoIgnoreCaseAndCidadeAndTipoLogradouro(logradouro.getDescricao(),
                        logradouro.getCidade(), logradouro.getTipoLogradouro());

        if (!lstLogradouroDuplicado.isEmpty()) {
            // The message shows the city and street-type ids rather than their names, for example
            // "Logradouro Central da cidade 10 e tipo logradouro 2 já cadastrada.".
            throw new DuplicateRecordException(String.format("Logradouro %s da cidade %s e tipo logradouro %s já cadastrada.",
                    logradouro.getDescricao(),
                    logradouro.getCidade().getId(),
                    logradouro.getTipoLogradouro().getId()));
        }

        // The base hook runs only after the duplicate check passes, so a duplicate throws before
        // any base pre-insert work.
        super.beforeInsert(logradouro);
    }

    public List<Logradouro> findByDescricaoAndCidadeAndTipoLogradouro(String descricao, Cidade cidade,
                                                                      TipoLogradouro tipoLogradouro) {
        return this.getRepository().findByDescricaoIgnoreCaseAndCidadeAndTipoLogradouro(descricao, cidade,
                tipoLogradouro);
    }

    public List<Logradouro> findByDescricaoAndCidade(String descricao, Cidade cidade) {
        // Unlike the three-field lookup, this one ignores the street type, so the same name under
        // different types all come back.
        return this.getRepository().findByDescricaoIgnoreCaseAndCidade(descricao, cidade);
    }
}
