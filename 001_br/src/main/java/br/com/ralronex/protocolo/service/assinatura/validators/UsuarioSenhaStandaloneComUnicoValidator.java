/*
 * Checks a signer's password, when StandaloneComUnicoConditional matches, through the same Feign
 * login flow used by the on-premise validator, with the user's id as the username.
 */
package br.com.ralronex.protocolo.service.assinatura.validators;

import br.com.ralronex.protocolo.conditional.StandaloneComUnicoConditional;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.unico.client.AuthenticationClientUnicoFeign;
import br.com.ralronex.unico.client.domain.AuthenticationDetails;
import br.com.ralronex.unico.client.dto.LoginDTO;

import feign.FeignException;

import java.util.Objects;

import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;

@Service
@Conditional(value = StandaloneComUnicoConditional.class)
public class UsuarioSenhaStandaloneComUnicoValidator implements UsuarioSenhaValidator {

    private final AuthenticationClientUnicoFeign clientUnicoFeign;

    public UsuarioSenhaStandaloneComUnicoValidator(AuthenticationClientUnicoFeign clientUnicoFeign) {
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
