/*
 * Outside the test profile, builds the conditional open-entity-manager-in-view interceptor from
 * the EntityManagerFactory and registers it with Spring MVC through a WebMvcConfigurer.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.interceptor.ConditionalOpenEntityManagerInViewInterceptor;

import javax.persistence.EntityManagerFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration(proxyBeanMethods = false)
@Profile("!test")
public class ConditionalOpenInViewFilterConfiguration {

  @Bean
  public ConditionalOpenEntityManagerInViewInterceptor openEntityManagerInViewInterceptor(EntityManagerFactory emf) {
    return new ConditionalOpenEntityManagerInViewInterceptor(emf);
  }

  @Bean
  public WebMvcConfigurer openEntityManagerInViewInterceptorConfigurer(ConditionalOpenEntityManagerInViewInterceptor interceptor) {
    return new WebMvcConfigurer() {
      @Override
      public void addInterceptors(InterceptorRegistry registry) {
        // Added without path patterns, so it applies to every handler request.
        registry.addInterceptor(interceptor);
      }
    };
  }
}
