/*
 * Builds a query-string key from tipo, numero, ano and entidade, where a null argument prints as
 * "null".
 */
package br.com.ralronex.protocolo.utils;

public class ProcessoKeyUtils {
	public static String getKey(Long tipo, Long numero, Long ano, Long entidade){
		return String.format ("?tipo=%d&numero=%d&ano=%d&entidade=%d",
				tipo, numero, ano, entidade);
	}
}
