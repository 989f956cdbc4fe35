/*
 * Maps a row of outbox_data_integration_entity as an OutboxRecord. Each row holds one action on an
 * aggregate, identified by its type and id, along with its payload, headers and a sent flag.
 * Equality and hash code use the UUID id only.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.domain.OutboxRecord;

import java.time.LocalDateTime;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "outbox_data_integration_entity")
public class OutboxEntity implements OutboxRecord {

    /**
     * No generator is declared, so the UUID must be assigned before the row is persisted.
     */
    @Id
    @Column(name = "id", columnDefinition = "uuid")
    @EqualsAndHashCode.Include
    private UUID id;

    @Column(name = "occurred_on")
    private LocalDateTime occurredOn;

    @Column(name = "key", length = 60)
    private String key;

    @Column(name = "aggregate_type", length = 100)
    private String aggregateType;

    @Column(name = "aggregate_id", length = 60)
    private String aggregateId;

    /**
     * This is stored by constant name in a column of at most 60 characters, so every OutboxActions
     * name must fit that width.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "action", length = 60)
    private OutboxActions action;

    @Column(name = "payload")
    private String payload;

    /**
     * The flag goes through BooleanToStringConverter rather than being mapped directly as a
     * database boolean.
     */
    @Column(name = "sended")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean sended;

    @Column(name = "headers", columnDefinition = "text")
    private String headers;

}
