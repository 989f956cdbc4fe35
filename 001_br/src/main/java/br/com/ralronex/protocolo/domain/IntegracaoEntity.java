/*
 * Mapped superclass that adds registration and integration dates plus an integration status to the
 * tables of its subclassing entities.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.enums.StatusIntegracaoEnum;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@MappedSuperclass
public abstract class IntegracaoEntity {

	/**
	 * Left out of UPDATE statements, so the registration date keeps the value it was inserted
	 * with.
	 */
	@Column(updatable = false)
	private LocalDate dataCadastro;

	private LocalDate dataIntegracao;

	@Convert(converter = StatusIntegracaoEnum.Converter.class)
	private StatusIntegracaoEnum integrado;

}
