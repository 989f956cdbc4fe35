/*
 * Password check for a signer; each implementation is selected by a Spring profile or condition.
 */
package br.com.ralronex.protocolo.service.assinatura.validators;

import br.com.ralronex.protocolo.domain.Usuario;

public interface UsuarioSenhaValidator {

    public Boolean validarSenha(String senha, Usuario usuario);

}
