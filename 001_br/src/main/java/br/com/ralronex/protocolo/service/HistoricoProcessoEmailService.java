/*
 * Adapts the generic e-mail history contract to Processo, whose id is the composite ProcessoPK.
 * The repository given to the constructor is returned by getRepository and drives the interface's
 * default save, find and delete methods. createHistorico returns a new, unsaved history entity.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoEmail;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.repository.HistoricoEnvioEmailRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Serviço para manter o histórico de avisos por e-mail.
 */
@Service
@AllArgsConstructor
public class HistoricoProcessoEmailService implements
        HistoricoEnvioEmailService<HistoricoProcessoEmail, ProcessoPK> {

    /**
     * Constructor-injected via Lombok; the interface reaches it only through getRepository.
     */
    private final HistoricoEnvioEmailRepository<HistoricoProcessoEmail, ProcessoPK> repository;

    @Override
    public HistoricoEnvioEmailRepository<HistoricoProcessoEmail, ProcessoPK> getRepository() {
        return this.repository;
    }

    @Override
    public HistoricoProcessoEmail createHistorico(DomainEntity<ProcessoPK> domainEntity,
                                                  TipoEnvioEmailEnum tipoEnvio,
                                                  EmailInfo emailInfo) {

        // Narrows to Processo; any other DomainEntity<ProcessoPK> causes a ClassCastException
        // here.
        return new HistoricoProcessoEmail((Processo) domainEntity, tipoEnvio, emailInfo);
    }
}
