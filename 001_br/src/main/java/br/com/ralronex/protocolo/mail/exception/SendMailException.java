/*
 * Unchecked exception for a failed email send that keeps the original error as its cause and, when
 * mail parameters are given, names the recipients in its message.
 */
package br.com.ralronex.protocolo.mail.exception;

import br.com.ralronex.core.mail.impl.MailParams;

public class SendMailException extends RuntimeException {

    public SendMailException(MailParams params, Throwable e) {
        super(String.format("Erro ao enviar email. Destinatários: %s", params.getTo()));
        super.initCause(e);
    }

    public SendMailException(Throwable e) {
        super("Erro ao enviar email.");
        super.initCause(e);
    }
}
