/*
 * Checks a signer's password under the cloud profile by asking the injected auth service to
 * authenticate the user's id with it.
 */
package br.com.ralronex.protocolo.service.assinatura.validators;

import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.service.KeycloakAuthService;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
@Profile("cloud")
public class UsuarioSenhaCloudValidator implements UsuarioSenhaValidator {

    private final KeycloakAuthService authService;

    public UsuarioSenhaCloudValidator(KeycloakAuthService authService) {
        this.authService = authService;
    }

    @Override
    public Boolean validarSenha(String senha, Usuario usuario) {
        return authService.auth(
                usuario.getId(),
                senha,
                new RestTemplate()
        );
    }

}
