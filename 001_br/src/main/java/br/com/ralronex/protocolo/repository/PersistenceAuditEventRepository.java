/*
 * Spring Data JPA queries that read PersistentAuditEvent rows by principal, event date and event
 * type, plus a paged scan over a date range.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.PersistentAuditEvent;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for the {@link PersistentAuditEvent} entity.
 */
public interface PersistenceAuditEventRepository extends JpaRepository<PersistentAuditEvent, Long> {
    List<PersistentAuditEvent> findByPrincipal(String principal);

    /**
     * After is strict, so an event stamped exactly at the given time is excluded.
     */
    List<PersistentAuditEvent> findByPrincipalAndAuditEventDateAfter(String principal, LocalDateTime after);

    /**
     * Adds an exact match on event type to the principal and strict after-date filter.
     */
    List<PersistentAuditEvent> findByPrincipalAndAuditEventDateAfterAndAuditEventType(
        String principal,
        LocalDateTime after,
        String type
    );

    /**
     * Between maps to SQL BETWEEN, so both bounds are included, and results arrive one page at a
     * time as the Pageable sets.
     */
    Page<PersistentAuditEvent> findAllByAuditEventDateBetween(LocalDateTime fromDate, LocalDateTime toDate, Pageable pageable);

}
