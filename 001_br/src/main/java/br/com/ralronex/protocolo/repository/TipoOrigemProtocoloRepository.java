/*
 * Stores TipoOrigemProtocolo records keyed by Long, with inherited CRUD only.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoOrigemProtocolo;

public interface TipoOrigemProtocoloRepository extends CrudRepository<TipoOrigemProtocolo, Long> {
}
