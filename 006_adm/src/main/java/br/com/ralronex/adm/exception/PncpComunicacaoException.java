/*
 * Validation error that embeds the given detail in a fixed sentence and adds a period after it.
 */
package br.com.ralronex.adm.exception;

import br.com.ralronex.core.exception.EloValidationException;

public class PncpComunicacaoException extends EloValidationException {

    public PncpComunicacaoException(final String mensagem) {
        super(String.format("Não foi possível realizar o envio ao PNCP. %s.", mensagem));
    }


}
