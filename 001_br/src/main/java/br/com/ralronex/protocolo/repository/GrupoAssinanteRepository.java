/*
 * Spring-managed CRUD repository for GrupoAssinante entities keyed by UUID, with no queries of its
 * own.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.GrupoAssinante;

import java.util.UUID;

import org.springframework.stereotype.Repository;

@Repository
public interface GrupoAssinanteRepository extends CrudRepository<GrupoAssinante, UUID> {
}
