/*
 * Validation error for a refused deletion. Its message names the class by its simple name, and an
 * optional reason can be appended after "Motivo:".
 */
package br.com.ralronex.adm.exception;

import br.com.ralronex.core.exception.EloValidationException;

public class ExclusaoNaoPermitidaException extends EloValidationException {

    public ExclusaoNaoPermitidaException(final Class<?> classToThrowException) {
        super("O(a) " + classToThrowException.getSimpleName() + " não pode ser excluído(a).");
    }

    public ExclusaoNaoPermitidaException(final Class<?> classToThrowException, String motivo) {
        super("O(a) " + classToThrowException.getSimpleName() + " não pode ser excluído(a). Motivo: " + motivo);
    }

}
