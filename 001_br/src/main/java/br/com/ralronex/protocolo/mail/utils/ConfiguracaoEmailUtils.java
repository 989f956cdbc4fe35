/*
 * Checks whether outgoing mail can be sent by reading four SMTP parameters through the given
 * ParametroService.
 */
package br.com.ralronex.protocolo.mail.utils;

import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.service.ParametroService;

import org.apache.commons.lang3.StringUtils;

public final class ConfiguracaoEmailUtils {

    private ConfiguracaoEmailUtils() {

    }

    /**
     * Returns true only when the server, port, user and password parameters are all non-blank. The
     * && chain stops at the first null, empty or whitespace-only value, so later parameters are
     * not read.
     */
    public static boolean isEmailConfigurado(ParametroService parametroService) {
        return !StringUtils.isBlank(parametroService.getParamValueAsString(ParametroEnum.EMAIL_SERVIDOR_SMTP.getCodigo()))
                && !StringUtils.isBlank(parametroService.getParamValueAsString(ParametroEnum.EMAIL_PORTA_SMTP.getCodigo()))
                && !StringUtils.isBlank(parametroService.getParamValueAsString(ParametroEnum.EMAIL_USUARIO_SMTP.getCodigo()))
                && !StringUtils.isBlank(parametroService.getParamValueAsString(ParametroEnum.EMAIL_SENHA_SMTP.getCodigo()));

    }
}
