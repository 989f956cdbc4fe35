/*
 * JPA entity for the assinantecentrocusto table that links an Assinante to a GrupoAssinante and a
 * cost-center number. It is versioned by Envers and passed to AuditListener, and it is saved
 * through the cascade from Assinante.centrosCustos.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;

@Getter
@Setter
@ToString(of = {"id", "assinante", "grupoAssinante", "centroCusto", "audit"})
@EqualsAndHashCode(of = {"id"})
@Entity
@Table(name = "assinantecentrocusto")
@Audited
@EntityListeners({AuditListener.class})
@NoArgsConstructor
public class AssinanteCentroCusto implements EloEntity<UUID>, Auditable {
	// Hibernate generates this UUID on persist. Equality and hashCode depend only on it.
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private UUID id;
	// Owning side of Assinante.centrosCustos. Jackson skips it, so serializing an Assinante does
	// not loop back from child to parent.
	@JsonIgnore
	@MetaModelIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assinante_id")
	private Assinante assinante;
	// Loaded lazily. It is audited by default, unlike the Usuario link in Assinante.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "grupoassinante_id")
	private GrupoAssinante grupoAssinante;
	// A plain Long, not a JPA relation, so the database does not check that this cost center
	// exists.
	private Long centroCusto;
	@Embedded
	private AuditInfo audit;
}
