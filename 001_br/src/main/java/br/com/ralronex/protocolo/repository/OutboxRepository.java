/*
 * Spring Data CrudRepository storing OutboxEntity rows keyed by UUID, with no queries beyond the
 * inherited ones.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.OutboxEntity;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface OutboxRepository extends CrudRepository<OutboxEntity, UUID> {
}
