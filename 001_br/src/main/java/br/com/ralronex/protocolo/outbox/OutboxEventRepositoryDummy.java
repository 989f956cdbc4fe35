/*
 * Replaces the outbox repository whenever the producer setting is not "true": it logs each call,
 * runs the supplied update and reports no pending records.
 */
package br.com.ralronex.protocolo.outbox;

import br.com.ralronex.outbox.domain.OutboxRecord;
import br.com.ralronex.outbox.repository.OutboxEventRepository;

import java.util.List;
import java.util.UUID;

import javax.persistence.EntityManager;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@Component
@ConditionalOnExpression("'${ralronex.outbox-data-integration.producer.enabled:false}'.toLowerCase() != 'true'")
@Slf4j
public class OutboxEventRepositoryDummy implements OutboxEventRepository {
    @Override
    public void markAsSended(UUID tenantId, Runnable update) {
        log.info("markAsSended dummy");
        // The caller's update still runs; tenantId is not used.
        update.run();
    }

    @Override
    public List<OutboxRecord> findAllNotSended(EntityManager entityManager) {
        log.info("findAllNotSended dummy");
        // An empty immutable list, so a polling caller finds nothing to send.
        return List.of();
    }
}
