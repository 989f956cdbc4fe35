/*
 * CRUD service for TipoNotificacao, whose key is the composite TipoNotificacaoPK; it fills the
 * entity part of that key in new templates.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.TipoNotificacao;
import br.com.ralronex.protocolo.domain.TipoNotificacaoPK;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class TipoNotificacaoService extends CrudService<TipoNotificacao, TipoNotificacaoPK> {

    private final EntidadeService entidadeService;

    public TipoNotificacaoService(EntidadeService entidadeService) {
        this.entidadeService = entidadeService;
    }

    /**
     * Relies on the base template already holding a non-null composite id, then stamps that id
     * with the current entity from EntidadeService.
     */
    @Override
    public TipoNotificacao initializeTemplate(Authentication auth) {
        TipoNotificacao tipoNotificacaoInicial = super.initializeTemplate(auth);
        tipoNotificacaoInicial.getId().setEntidade(entidadeService.getEntidadeAtual());
        return tipoNotificacaoInicial;
    }
}
