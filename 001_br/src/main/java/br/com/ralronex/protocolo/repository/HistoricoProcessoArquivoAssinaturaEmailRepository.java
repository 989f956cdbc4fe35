/*
 * Email history repository for HistoricoProcessoArquivoAssinaturaEmail entries, tied to their
 * domain entity by a Long id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.HistoricoProcessoArquivoAssinaturaEmail;

import org.springframework.stereotype.Repository;

@Repository
public interface HistoricoProcessoArquivoAssinaturaEmailRepository extends HistoricoEnvioEmailRepository<HistoricoProcessoArquivoAssinaturaEmail, Long> {
}
