/*
 * Three-state status whose JSON form is its codigo string, which matches the constant name, and
 * which also has a readable descricao. Jackson writes the value through getValue and reads it back
 * through fromValue.
 */
package br.com.ralronex.adm.enums;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

public enum IntegracaoEmLiquidacaoEnum implements EnumConverter<IntegracaoEmLiquidacaoEnum, String> {
	NAO_INTEGRA("NAO_INTEGRA", "Não Integra"),
	INTEGRADO("INTEGRADO", "Integrado"),
	PENDENTE("PENDENTE", "Pendente");
	
	@Getter
	private String codigo;
	
	private String descricao;
	
	/**
	 * Enum static fields initialise after the constants, so the map built here can see all three.
	 */
	public static final EnumValues<IntegracaoEmLiquidacaoEnum, String> VALUES = EnumUtils.getEnumValuesMap(IntegracaoEmLiquidacaoEnum.class);
	
	private IntegracaoEmLiquidacaoEnum(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	@Override
	@JsonValue
	public String getValue() {
		return this.codigo;
	}

	public String getDescricao() {
		return descricao;
	}
	
	@JsonCreator
	public static IntegracaoEmLiquidacaoEnum fromValue(String v) {
		// What an unknown or null code yields depends on EnvValues.getEnum, which is not defined
		// here.
		return VALUES.getEnum(v);
	}
	
}
