/*
 * Unchecked exception that wraps a cause together with a message.
 */
package br.com.ralronex.adm.exception;

public class AsyncTaskException extends RuntimeException {

    public AsyncTaskException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
