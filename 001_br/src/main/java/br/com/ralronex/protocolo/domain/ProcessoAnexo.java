/*
 * Maps a processosanexos row to its Processo through the key entidade, tipo, numero, ano, and
 * records the Unidade, date and user that registered it. Envers audits the row but not the Unidade
 * link. Equality and toString use only the embedded id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDate;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Entity
@Table(name = "processosanexos")
@Audited
@EqualsAndHashCode(of = "id")
@ToString(of = "id")
public class ProcessoAnexo implements EloEntity<ProcessoAnexoPK> {

	/**
	 * Composite key class; equals and hashCode depend only on it, so two instances with equal key
	 * values compare equal whatever their other fields hold.
	 */
	@EmbeddedId()
	@Getter()
	@Setter()
	private ProcessoAnexoPK id;

	@NotNull()
	@ManyToOne()
	@JoinColumns({
		@JoinColumn(name = "entidade", referencedColumnName = "entidade"),
		@JoinColumn(name = "tipo", referencedColumnName = "tipo"),
		@JoinColumn(name = "numero", referencedColumnName = "numero"),
		@JoinColumn(name = "ano", referencedColumnName = "ano")
	})
	@MetaModelIgnore()
	@JsonIgnore()
	@Getter()
	@Setter()
	private Processo processo;

	/**
	 * Joined on the entidade column, read through a formula, plus the unidade column; a missing
	 * Unidade row loads as null rather than throwing.
	 */
	@Caption(value = "Unidade")
	@ManyToOne()
	@JoinColumnsOrFormulas(value = {
		@JoinColumnOrFormula(formula = @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
		@JoinColumnOrFormula(column = @JoinColumn(name = "unidade", referencedColumnName = "codigo"))
	})
	@NotFound(action = NotFoundAction.IGNORE)
	@NotAudited
	@Getter()
	@Setter()
	private Unidade unidade;

	/**
	 * Defaults to the current date when the object is constructed.
	 */
	@Caption(value = "Data")
	@NotNull()
	@Getter()
	@Setter()
	private LocalDate data = LocalDate.now();

	@NotNull()
	@Getter()
	@Setter()
	private String usuario;

}
