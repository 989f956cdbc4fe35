/*
 * Implements the shared AuthenticationClient contract by delegating to the
 * AuthenticationClientUnicoFeign client. Authorities come straight from that client. The token
 * flow logs in with a fixed user and turns the returned details into an Authorization-style header
 * value.
 */
package br.com.ralronex.protocolo.security;

import br.com.ralronex.core.crypto.EloCrypto;
import br.com.ralronex.core.security.AuthenticationClient;
import br.com.ralronex.unico.client.AuthenticationClientUnicoFeign;
import br.com.ralronex.unico.client.domain.AuthenticationDetails;
import br.com.ralronex.unico.client.dto.LoginDTO;

import java.util.Set;

public class AuthenticationClientUnico implements AuthenticationClient {

    private static final String USUARIO_MASTER = "master";

    private final AuthenticationClientUnicoFeign authenticationClientUnicoFeign;

    public AuthenticationClientUnico(AuthenticationClientUnicoFeign authenticationClientUnicoFeign) {
        this.authenticationClientUnicoFeign = authenticationClientUnicoFeign;
    }

    @Override
    public Set<String> getAuthorities() {
        return authenticationClientUnicoFeign.getAuthorities();
    }

    @Override
    public String authenticateAndReturnToken() {
        AuthenticationDetails authenticated = authenticate();
        // Prefixes the raw token with "Bearer " so callers can send it as-is. For example, token
        // "abc" becomes "Bearer abc".
        return "Bearer ".concat(authenticated.getToken());
    }

    /**
     * Builds the login from the constant username and a password taken as the string form of
     * EloCrypto.getNumeroDaSorte(), with rememberMe on, then returns the client's answer
     * unchanged.
     */
    public AuthenticationDetails authenticate(){
        LoginDTO loginDTO = LoginDTO.builder()
                .username(USUARIO_MASTER)
                .password(String.valueOf(EloCrypto.getNumeroDaSorte()))
                .rememberMe(true)
                .build();

         return authenticationClientUnicoFeign.authenticate(loginDTO);
    }
}
