/*
 * Stores ProcessoTaxa rows keyed by Long, using only the inherited CRUD operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoTaxa;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoTaxaRepository extends CrudRepository<ProcessoTaxa, Long> {
}
