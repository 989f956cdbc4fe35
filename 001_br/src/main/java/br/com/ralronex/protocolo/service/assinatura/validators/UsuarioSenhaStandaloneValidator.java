/*
 * Checks a signer's password, when StandaloneSemUnicoConditional matches, through Spring
 * Security's AuthenticationManager inside this application, without a remote login call.
 */
package br.com.ralronex.protocolo.service.assinatura.validators;

import br.com.ralronex.protocolo.conditional.StandaloneSemUnicoConditional;
import br.com.ralronex.protocolo.domain.Usuario;

import org.springframework.context.annotation.Conditional;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@Conditional(value = StandaloneSemUnicoConditional.class)
public class UsuarioSenhaStandaloneValidator implements UsuarioSenhaValidator {

    private final AuthenticationManager authenticationManager;

    public UsuarioSenhaStandaloneValidator(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    @Override
    public Boolean validarSenha(String senha, Usuario usuario){
        UsernamePasswordAuthenticationToken authenticationToken
                = new UsernamePasswordAuthenticationToken(
                usuario.getId(),
                senha
        );
        try {
            Authentication authentication = authenticationManager.authenticate(authenticationToken);
            // A successful authenticate returns a token whose isAuthenticated result is passed
            // back as the answer.
            return authentication.isAuthenticated();
        }catch (BadCredentialsException e) {
            return Boolean.FALSE;
        }
    }
}
