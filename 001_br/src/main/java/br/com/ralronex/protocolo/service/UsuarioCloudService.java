/*
 * Resolves the current user and their roles from a Keycloak access token kept as a request
 * attribute, and fetches profile data and role sets through the console client. The bean is active
 * only under the "cloud" profile and is marked primary, so it is chosen over other
 * UsuarioLogadoService beans there. Token access runs getSecurityContext, then getAccessToken,
 * then the public methods. getUsuarioLogado and getPermissoesUsuario throw
 * UsuarioNaoLogadoException when no token exists, while getIdUsuarioLogado falls back to a fixed
 * id. Both role methods query the current entity's module roles and then pass them through
 * removeRolesSeSomenteLeitura.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.domain.support.UsuarioLogado;
import br.com.ralronex.adm.exception.UsuarioNaoLogadoException;
import br.com.ralronex.adm.service.UsuarioLogadoService;
import br.com.ralronex.console.client.UsuarioClient;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.console.dto.RoleDTO;
import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.protocolo.repository.UsuarioRepository;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.keycloak.KeycloakSecurityContext;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.JsonWebToken;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@Service
@Profile("cloud")
@Primary
@RequiredArgsConstructor
public class UsuarioCloudService implements UsuarioLogadoService {

    private static final String HOME = "home";
    private static final String READ = "read";

    private final UsuarioClient usuarioClient;

    private final EntidadeService entidadeService;

    private final UsuarioRepository usuarioRepository;

    private final ProtocoloConfigService protocoloConfigService;

    public Boolean existsUserByIdKeycloak(String idKeycloak) {
        return usuarioRepository.existsByIdKeycloak(idKeycloak);
    }

    /**
     * Takes the user id explicitly instead of reading it from the token; UUID.fromString throws
     * IllegalArgumentException when the id is not a valid UUID string.
     */
    public RolesUsuarioDTO getAllRolesUser(String idKeycloak){
        var roles = usuarioClient.findAllRolesByUsuarioAndEntidadeAndModulo(UUID.fromString(idKeycloak),
                entidadeService.getEntidadeAtual().getEntidadeConsole(), Modulo.OXY_PROCESSOS);

        removeRolesSeSomenteLeitura(roles);

        return roles;
    }

    @Override
    public UsuarioLogado getUsuarioLogado() {
        // The token subject must be a UUID string, because it is used as the console user id.
        var accessToken = getAccessToken()
                .orElseThrow(UsuarioNaoLogadoException::new);
        var usuarioSistema = usuarioClient.findUsuarioById(UUID.fromString(accessToken.getSubject()));

        var usuarioLogado = new UsuarioLogado();
        usuarioLogado.setId(usuarioSistema.getId());
        usuarioLogado.setAtivo(usuarioSistema.getAtivo());
        // The CPF field is filled from the username, so cpf and username always hold the same
        // value here.
        usuarioLogado.setCpf(usuarioSistema.getUsername());
        usuarioLogado.setUsername(usuarioSistema.getUsername());
        usuarioLogado.setNome(usuarioSistema.getNome());
        usuarioLogado.setSobrenome(usuarioSistema.getSobrenome());
        usuarioLogado.setEmail(usuarioSistema.getEmail());
        usuarioLogado.setNomeCompleto(usuarioSistema.getNomeCompleto());

        return usuarioLogado;
    }

    /**
     * This returns the token's subject, and returns "system_user" when no request
     * or token is present.
     */
    public String getIdUsuarioLogado() {
        return getAccessToken()
                .map(JsonWebToken::getSubject).orElse("system_user");
    }

    public RolesUsuarioDTO getPermissoesUsuario() {
        var accessToken = getAccessToken()
                .orElseThrow(UsuarioNaoLogadoException::new);

        var roles = usuarioClient.findAllRolesByUsuarioAndEntidadeAndModulo(UUID.fromString(accessToken.getSubject()),
                entidadeService.getEntidadeAtual().getEntidadeConsole(), Modulo.OXY_PROCESSOS);

        removeRolesSeSomenteLeitura(roles);

        return roles;
    }

    /**
     * Mutates the given DTO in place and acts only when the read-only flag is exactly TRUE, so
     * null or false leave all roles. Otherwise it keeps roles named "home", roles with a null
     * name, and roles whose lowercased name contains "read". For example, "protocolo_READ" is kept
     * and "protocolo_write" is dropped. The null check has to come before toLowerCase, because
     * toLowerCase on a null name would throw.
     */
    private void removeRolesSeSomenteLeitura(RolesUsuarioDTO roles) {

        if(!Boolean.TRUE.equals(protocoloConfigService.getConfig().getProtocoloSomenteLeitura())){
            return;
        }
        final Set<RoleDTO> newRoles = roles.getClientRoles().stream()
                .filter(role -> HOME.equals(role.getName()) || Objects.isNull(role.getName()) || role.getName().toLowerCase()
                        .contains(READ))
                .collect(Collectors.toSet());
        roles.setClientRoles(newRoles);
    }

    public Optional<AccessToken> getAccessToken() {
        return getSecurityContext()
                .map(KeycloakSecurityContext::getToken);
    }

    /**
     * Returns empty when no request is bound to the thread, and also when the attribute is absent,
     * since Optional.map turns the null cast into empty.
     */
    private static Optional<KeycloakSecurityContext> getSecurityContext() {
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
                .map(r -> (KeycloakSecurityContext) r.getAttribute(KeycloakSecurityContext.class.getName(), RequestAttributes.SCOPE_REQUEST));
    }

}
