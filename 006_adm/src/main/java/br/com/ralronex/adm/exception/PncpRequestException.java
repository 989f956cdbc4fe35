/*
 * Validation error for failed PNCP requests. The annotation makes Spring answer with HTTP 400 when
 * it handles this exception.
 */
package br.com.ralronex.adm.exception;

import br.com.ralronex.core.exception.EloValidationException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.BAD_REQUEST)
@Slf4j
public class PncpRequestException extends EloValidationException {

    public PncpRequestException(final String mensagem, Throwable cause) {
        super(mensagem);
        // The parent constructor takes only a message, so the cause is attached afterwards with
        // initCause.
        super.initCause(cause);
    }

    public PncpRequestException(final String mensagem) {
        super(mensagem);
    }

    public PncpRequestException(final String url, final ResponseEntity<String> response) {
        // The response body becomes the message. The URL and the whole response are logged at warn
        // level as soon as the exception is built.
        this(response.getBody());
        log.warn("Falha ao realizar a requisição na URL {}: {}", url, response);
    }


}
