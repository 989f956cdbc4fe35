/*
 * CRUD service for Assinante whose only custom step runs before save.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Assinante;

import java.util.UUID;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class AssinanteService extends CrudService<Assinante, UUID> {
    @Override
    protected void beforeSave(Assinante assinante, Authentication authentication) {
        // Points every child group, cost centre and budget unit back at this assinante, so
        // children added without a back-reference are tied to the parent being saved.
        assinante.getGruposAssinantes().forEach(grupo -> grupo.setAssinante(assinante));
        assinante.getCentrosCustos().forEach(centroCusto -> centroCusto.setAssinante(assinante));
        assinante.getUnidadesOrcamentarias().forEach(unidade -> unidade.setAssinante(assinante));

    }
}
