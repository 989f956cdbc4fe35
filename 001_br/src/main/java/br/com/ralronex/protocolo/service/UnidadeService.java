/*
 * CRUD service for Unidade keyed by the composite UnidadePK; it overrides template creation so a
 * new unit's key starts out tied to the current entity supplied by EntidadeService.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadePK;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class UnidadeService extends CrudService<Unidade, UnidadePK> {
    private final EntidadeService entidadeService;

    public UnidadeService(EntidadeService entidadeService) {
        this.entidadeService = entidadeService;
    }

    @Override
    public Unidade initializeTemplate(Authentication auth) {
        Unidade unidadeInicial = super.initializeTemplate(auth);
        // Relies on the inherited template having a non-null id, and fills the entity part of the
        // key before the template reaches the caller.
        unidadeInicial.getId().setEntidade(entidadeService.getEntidadeAtual());

        return unidadeInicial;
    }
}
