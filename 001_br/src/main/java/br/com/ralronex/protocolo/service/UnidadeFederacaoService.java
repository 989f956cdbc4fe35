/*
 * CRUD service for UnidadeFederacao keyed by String that adds a lookup by description ignoring
 * case.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.UnidadeFederacao;
import br.com.ralronex.protocolo.repository.UnidadeFederacaoRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UnidadeFederacaoService extends CrudService<UnidadeFederacao, String> {

    /**
     * Narrows the inherited repository by cast, which requires the injected repository to be a
     * UnidadeFederacaoRepository.
     */
    @Override
    public UnidadeFederacaoRepository getRepository() {
        return (UnidadeFederacaoRepository) super.getRepository();
    }

    public List<UnidadeFederacao> findByDescricao(String descricao) {
        return getRepository().findByDescricaoIgnoreCase(descricao);
    }

}
