/*
 * Unchecked exception whose cause form appends the cause's simple class name and message, trims
 * the text and keeps the cause.
 */
package br.com.ralronex.adm.exception;

public class ArquivoUnicoException extends RuntimeException {

	public ArquivoUnicoException(String message) {
		super(message);
	}

	public ArquivoUnicoException(String message, Exception e) {
		super(String.format("%s %n Motivo: [%s] %s", message, e.getClass().getSimpleName(), e.getMessage())
				.trim(), e);
	}

}
