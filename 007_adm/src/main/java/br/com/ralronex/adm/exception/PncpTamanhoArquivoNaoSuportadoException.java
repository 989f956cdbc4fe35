/*
 * Validation error answered as HTTP 400 through @ResponseStatus. Its message names the file and
 * shows both sizes in readable units; for example, 3145728 against 1048576 bytes reads "3 MB" and
 * "1 MB".
 */
package br.com.ralronex.adm.exception;

import org.apache.commons.io.FileUtils;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(code = HttpStatus.BAD_REQUEST)
public class PncpTamanhoArquivoNaoSuportadoException extends PncpValidationException {

  public PncpTamanhoArquivoNaoSuportadoException(final String filename, final long tamanhoArquivo, final long tamanhoMaximoSuportado) {
    super(
        String.format("O arquivo %s possui tamanho de %s, que excede o limite máximo suportado de %s.",
            filename,
            FileUtils.byteCountToDisplaySize(tamanhoArquivo),
            FileUtils.byteCountToDisplaySize(tamanhoMaximoSuportado))
    );
  }
}
