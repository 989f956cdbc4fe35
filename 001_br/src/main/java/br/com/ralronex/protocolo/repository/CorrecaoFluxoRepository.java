/*
 * Spring-managed CRUD repository for CorrecaoFluxo entities with Long ids and no extra queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.CorrecaoFluxo;

import org.springframework.stereotype.Repository;

@Repository
public interface CorrecaoFluxoRepository extends CrudRepository<CorrecaoFluxo, Long> {

}
