/*
 * Maps one row of modelodadosarquivo, a file entry linked to a ModeloDados, as a JPA entity.
 * Envers records changes to its fields in revision tables, and AuditListener is registered for its
 * lifecycle events. Lombok generates the accessors, and equality and hash code rest on id alone.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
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

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "modelodadosarquivo")
@EntityListeners(AuditListener.class)
@Audited
public class ModeloDadosArquivo implements EloEntity<Long>, Auditable {

    @Id
    @EloSequence(applyOnMerge = true)
    @EqualsAndHashCode.Include
    private Long id;

    /**
     * The ModeloDados is loaded lazily on first access and left out of JSON. Revisions keep only
     * the reference to it, because the ModeloDados side is not audited.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "modelodados_id")
    @JsonIgnore
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private ModeloDados modelo;

    @Length(max = 150)
    private String nome;

    @Length(max = 150)
    private String descricao;

    @Column(name = "idarquivo")
    private Long idArquivo;
    @Length(max = 100)
    private String identificador;
    @Length(max = 15)
    private String usuario;

    /**
     * This is not stored in Envers revisions, so audit data never shows up in this entity's
     * history.
     */
    @Embedded
    @NotAudited
    private AuditInfo audit;

}
