/*
 * Hands out the validator for a parameter group id; only the SMTP group constant has one.
 */
package br.com.ralronex.protocolo.strategy.impl.parametro;

import br.com.ralronex.protocolo.strategy.ParametroValidator;

import org.apache.commons.lang3.NotImplementedException;
import org.springframework.stereotype.Component;

@Component
public class ParametroValidatorFactory {

  private final ParametroValidatorSMTP parametroValidatorSmtp;

  public ParametroValidatorFactory(ParametroValidatorSMTP parametroValidatorSmtp) {
    this.parametroValidatorSmtp = parametroValidatorSmtp;
  }

  public ParametroValidator getParametroValidator(Long idGrupo) {
    // The constant is the receiver of equals, so a null idGrupo causes no NullPointerException
    // here and falls to the NotImplementedException branch like any other unknown group.
    if (ParametroValidator.GRUPO_CONFIGURACAO_SMTP.equals(idGrupo)) {
      return parametroValidatorSmtp;
    } else {
      throw new NotImplementedException("A implementação para validação deste grupo ainda não foi feita.");
    }
  }
}
