/*
 * Checks a signer's password under the onpremise or unico profiles by logging in through the Feign
 * authentication client, using the user's id as the username.
 */
package br.com.ralronex.protocolo.service.assinatura.validators;

import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.unico.client.AuthenticationClientUnicoFeign;
import br.com.ralronex.unico.client.domain.AuthenticationDetails;
import br.com.ralronex.unico.client.dto.LoginDTO;

import feign.FeignException;

import java.util.Objects;

import org.springframework.context.annotation.Profile;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
@Profile({"onpremise","unico"})
public class UsuarioSenhaOnpremiseValidator implements UsuarioSenhaValidator {

    private final AuthenticationClientUnicoFeign clientUnicoFeign;

    public UsuarioSenhaOnpremiseValidator(PasswordEncoder encoder,
                                          AuthenticationClientUnicoFeign clientUnicoFeign) {
        this.clientUnicoFeign  = clientUnicoFeign;
    }

    @Override
    public Boolean validarSenha(String senha, Usuario usuario){
        try {
            AuthenticationDetails authenticate = clientUnicoFeign.authenticate(LoginDTO.builder()
                        .username(usuario.getId())
                        .password(String.valueOf(senha))
                        .rememberMe(true)
                        .build());
                return !Objects.isNull(authenticate.getToken());
        }catch (FeignException e){
            return Boolean.FALSE;
        }
    }
}
