/*
 * Maps one document requirement of a subject, keyed by the composite AssuntoDocumentoPK whose
 * assunto part Assunto.assuntoDocumento maps through. It holds an authentication flag, a copy
 * count and two obligation flags, internal and external. Its accessors are written by hand, not
 * generated by Lombok.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "documento_assunto")
@Audited
@EqualsAndHashCode(of = {"id"})
@ToString
public class AssuntoDocumento implements EloEntity<AssuntoDocumentoPK> {

	// Starts as an empty key, so an instance built with the default constructor never has a null
	// id. The full-argument constructor replaces it with the caller's key, which may be null.
	@EmbeddedId
	private AssuntoDocumentoPK id = new AssuntoDocumentoPK();

	@Caption("Autenticado")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean autenticado = Boolean.FALSE;

	@Caption("Quantidade Cópias")
	@Column(name = "quantcopias")
	private Long quantidadecopias = 1l;

	@Caption("Obrigatório Interno")
	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "obrigatoriointerno")
	private Boolean obrigatoriointerno = Boolean.FALSE;

	@Caption("Obrigatório Externo")
	@Convert(converter = BooleanToStringConverter.class)
	@Column(name = "obrigatorioexterno")
	private Boolean obrigatorioexterno = Boolean.FALSE;

	public AssuntoDocumento() {
	}

	// Assigns every argument exactly as given, so passing null replaces the defaults of FALSE and
	// 1 instead of keeping them.
	public AssuntoDocumento(AssuntoDocumentoPK id, Boolean autenticado, Long quantidadecopias, Boolean obrigatoriointerno, Boolean obrigatorioexterno) {
		this.id = id;
		this.autenticado = autenticado;
		this.quantidadecopias = quantidadecopias;
		this.obrigatoriointerno = obrigatoriointerno;
		this.obrigatorioexterno = obrigatorioexterno;
	}

	@Override
	public AssuntoDocumentoPK getId() {
		return id;
	}

	@Override
	public void setId(AssuntoDocumentoPK id) {
		this.id = id;
	}

	public Boolean getAutenticado() {
		return autenticado;
	}

	public void setAutenticado(Boolean autenticado) {
		this.autenticado = autenticado;
	}

	// The accessor uses the column-style name quantcopias, while the field is quantidadecopias.
	// JPA reads the field directly because the mapping annotations sit on fields, so this name
	// matters only to calling code and bean-based tools.
	public Long getQuantcopias() {
		return this.quantidadecopias;
	}

	public void setQuantcopias(Long quantcopias) {
		this.quantidadecopias = quantcopias;
	}

	public Boolean getObrigatoriointerno() {
		return this.obrigatoriointerno;
	}

	public void setObrigatoriointerno(Boolean obrigatoriointerno) {
		this.obrigatoriointerno = obrigatoriointerno;
	}

	public Boolean getObrigatorioexterno() {
		return this.obrigatorioexterno;
	}

	public void setObrigatorioexterno(Boolean obrigatorioexterno) {
		this.obrigatorioexterno = obrigatorioexterno;
	}

}
