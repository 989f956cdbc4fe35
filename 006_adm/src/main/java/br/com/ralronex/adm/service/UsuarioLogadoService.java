/*
 * Builds the logged-in user from the security access token, using the `username` and
 * `userfullname` request headers to fill gaps. Implementations supply the other lookups declared
 * here. Without a token, only the name is set, to the system-user constant, and the headers are
 * ignored.
 */
package br.com.ralronex.adm.service;

import br.com.ralronex.adm.domain.support.UsuarioLogado;
import br.com.ralronex.adm.utils.SecurityUtils;
import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.core.web.request.ContextHolder;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.keycloak.representations.AccessToken;

public interface UsuarioLogadoService {

    String SYSTEM_USER = "system_user";
    String SERVICE_ACCOUNT = "service-account";

    String USERNAME = "username";
    String USERFULLUSERNAME = "userfullname";

    default UsuarioLogado getUsuarioLogadoToken() {
        Optional<AccessToken> accessToken = SecurityUtils.getAccessToken();
        String usernameHeader = Optional.ofNullable(ContextHolder.getHeaderValue(USERNAME)).orElse(StringUtils.EMPTY);
        String fullnameHeader = Optional.ofNullable(ContextHolder.getHeaderValue(USERFULLUSERNAME)).orElse(StringUtils.EMPTY);
        var usuarioLogado = new UsuarioLogado();
        if (accessToken.isPresent()) {
            // The token subject must be a UUID string, or UUID.fromString throws. The CPF below is
            // copied from the preferred username, the same value as the username.
            usuarioLogado.setId(UUID.fromString(accessToken.get().getSubject()));
            usuarioLogado.setNome(accessToken.get().getName());
            usuarioLogado.setNomeCompleto(accessToken.get().getName());
            usuarioLogado.setEmail(accessToken.get().getEmail());
            usuarioLogado.setUsername(accessToken.get().getPreferredUsername());
            usuarioLogado.setCpf(accessToken.get().getPreferredUsername());
            // With no username header, the user is returned exactly as the token filled it.
            if (usernameHeader.isBlank()) {
                return usuarioLogado;
            }
            // The header replaces the token username only when that username is null or starts
            // with "service-account". For example, "service-account-abc" with header "xyz" becomes
            // "xyz".
            boolean isNullOrServiceAccount = Objects.isNull(usuarioLogado.getUsername()) || usuarioLogado.getUsername().startsWith(SERVICE_ACCOUNT);
            if (isNullOrServiceAccount) {
                usuarioLogado.setUsername(usernameHeader);
            }
            // A missing token name falls back to the full-name header, or to the username header
            // when that is blank. The full name keeps the token value.
            if (Objects.isNull(usuarioLogado.getNome())) {
                String nome = fullnameHeader.isBlank() ? usernameHeader : fullnameHeader;
                usuarioLogado.setNome(nome);
            }
            return usuarioLogado;
        }
        usuarioLogado.setNome(SYSTEM_USER);
        return usuarioLogado;
    }

    UsuarioLogado getUsuarioLogado();

    String getIdUsuarioLogado();

    RolesUsuarioDTO getPermissoesUsuario();

}
