/*
 * Email history repository for HistoricoProcessoEmail entries, whose domain entity id is the
 * composite ProcessoPK.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.HistoricoProcessoEmail;
import br.com.ralronex.protocolo.domain.ProcessoPK;

import org.springframework.stereotype.Repository;

@Repository
public interface HistoricoProcessoEmailRepository extends HistoricoEnvioEmailRepository<HistoricoProcessoEmail, ProcessoPK> {
}
