/*
 * Audited JPA entity for one signer step in a signature flow. Each row belongs to a
 * FluxoAssinatura through the fluxoassinatura_id column and may point to a signer group and a
 * user. The row carries a sequence, a description, a step type and two restriction flags. Envers
 * keeps revisions of the row, and AuditListener is registered for it.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.protocolo.enums.TipoFluxoAssinanteEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * toString and equality use only simple fields, so printing or comparing never loads the lazy
 * relations. Two unsaved instances, both with a null id, compare equal.
 */
@Data
@ToString(of = {"id", "sequencia", "descricao"})
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "fluxoassinante")
@EntityListeners(AuditListener.class)
@Audited
public class FluxoAssinante implements EloEntity<UUID>, Auditable {
	// Hibernate's uuid2 strategy creates the id when the row is persisted, so it stays null until
	// then.
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private UUID id;

	@NotNull
	private Long sequencia;

	private String condicao;

	@NotNull
	private String descricao;

	// Both restriction flags default to FALSE and are stored through BooleanToStringConverter
	// rather than as a native boolean column.
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean restringeCentroCusto = Boolean.FALSE;

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean restringeUnidade = Boolean.FALSE;

	// Stored by constant name, so reordering the enum keeps stored values valid, but renaming a
	// constant does not.
	@NotNull
	@Enumerated(EnumType.STRING)
	private TipoFluxoAssinanteEnum tipoFluxoAssinante;

	// This is the owning side of FluxoAssinatura.assinantes, so the foreign key is written only
	// from this field. Ignoring it in JSON avoids a parent-child-parent cycle when the parent is
	// serialised.
	@JsonIgnore
	@MetaModelIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fluxoassinatura_id")
	private FluxoAssinatura fluxoAssinatura;

	// NOT_AUDITED lets Envers record this reference without requiring revisions of GrupoAssinante
	// itself.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "grupoassinante_id")
	@MetaModelIgnore
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private GrupoAssinante grupoAssinante;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usuario")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private Usuario usuario;
	
	// Unlike FluxoAssinatura, this embedded audit data has no initialiser and is null on a new
	// instance.
	@Embedded
	private AuditInfo audit;
}
