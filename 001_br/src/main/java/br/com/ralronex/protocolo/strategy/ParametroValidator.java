/*
 * Contract for validating one parameter group; the constant is the group id that the factory maps
 * to SMTP.
 */
package br.com.ralronex.protocolo.strategy;

import br.com.ralronex.protocolo.dto.ResponseParametroValidation;

public interface ParametroValidator {

  Long GRUPO_CONFIGURACAO_SMTP = 24L;

  ResponseParametroValidation validar();


}
