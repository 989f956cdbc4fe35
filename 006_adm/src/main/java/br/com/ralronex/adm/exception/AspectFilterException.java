/*
 * Unchecked exception that carries only a message.
 */
package br.com.ralronex.adm.exception;

public class AspectFilterException extends RuntimeException {

    public AspectFilterException(final String message) {
        super(message);
    }

}
