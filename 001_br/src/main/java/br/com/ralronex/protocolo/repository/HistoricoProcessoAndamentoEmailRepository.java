/*
 * Email history repository whose entries are tied to their domain entity by a Long id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.HistoricoProcessoAndamentoEmail;

public interface HistoricoProcessoAndamentoEmailRepository extends HistoricoEnvioEmailRepository<HistoricoProcessoAndamentoEmail, Long> {
}
