/*
 * Stores ProcessoUsuarioView rows keyed by String, with a derived delete of the rows linked to one
 * process key.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProcessoUsuarioView;

public interface ProcessoUsuarioViewRepository extends CrudRepository<ProcessoUsuarioView, String> {

    void deleteByProcessoId(ProcessoPK processoId);
}
