/*
 * Stores TipoAusencia records keyed by Long, using only the inherited CRUD operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoAusencia;

import org.springframework.stereotype.Repository;

@Repository
public interface TipoAusenciaRepository extends CrudRepository<TipoAusencia, Long> {
}
