/*
 * Applies the EnableMonitoring annotation to the Spring context through an otherwise empty
 * configuration class.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.monitoring.EnableMonitoring;

import org.springframework.context.annotation.Configuration;

@Configuration
@EnableMonitoring
public class MonitoringConfiguration {

}
