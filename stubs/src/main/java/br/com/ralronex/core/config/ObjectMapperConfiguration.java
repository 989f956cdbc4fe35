// Stand-in for the maker's core library (br.com.ralronex.core), which no registry serves: only the members
// this program calls.
package br.com.ralronex.core.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

/**
 * O ObjectMapper da aplicação: o do Spring Boot (spring.jackson.*), com os ajustes de
 * MappingConverters e de cada ObjectMapperCustomizer declarado como bean.
 */
@Configuration
public class ObjectMapperConfiguration {

    // named apart and primary: in the profiles that also scan this package, the program's own
    // CommonConfiguration may declare its objectMapper first
    @Bean
    @Primary
    public ObjectMapper ralronexObjectMapper(Jackson2ObjectMapperBuilder builder, ObjectProvider<ObjectMapperCustomizer> customizers) {
        ObjectMapper objectMapper = MappingConverters.configureObjectMapper(builder.createXmlMapper(false).build());
        customizers.orderedStream().forEach(customizer -> customizer.customize(objectMapper));
        return objectMapper;
    }
}
