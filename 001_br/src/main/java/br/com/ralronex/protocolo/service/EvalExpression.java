package br.com.ralronex.protocolo.service;

import java.util.HashMap;

/**
 * Serviço para lidar com avaliação de expressões.
 */
public interface EvalExpression {
	/**
	 * Testa uma expressão e retorna o seu resultado.
	 *
	 * @param booleanExpression Expressão
	 * @return Boolean
	 */
	boolean testCondition(String booleanExpression);

	/**
	 * Adiciona variável na sessão.
	 *
	 * @param name  Nome da variável
	 * @param value Valor da variável
	 */
	void addVariable(String name, Object value);

	/**
	 * Adiciona variável na sessão.
	 *
	 * @param variables HashMap<String, Object> Map
	 */
	void addVariables(HashMap<String, Object> variables);

	/**
	 * Limpa todas as variáveis configuradas.
	 **/
	void clearAllVariables();
}
