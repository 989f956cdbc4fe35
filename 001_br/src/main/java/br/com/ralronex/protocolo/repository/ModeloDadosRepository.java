/*
 * Spring-managed CRUD repository for ModeloDados entities with Long ids and no extra queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ModeloDados;

import org.springframework.stereotype.Repository;

@Repository
public interface ModeloDadosRepository extends CrudRepository<ModeloDados, Long> {

}
