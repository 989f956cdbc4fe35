/*
 * Holds the columns shared by every email-send history entity: a generated UUID stored as
 * characters, the send type, user and person links, a read date, the email data and audit data.
 * Each concrete subclass maps these into its own table and adds a link to the record it reports
 * on, whose key type is E.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;

import java.time.LocalDate;
import java.util.UUID;

import javax.persistence.Embedded;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@EqualsAndHashCode(of = "id")
@MappedSuperclass
@Audited
@EntityListeners(AuditListener.class)
public abstract class HistoricoEnvioEmailEntity<E> implements EloEntity<UUID>, Auditable {

    @Id
    @Type(type = "org.hibernate.type.UUIDCharType")
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    protected UUID id;

    /**
     * Stored as the constant name, so renaming a constant leaves existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    protected TipoEnvioEmailEnum tipoEnvio;

    /**
     * User and person both load lazily, and revisions keep only their foreign keys, not the
     * targets' own history.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "usuario")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    protected Usuario usuario;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "pessoa")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    protected Pessoa pessoa;

    protected LocalDate dataLeitura;

    @Embedded
    protected EmailInfo emailInfo;

    /**
     * Each concrete subclass implements this through the Lombok getter of its domainEntity field.
     */
    public abstract DomainEntity<E> getDomainEntity();

    @Embedded
    private AuditInfo audit;
}
