/*
 * EloValidationException subtype that carries only a caller-supplied message.
 */
package br.com.ralronex.adm.exception;

import br.com.ralronex.core.exception.EloValidationException;

public class AsyncTaskCancelledException extends EloValidationException {

    public AsyncTaskCancelledException(final String message) {
        super(message);
    }

}
