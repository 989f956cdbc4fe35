/*
 * Adapts the generic e-mail history contract to ProcessoAndamento records. The injected repository
 * backs the interface's default save, lookup, existence-check and delete methods. createHistorico
 * builds the concrete history row, which the caller may then tag with a Usuario or Pessoa through
 * the overloads.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoAndamentoEmail;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.repository.HistoricoEnvioEmailRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Serviço para manter o histórico de avisos por e-mail.
 */
@Service
@AllArgsConstructor
public class HistoricoProcessoAndamentoEmailService implements
        HistoricoEnvioEmailService<HistoricoProcessoAndamentoEmail, Long> {

    /**
     * Set through the Lombok-generated all-args constructor, so Spring injects it by constructor.
     */
    private final HistoricoEnvioEmailRepository<HistoricoProcessoAndamentoEmail, Long> repository;

    @Override
    public HistoricoEnvioEmailRepository<HistoricoProcessoAndamentoEmail, Long> getRepository() {
        return this.repository;
    }

    @Override
    public HistoricoProcessoAndamentoEmail createHistorico(DomainEntity<Long> domainEntity,
                                                           TipoEnvioEmailEnum tipoEnvio,
                                                           EmailInfo emailInfo) {

        // The cast assumes the caller passes a ProcessoAndamento; any other DomainEntity<Long>
        // fails here with a ClassCastException before anything is saved.
        return new HistoricoProcessoAndamentoEmail((ProcessoAndamento) domainEntity, tipoEnvio, emailInfo);
    }
}
