/*
 * Checks the SMTP configuration by sending a test message to a recipient read from a parameter and
 * waiting for the outcome. validar wraps sendEmailTest and turns its result, or any exception,
 * into a ResponseParametroValidation.
 */
package br.com.ralronex.protocolo.strategy.impl.parametro;

import br.com.ralronex.core.common.dto.MailResultInfo;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.dto.ResponseParametroValidation;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.strategy.ParametroValidator;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.springframework.stereotype.Component;

@Component
public class ParametroValidatorSMTP implements ParametroValidator {

  private final MailService mailService;

  private final ParametroService parametroService;

  public ParametroValidatorSMTP(MailService mailService, ParametroService parametroService) {
    this.mailService = mailService;
    this.parametroService = parametroService;
  }

  /**
   * Copies the success flag and message from the mail result; on any exception only the message is
   * set, leaving valid at the new response's default.
   */
  @Override
  public ResponseParametroValidation validar() {
    ResponseParametroValidation responseParametroValidation = new ResponseParametroValidation();
    try {
      MailResultInfo mailResultInfo = sendEmailTest();
      responseParametroValidation.setValid(mailResultInfo.isSuccess());
      responseParametroValidation.setMessage(mailResultInfo.getMessage());
    } catch (Exception e) {
      responseParametroValidation.setMessage(e.getMessage());
    }
    return responseParametroValidation;
  }

  /**
   * The recipient comes from the EMAIL_DESTINATARIO_TESTE parameter, subject and body are fixed
   * text, and the mail service hands back a Future rather than a finished result.
   */
  private MailResultInfo sendEmailTest()
      throws InterruptedException, ExecutionException, TimeoutException {
    String destinatario =
        parametroService.getParamValueAsString(ParametroEnum.EMAIL_DESTINATARIO_TESTE.getCodigo());

    MailParams mailParams = MailParams.builder().to(destinatario)
        .subject("Teste de configuração de email.")
        .content("Caso tenha recebido essa mensagem, a conta de e-mail foi configurada com sucesso.")
        .build();
    Future<MailResultInfo> result = mailService.sendEmail(mailParams);
    // Waits at most one minute; a timeout, interruption or failed send raises an exception that
    // validar catches and reports by its message.
    return result.get(1, TimeUnit.MINUTES);
  }
}
