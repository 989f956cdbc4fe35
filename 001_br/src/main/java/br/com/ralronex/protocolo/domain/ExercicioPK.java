/*
 * Embeddable composite key made of an entity reference, stored in the join column "entidade", and
 * a required exercicio number. @Data generates equals and hashCode over both fields, which JPA
 * relies on to compare keys.
 */
package br.com.ralronex.protocolo.domain;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Embeddable
public class ExercicioPK implements Serializable {

	private static final long serialVersionUID = -6402542753680451706L;

	@ManyToOne
	@JoinColumn(name = "entidade")
	private Entidade entidade;

	@NotNull
	private Long exercicio;

}
