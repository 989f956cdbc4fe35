/*
 * Fetches a single Keycloak user through the admin client, using the realm of the deployment that
 * KeycloakResolver currently returns.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;

import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.admin.client.resource.RealmResource;
import org.keycloak.representations.idm.UserRepresentation;

public class KeycloakRestClient {

    private final KeycloakResolver keycloakResolver;

    public KeycloakRestClient(KeycloakResolver keycloakResolver) {
        this.keycloakResolver = keycloakResolver;
    }

    public UserRepresentation getUsuario(String idKeycloak) {
        KeycloakDeployment deployment = this.keycloakResolver.getKeycloakDeployment();
        // The realm name comes from the active deployment, so the lookup follows whichever realm
        // the resolver picks for the current context.
        RealmResource realmClient = this.keycloakResolver.getKeycloak().realm(deployment.getRealm());
        return realmClient.users().get(idKeycloak).toRepresentation();
    }

}
