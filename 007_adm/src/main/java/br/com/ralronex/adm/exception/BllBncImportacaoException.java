/*
 * Unchecked error whose message wraps the given text in a fixed sentence ending with a period.
 */
package br.com.ralronex.adm.exception;

public class BllBncImportacaoException extends RuntimeException {

  public BllBncImportacaoException(final String mensagem) {
    super(String.format("Não foi possível realizar a integração. %s.", mensagem));
  }
}
