/*
 * CRUD repository for Modulo entities keyed by a String id, with no queries of its own.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Modulo;

public interface ModuloRepository extends CrudRepository<Modulo, String> {
}
