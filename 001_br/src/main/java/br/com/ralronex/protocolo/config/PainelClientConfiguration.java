package br.com.ralronex.protocolo.config;

import br.com.ralronex.client.painel.EnablePainelClient;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

/**
 * Off unless ralronex.notification.enabled is exactly "true"; a missing property means off.
 */
@EnablePainelClient
@Configuration
@ConditionalOnProperty(value = "ralronex.notification.enabled", havingValue = "true")
public class PainelClientConfiguration {
}
