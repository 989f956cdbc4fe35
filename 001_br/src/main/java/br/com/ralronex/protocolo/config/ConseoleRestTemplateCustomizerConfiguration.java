package br.com.ralronex.protocolo.config;

import br.com.ralronex.console.client.ConsoleClientImpl;
import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;
import br.com.ralronex.keycloakmultirealm.resolver.TenantKeycloak;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.protocolo.interceptor.ConsoleRequestInterceptorOnPremise;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.keycloak.admin.client.Keycloak;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * Active under standalone or onpremise. The console client's RestTemplate gets an interceptor
 * built from the OxyRalronex tenant's Keycloak client.
 */
@Configuration
@Profile({ "standalone", "onpremise" })
public class ConseoleRestTemplateCustomizerConfiguration {

  // Reads keycloak-prod.json from the classpath rather than the keycloak.configurationFile
  // property. It builds a separate resolver from the keycloakResolver bean, and does so on each
  // call.
  private KeycloakResolver keycloakResolver() throws IOException {
    Resource configFile = new ClassPathResource("keycloak-prod.json");
    return new TenantKeycloak(configFile.getInputStream().readAllBytes());
  }

  private Keycloak keycloakConsoleClient(KeycloakResolver keycloakResolver) {
    // The console client always authenticates through the fixed OxyRalronex tenant, whatever
    // tenant the request belongs to.
    return keycloakResolver.getKeycloak(Tenant.of("OxyRalronex"));
  }

  // Built once at startup. If the classpath file is missing, the IOException stops the context
  // from starting.
  @Bean
  public ConsoleRequestInterceptorOnPremise consoleRequestInterceptor() throws IOException {
    return new ConsoleRequestInterceptorOnPremise(keycloakConsoleClient(keycloakResolver()));
  }

  // Spring calls this post-processor for every bean after initialization. Only ConsoleClientImpl
  // instances are changed, and all other beans are returned untouched.
  @Bean
  public BeanPostProcessor consoleClientInterceptorInjector(ConsoleRequestInterceptorOnPremise interceptor) {
    return new BeanPostProcessor() {
      @Override
      public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof ConsoleClientImpl client) {
          RestTemplate restTemplate = client.getRestTemplate();

          // The check is by type, so a second post-processing pass or another instance of the
          // interceptor does not add a duplicate.
          boolean alreadyPresent = restTemplate.getInterceptors().stream()
              .anyMatch(i -> i instanceof ConsoleRequestInterceptorOnPremise);

          if (!alreadyPresent) {
            // The existing interceptors are copied and the new one appended, so it runs after
            // them. setInterceptors then replaces the whole list.
            List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>(restTemplate.getInterceptors());
            interceptors.add(interceptor);
            restTemplate.setInterceptors(interceptors);
          }
        }
        return bean;
      }
    };
  }
}
