/*
 * Adapts the generic e-mail history contract to process files, keyed by the composite
 * ProcessoArquivoPK. The injected repository serves every default persistence and lookup method of
 * the interface. createHistorico wraps a ProcessoArquivo, the send type and the e-mail content in
 * a new, unsaved history entity.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoArquivoEmail;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoPK;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.repository.HistoricoEnvioEmailRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class HistoricoProcessoArquivoEmailService implements
        HistoricoEnvioEmailService<HistoricoProcessoArquivoEmail, ProcessoArquivoPK> {

    /**
     * Typed on ProcessoArquivoPK, so existence checks and deletes by domain entity take the
     * composite key.
     */
    private final HistoricoEnvioEmailRepository<HistoricoProcessoArquivoEmail, ProcessoArquivoPK> repository;

    @Override
    public HistoricoEnvioEmailRepository<HistoricoProcessoArquivoEmail, ProcessoArquivoPK> getRepository() {
        return this.repository;
    }

    @Override
    public HistoricoProcessoArquivoEmail createHistorico(DomainEntity<ProcessoArquivoPK> domainEntity,
                                                         TipoEnvioEmailEnum tipoEnvio,
                                                         EmailInfo emailInfo) {
        // Only a ProcessoArquivo is accepted; another entity with the same key type fails the cast
        // with a ClassCastException.
        return new HistoricoProcessoArquivoEmail((ProcessoArquivo) domainEntity, tipoEnvio, emailInfo);
    }
}
