/*
 * Fetches ProcessoInteressado rows belonging to one process, matched on the whole ProcessoPK
 * composite key.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoInteressado;
import br.com.ralronex.protocolo.domain.ProcessoInteressadoPK;
import br.com.ralronex.protocolo.domain.ProcessoPK;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoInteressadoRepository extends CrudRepository<ProcessoInteressado, ProcessoInteressadoPK> {

    List<ProcessoInteressado> findByProcessoId(ProcessoPK processoId);

}
