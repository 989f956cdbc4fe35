/*
 * Stores TipoProcesso records keyed by Long, using only the inherited CRUD operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoProcesso;

import org.springframework.stereotype.Repository;

@Repository
public interface TipoProcessoRepository extends CrudRepository<TipoProcesso, Long> {

}
