/*
 * Audited join entity linking one ModeloDados to one Assunto, with its id taken from EloSequence
 * and AuditListener registered for it through the Auditable contract. Both associations load
 * lazily and are audited without auditing their targets. The back-reference to the owning
 * ModeloDados is kept out of JSON and toString, so serializing or printing a model with its
 * assuntos list does not recurse.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@EqualsAndHashCode(of = "id")
@ToString(exclude = "modelo")
@Entity
@Table(name = "modeloassunto")
@Audited
@EntityListeners(AuditListener.class)
public class ModeloAssunto implements EloEntity<Long>, Auditable {

    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "assunto_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Assunto assunto;

    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "modelodados_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private ModeloDados modelo;

    /**
     * The embedded audit columns stay out of the Envers revision tables.
     */
    @Embedded
    @NotAudited
    private AuditInfo audit;

}
