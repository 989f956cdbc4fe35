/*
 * Enables AspectJ auto-proxying and registers the three aspects under different rules. The
 * entidade filter aspect is always present. The logging aspect exists only under the dev profile.
 * The encoding aspect is left out under the cloud profile.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.protocolo.aop.encoding.HandleStringEncodingAspect;
import br.com.ralronex.protocolo.aop.logging.LoggingAspect;
import br.com.ralronex.protocolo.aop.repository.EntidadeHibernateFilterAspect;

import javax.persistence.EntityManagerFactory;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableAspectJAutoProxy
public class AspectConfiguration {

    @Bean
    @Profile("dev")
    public LoggingAspect loggingAspect() {
        return new LoggingAspect();
    }

    @Bean
    public EntidadeHibernateFilterAspect entidadeHibernateFilterAspect(EntityManagerFactory emf) {
        return new EntidadeHibernateFilterAspect(emf);
    }

    /**
     * Outside cloud, the encoding aspect is registered when
     * ralronex.protocolo.databaseconverter.enabled is missing or "true". Any other value disables
     * it.
     */
    @Bean
    @Profile("!cloud")
    @ConditionalOnProperty(value = "ralronex.protocolo.databaseconverter.enabled", havingValue = "true", matchIfMissing = true)
    public HandleStringEncodingAspect handleStringEncodingAspect(){
        return new HandleStringEncodingAspect();
    }

}
