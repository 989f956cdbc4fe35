/*
 * CRUD repository for Coordenadoria entities keyed by the composite CoordenadoriaPK; it adds no
 * queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Coordenadoria;
import br.com.ralronex.protocolo.domain.CoordenadoriaPK;

public interface CoordenadoriaRepository extends CrudRepository<Coordenadoria, CoordenadoriaPK> {

}
