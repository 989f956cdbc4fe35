/*
 * Join row linking one TipoProcesso to one Entidade, with its own UUID key. TipoProcesso keeps
 * these rows in its tipoProcessoEntidade list, cascading every operation and deleting rows removed
 * from that list.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
@Table(name = "tipoprocessoentidade")
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
public class TipoProcessoEntidade implements EloEntity<UUID>, Serializable {

	/**
	 * Hibernate's uuid2 strategy assigns the UUID on persist, so id is null before then.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Getter
	private UUID id;

	/**
	 * Owning side of the parent's mappedBy "tipoProcesso" list; left out of JSON, so serializing
	 * does not loop back into the parent.
	 */
	@JsonIgnore
	@MetaModelIgnore
	@Getter
	@JoinColumn(name = "tipoprocesso")
	@ManyToOne(fetch = FetchType.LAZY)
	private TipoProcesso tipoProcesso;

	/**
	 * The link is audited, but Envers keeps no revisions of the Entidade itself.
	 */
	@JsonIgnore
	@MetaModelIgnore
	@Getter
	@JoinColumn(name = "entidade")
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	private Entidade entidade;
	
	/**
	 * No-argument constructor required by JPA.
	 */
	public TipoProcessoEntidade() {}

}
