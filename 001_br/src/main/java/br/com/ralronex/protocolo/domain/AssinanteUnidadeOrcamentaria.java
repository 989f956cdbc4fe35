/*
 * JPA entity for the assinanteunidadeorc table that links an Assinante to a required ORCUnidade
 * and to a GrupoAssinante. It is versioned by Envers, passed to AuditListener, and reached through
 * the cascade from Assinante.unidadesOrcamentarias.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Getter
@Setter
@ToString(of = {"id"})
@Entity
@Table(name = "assinanteunidadeorc")
@Audited
@EntityListeners({AuditListener.class})
@EqualsAndHashCode(of = {"id"})
@NoArgsConstructor
public class AssinanteUnidadeOrcamentaria implements EloEntity<UUID>, Auditable {
	// The uuid2 generator fills this on persist. Equality, hashCode and toString use only the id.
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private UUID id;
	// The join column accepts null, so a row may exist without an Assinante. It is hidden from
	// JSON, which prevents a parent-child serialization loop.
	@JsonIgnore
	@MetaModelIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assinante_id", nullable = true)
	private Assinante assinante;
	// Bean validation rejects an instance whose unit is null. Envers records only the unit's key,
	// not ORCUnidade revisions.
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "orc_unidade_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private ORCUnidade unidadeOrcamentaria;
	// Loaded lazily and audited normally. No constraint requires it, so it may be null.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "grupoassinante_id")
	private GrupoAssinante grupoAssinante;
	// Embedded audit columns stored in the assinanteunidadeorc row.
	@Embedded
	private AuditInfo audit;
}
