/*
 * JPA entity for the grausigilo table, describing a confidentiality grade by its description, an
 * optional enum type and an optional legal basis; equality uses only the id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.enums.TipoGrauSigiloEnum;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Data
@ToString(of = {"id", "descricao"})
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "grausigilo")
public class GrauSigilo implements EloEntity<Long> {
	
	// The id is tied to the sequence GEN_GRAUSIGILO through @EloSequence rather than a JPA
	// generator.
	@Id
	@EloSequence(sequenceName = "GEN_GRAUSIGILO")
	private Long id;
	
	// Validation requires non-whitespace text of at most 100 characters.
	@Length(max = 100)
	@NotBlank
	private String descricao;
	
	@Enumerated(EnumType.STRING)
	private TipoGrauSigiloEnum tipo;
	
	// Optional; when given, validation limits it to 500 characters.
	@Length(max = 500)
	private String fundamentoLegal;
	
}
