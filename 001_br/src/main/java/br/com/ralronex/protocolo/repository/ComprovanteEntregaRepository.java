/*
 * Spring-managed CRUD repository for ComprovanteEntrega entities with Long ids and no extra
 * queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ComprovanteEntrega;

import org.springframework.stereotype.Repository;

@Repository
public interface ComprovanteEntregaRepository extends CrudRepository<ComprovanteEntrega, Long> {
}
