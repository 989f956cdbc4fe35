package br.com.ralronex.protocolo.config;

import br.com.ralronex.logging.EnableGrayLog;
import br.com.ralronex.protocolo.monitoring.LoggingFieldsConfigurer;
import br.com.ralronex.protocolo.repository.EntidadeRepository;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Active only when ralronex.graylog.enabled is set and not false, and the onpremise or standalone
 * profile is active. Otherwise no LoggingFieldsConfigurer bean is created.
 */
@Configuration
@ConditionalOnProperty("ralronex.graylog.enabled")
@Profile({ ProtocoloProfilesHelper.ONPREMISE, ProtocoloProfilesHelper.STANDALONE })
@Slf4j
@EnableGrayLog
public class ProtocoloLoggingConfiguration {
	
	@Bean
	public LoggingFieldsConfigurer mdcFieldsConfigurer(EntidadeRepository entidadeRepository) {
		return new LoggingFieldsConfigurer(entidadeRepository);
	}

}
