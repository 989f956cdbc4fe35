/*
 * Checks a username and password against Keycloak's token endpoint, and is active only under the
 * "cloud" Spring profile. auth builds a form-encoded password-grant request and posts it with the
 * caller's RestTemplate. A token response counts as success and the token itself is discarded. The
 * client id comes from the current Keycloak deployment. The client secret depends on the current
 * tenant's console registration.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.dto.ClienteDTO;
import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import org.keycloak.representations.AccessTokenResponse;
import org.springframework.context.annotation.Profile;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

@Service
@Profile("cloud")
public class KeycloakAuthService {

    private final KeycloakResolver keycloakResolver;

    private final ConsoleClient consoleClient;

    public KeycloakAuthService(KeycloakResolver keycloakResolver,
                               ConsoleClient consoleClient) {
        this.keycloakResolver = keycloakResolver;
        this.consoleClient = consoleClient;
    }

    /**
     * Fields follow the OAuth2 resource-owner password grant: credentials, grant_type=password,
     * and the client identity Keycloak needs to issue a token.
     */
    private MultiValueMap<String, String> buildLoginRequestBody(String usuario, String senha) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        body.add("username", usuario);
        body.add("password", senha);
        body.add("grant_type", "password");
        body.add("client_id", this.keycloakResolver.getKeycloakDeployment().getResourceName());
        body.add("client_secret", this.getClientSecret());
        return body;
    }

    /**
     * Reads the tenant from TenantContextHolder, so it must run on a request where the tenant has
     * already been resolved.
     */
    private String getClientSecret() {
        ClienteDTO clienteDTO = this.consoleClient.findClienteByTenant(TenantContextHolder.getCurrentTenantId());

        // Multi-realm tenants carry their own realm secret, and the rest use the "secret" entry of
        // the shared deployment's client credentials.
        return clienteDTO.getMultiRealm() ? clienteDTO.getRealmSecret() :
                this.keycloakResolver.getKeycloakDeployment().getResourceCredentials().get("secret").toString();
    }

    /**
     * Returns true only when the POST completes without an exception. Bad credentials (4xx) and
     * connection failures give false. Other RestTemplate errors, such as a 5xx
     * HttpServerErrorException, are not caught and propagate to the caller.
     */
    public boolean auth(String usuario, String senha, RestTemplate restTemplate) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> body = buildLoginRequestBody(usuario, senha);
        HttpEntity<MultiValueMap<String, String>> loginRequest = new HttpEntity<>(body, headers);

        try {
            // The response body is mapped to AccessTokenResponse but never read; only the absence
            // of an exception matters.
            restTemplate.postForEntity(this.keycloakResolver.getKeycloakDeployment().getTokenUrl(), loginRequest,
                    AccessTokenResponse.class);
            return true;
        } catch (HttpClientErrorException | ResourceAccessException ex) {
            return false;
        }
    }
}
