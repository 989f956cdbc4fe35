/*
 * Adapts the generic e-mail history contract to file-signature records
 * (ProcessoArquivoAssinatura). getRepository hands the injected repository to the interface's
 * default methods, which use it to save, find, check and delete history rows. createHistorico only
 * builds the entity; nothing is persisted until save or saveAll is called.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoArquivoAssinaturaEmail;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.repository.HistoricoEnvioEmailRepository;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Serviço para manter o histórico de e-mail de assinatura de arquivo.
 */
@Service
@AllArgsConstructor
public class HistoricoProcessoArquivoAssinaturaEmailService implements
        HistoricoEnvioEmailService<HistoricoProcessoArquivoAssinaturaEmail, Long> {

    /**
     * Injected by the Lombok all-args constructor and exposed only through getRepository.
     */
    private final HistoricoEnvioEmailRepository<HistoricoProcessoArquivoAssinaturaEmail, Long> repository;

    @Override
    public HistoricoEnvioEmailRepository<HistoricoProcessoArquivoAssinaturaEmail, Long> getRepository() {
        return this.repository;
    }

    @Override
    public HistoricoProcessoArquivoAssinaturaEmail createHistorico(DomainEntity<Long> domainEntity,
                                                                   TipoEnvioEmailEnum tipoEnvio,
                                                                   EmailInfo emailInfo) {
        // Narrows the generic domain entity to ProcessoArquivoAssinatura, so passing any other
        // DomainEntity<Long> throws a ClassCastException.
        return new HistoricoProcessoArquivoAssinaturaEmail((ProcessoArquivoAssinatura) domainEntity,
                tipoEnvio, emailInfo);
    }
}
