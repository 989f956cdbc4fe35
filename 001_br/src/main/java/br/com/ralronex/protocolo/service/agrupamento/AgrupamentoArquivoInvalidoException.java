package br.com.ralronex.protocolo.service.agrupamento;

import lombok.Getter;

/**
 * Carries the rejected file's name apart from the message, so the file can be identified without
 * parsing text.
 */
@Getter
public class AgrupamentoArquivoInvalidoException extends RuntimeException {

    private final String nomeArquivo;

    public AgrupamentoArquivoInvalidoException(final String nomeArquivo,
                                               final String message) {
        super(message);
        this.nomeArquivo = nomeArquivo;
    }

}
