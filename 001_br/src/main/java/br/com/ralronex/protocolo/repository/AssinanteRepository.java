/*
 * Spring Data repository giving CRUD access to Assinante entities keyed by UUID, with no extra
 * queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Assinante;

import java.util.UUID;

import org.springframework.stereotype.Repository;

@Repository
public interface AssinanteRepository extends CrudRepository<Assinante, UUID> {
}
