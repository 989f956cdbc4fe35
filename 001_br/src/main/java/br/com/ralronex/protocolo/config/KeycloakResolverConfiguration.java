/*
 * Builds the multi-tenant Keycloak resolver from the file named by keycloak.configurationFile. It
 * then wraps that resolver in the config resolver used for tenant lookup. The property has no
 * default, so startup fails when it is unset.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;
import br.com.ralronex.keycloakmultirealm.resolver.TenantKeycloak;
import br.com.ralronex.keycloakmultirealm.resolver.TenantKeycloakConfigResolver;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.Resource;

@Configuration
public class KeycloakResolverConfiguration {

  @Bean
  public KeycloakResolver keycloakResolver(@Value("${keycloak.configurationFile}") Resource configFile)
      throws IOException {
    // The whole file is read into memory before TenantKeycloak is built, and try-with-resources
    // closes the stream even if construction throws.
    try (java.io.InputStream in = configFile.getInputStream()) {
      return new TenantKeycloak(in.readAllBytes());
    }
  }

  @Bean
  public TenantKeycloakConfigResolver keycloakConfigResolver(KeycloakResolver keycloakResolver) {
    return new TenantKeycloakConfigResolver(keycloakResolver);
  }
}
