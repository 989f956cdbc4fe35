/*
 * Adapts the generic e-mail history contract to Tramite records keyed by TramitePK. The injected
 * repository backs the default persistence and query methods, and createHistorico builds a new,
 * unsaved HistoricoTramiteEmail.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoTramiteEmail;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.TramitePK;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.repository.HistoricoEnvioEmailRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Serviço para manter o histórico de avisos por e-mail.
 */
@Service
@AllArgsConstructor
public class HistoricoTramiteEmailService implements
        HistoricoEnvioEmailService<HistoricoTramiteEmail, TramitePK> {

    /**
     * Supplied by the Lombok all-args constructor and returned by getRepository.
     */
    private final HistoricoEnvioEmailRepository<HistoricoTramiteEmail, TramitePK> repository;

    @Override
    public HistoricoEnvioEmailRepository<HistoricoTramiteEmail, TramitePK> getRepository() {
        return this.repository;
    }

    @Override
    public HistoricoTramiteEmail createHistorico(DomainEntity<TramitePK> domainEntity,
                                                 TipoEnvioEmailEnum tipoEnvio, EmailInfo emailInfo) {
        // Assumes the domain entity is a Tramite; a different type throws a ClassCastException
        // before any entity is built.
        return new HistoricoTramiteEmail((Tramite) domainEntity, tipoEnvio, emailInfo);
    }
}
