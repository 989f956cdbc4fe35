/*
 * Email history repository for HistoricoProcessoArquivoEmail entries, whose domain entity id is
 * the composite ProcessoArquivoPK.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.HistoricoProcessoArquivoEmail;
import br.com.ralronex.protocolo.domain.ProcessoArquivoPK;

import org.springframework.stereotype.Repository;

@Repository
public interface HistoricoProcessoArquivoEmailRepository extends HistoricoEnvioEmailRepository<HistoricoProcessoArquivoEmail, ProcessoArquivoPK> {
}
