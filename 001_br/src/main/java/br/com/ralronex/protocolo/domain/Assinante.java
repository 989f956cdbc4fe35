/*
 * JPA entity for the assinante table, versioned by Hibernate Envers and handled by AuditListener,
 * with its audit fields embedded as AuditInfo. It refers to one Usuario and owns three child
 * lists, of AssinanteUnidadeOrcamentaria, AssinanteGrupoAssinante and AssinanteCentroCusto. Each
 * list is mapped by the child's assinante field, cascades every operation, removes orphans, and is
 * left out of Envers revisions.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Getter
@Setter
@ToString(of = {"id"})
@Entity
@Table(name = "assinante")
@Audited
@EntityListeners({AuditListener.class})
@EqualsAndHashCode(of = {"id"})
@NoArgsConstructor
public class Assinante implements EloEntity<UUID>, Auditable {

	// Hibernate's uuid2 strategy generates the id on persist, so a new instance has a null id.
	// Equality, hashCode and toString use only the id, so two unsaved instances with null ids
	// compare equal.
	@Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2", parameters = {})
	private UUID id;
	// Lazy link, loaded on first access. Envers stores the foreign key but does not track
	// revisions of Usuario itself.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usuario")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)	
	private Usuario usuario;
	// The children own the join column, so each child's assinante must point back to this entity.
	// Removing a child from the list deletes its row because orphanRemoval is set.
	@NotAudited
	@OneToMany(mappedBy = "assinante", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<AssinanteUnidadeOrcamentaria> unidadesOrcamentarias = new ArrayList<>();
	@NotAudited
	@OneToMany(mappedBy = "assinante", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<AssinanteGrupoAssinante> gruposAssinantes = new ArrayList<>();
	@NotAudited
	@OneToMany(mappedBy = "assinante", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<AssinanteCentroCusto> centrosCustos = new ArrayList<>();
	// The audit fields are columns of the assinante table, not a separate entity.
	@Embedded
	private AuditInfo audit;

}
