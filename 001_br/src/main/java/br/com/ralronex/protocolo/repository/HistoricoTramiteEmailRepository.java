/*
 * Email history repository for HistoricoTramiteEmail entries, whose domain entity id is the
 * composite TramitePK.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.HistoricoTramiteEmail;
import br.com.ralronex.protocolo.domain.TramitePK;

import org.springframework.stereotype.Repository;

@Repository
public interface HistoricoTramiteEmailRepository extends HistoricoEnvioEmailRepository<HistoricoTramiteEmail, TramitePK> {
}
