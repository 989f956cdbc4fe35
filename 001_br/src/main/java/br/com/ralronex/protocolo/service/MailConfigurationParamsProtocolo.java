/*
 * Supplies SMTP mail settings (host, port, sender, credentials and the STARTTLS and SSL flags) by
 * reading each one from stored parameters through ParametroService on every call, with nothing
 * cached between calls. The bean is registered only when neither the dev nor the test profile is
 * active.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.mail.MailConfigParamsService;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.exception.ParameterNotFoundException;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Service
@Profile("!dev && !test")
public class MailConfigurationParamsProtocolo implements MailConfigParamsService {

    private final ParametroService parametroService;

    public MailConfigurationParamsProtocolo(ParametroService parametroService) {
        this.parametroService = parametroService;
    }

    @Override
    public String getHost() {
        return this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_SERVIDOR_SMTP.getCodigo());
    }

    @Override
    public int getPort() {
        Long porta = this.parametroService.getParamValueAsLong(ParametroEnum.EMAIL_PORTA_SMTP.getCodigo());
        // The port is the only setting checked here, so a missing value raises
        // ParameterNotFoundException instead of failing when null is unboxed.
        if (porta == null) {
            throw new ParameterNotFoundException("Parâmetro 71 e-mail porta SMTP não configurado");
        }
        // intValue keeps only the low 32 bits, so a stored value above the int range is not
        // rejected.
        return porta.intValue();
    }

    @Override
    public String getFrom() {
        return this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());
    }

    @Override
    public String getUserName() {
        return this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_USUARIO_SMTP.getCodigo());
    }

    @Override
    public String getPassword() {
        return this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_SENHA_SMTP.getCodigo());
    }

    @Override
    public Boolean isSTARTTLS() {
        // The boxed Boolean from ParametroService is passed through unchanged.
        return this.parametroService.getParamValueAsBoolean(ParametroEnum.UTILIZA_STARTTLS.getCodigo());
    }

    @Override
    public Boolean isSSL() {
        return this.parametroService.getParamValueAsBoolean(ParametroEnum.UTILIZA_SSL.getCodigo());
    }



}
