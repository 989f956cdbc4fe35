/*
 * Maps the tipoparticipante table of participant types with an id and a description; Envers audits
 * it, but it has no embedded audit block or entity listener.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Audited
@NoArgsConstructor
@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "tipoparticipante")
public class TipoParticipante implements EloEntity<Long>, Serializable{

	@Id
	@Caption("Código")
	@EloSequence(applyOnMerge = true, sequenceName = "GEN_TIPOPARTICIPANTE")
	private Long id;

	/**
	 * Bean Validation rejects null, blank or values longer than 200 characters.
	 */
	@NotBlank
	@Length(max = 200)
	@Caption("Descrição")
	private String descricao;

	/**
	 * Returns a new instance holding only the id, such as of(3L) to refer to an existing row;
	 * descricao stays null, so saving it as is would fail validation.
	 */
	public static TipoParticipante of (Long id) {
		var tipoParticipante = new TipoParticipante();
		tipoParticipante.setId(id);
		return tipoParticipante;
	}

}
