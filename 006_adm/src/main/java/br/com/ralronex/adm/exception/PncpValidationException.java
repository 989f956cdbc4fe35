/*
 * Validation error with a caller-supplied message, which Spring maps to an HTTP 400 response.
 */
package br.com.ralronex.adm.exception;

import br.com.ralronex.core.exception.EloValidationException;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class PncpValidationException extends EloValidationException {

    public PncpValidationException(final String mensagem) {
        super(mensagem);
    }

}
