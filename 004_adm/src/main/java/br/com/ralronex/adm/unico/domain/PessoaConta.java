/*
 * Embeddable bank-account value holding a principal flag, an agency link, the account number and
 * opening and closing dates, built by constructor or Lombok builder.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.utils.ReadOnlyEntity;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.hibernate.validator.constraints.Length;

@Embeddable
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PessoaConta extends ReadOnlyEntity {

	@Caption("Principal")
	@Convert(converter = BooleanToStringConverter.class)
	Boolean principal = Boolean.FALSE;

	@ManyToOne
	@JoinColumn(name = "agencia")
	Agencia agencia;

	@Length(max = 25)
	@Caption("Conta")
	String conta;

	@Caption("Data Abertura")
	LocalDate dataAbertura;

	@Caption("Data Encerramento")
	LocalDate dataEncerramento;
}
