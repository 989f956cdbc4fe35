/*
 * Registers the resolver that turns request values into entidade objects, giving it the repository
 * it needs to look them up.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.protocolo.repository.EntidadeRepository;
import br.com.ralronex.protocolo.web.resolvers.EntidadeArgumentResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ArgumentResolverConfiguration {

    @Bean
    public EntidadeArgumentResolver entidadeArgumentResolver(EntidadeRepository entidadeRepository) {
        return new EntidadeArgumentResolver(entidadeRepository);
    }
}
