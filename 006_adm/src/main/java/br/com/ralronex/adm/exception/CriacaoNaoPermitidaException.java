/*
 * Validation error for a refused save. Two constructors build the message from the class's simple
 * name, with an optional reason after "Motivo:". The third uses the given message unchanged.
 */
package br.com.ralronex.adm.exception;

import br.com.ralronex.core.exception.EloValidationException;

public class CriacaoNaoPermitidaException extends EloValidationException {

    public CriacaoNaoPermitidaException(final Class<?> classToThrowException) {
        super("O(a) " + classToThrowException.getSimpleName() + " não pode ser salvo(a).");
    }

    public CriacaoNaoPermitidaException(final Class<?> classToThrowException, final String message) {
        super("O(a) " + classToThrowException.getSimpleName() + " não pode ser salvo(a). Motivo: " + message);
    }

    public CriacaoNaoPermitidaException(final String message) {
        super(message);
    }

}
