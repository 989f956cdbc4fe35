/*
 * Supplies the application's RestTemplateBuilder, so REST clients built from it send error
 * responses to ResponseErrorHandlerConfig with the shared ObjectMapper.
 */
package br.com.ralronex.protocolo.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RestTemplateBuilderConfig {

	@Bean
	public RestTemplateBuilder restTemplateBuilder(ObjectMapper mapper) {
		var builder = new RestTemplateBuilder();

		// errorHandler returns a new builder instead of changing this one, so the result must be
		// reassigned.
		builder = builder.errorHandler(new ResponseErrorHandlerConfig(mapper));

		return builder;
	}

}
