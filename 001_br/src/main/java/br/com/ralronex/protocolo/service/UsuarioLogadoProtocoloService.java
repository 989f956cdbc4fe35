/*
 * Provides the logged user from the request's Keycloak token without any profile restriction.
 * getUsuarioLogado starts from getUsuarioLogadoToken and, when that result has no username, copies
 * the Spring Security principal name into it. getIdUsuarioLogado and getPermissoesUsuario read the
 * same token through getAccessToken and getSecurityContext.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.domain.support.UsuarioLogado;
import br.com.ralronex.adm.exception.UsuarioNaoLogadoException;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.console.dto.RolesUsuarioDTO;

import java.security.Principal;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.keycloak.KeycloakSecurityContext;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.JsonWebToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Service
@RequiredArgsConstructor
public class UsuarioLogadoProtocoloService implements UsuarioLogadoService {

    @Override
    public UsuarioLogado getUsuarioLogado() {
        UsuarioLogado usuarioLogadoToken = getUsuarioLogadoToken();
        // When the security context has no authentication, the username stays null.
        if (usuarioLogadoToken.getUsername() == null) {
            Optional.ofNullable(SecurityContextHolder.getContext())
                    .map(SecurityContext::getAuthentication)
                    .map(Principal::getName)
                    .ifPresent(usuarioLogadoToken::setUsername);
        }
        return usuarioLogadoToken;
    }

    public String getIdUsuarioLogado() {
        // Uses the token's id claim rather than its subject, and returns "system_user" when there
        // is no request or no token.
        return getAccessToken()
                .map(JsonWebToken::getId).orElse("system_user");
    }

    /**
     * Throws when no token exists, and otherwise returns null instead of any roles.
     */
    public RolesUsuarioDTO getPermissoesUsuario() {
        if (getAccessToken().isEmpty())
            throw new UsuarioNaoLogadoException();
        return null;
    }

    public Optional<AccessToken> getAccessToken() {
        return getSecurityContext()
                .map(KeycloakSecurityContext::getToken);
    }

    /**
     * Empty when no request is bound to the thread or when the Keycloak context attribute is
     * absent.
     */
    private static Optional<KeycloakSecurityContext> getSecurityContext() {
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
                .map(r -> (KeycloakSecurityContext) r.getAttribute(KeycloakSecurityContext.class.getName(), RequestAttributes.SCOPE_REQUEST));
    }
}
