/*
 * Turns on the GED client through its enabling annotation.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.ged.client.GedClientEnable;

import org.springframework.context.annotation.Configuration;

@GedClientEnable
@Configuration
public class GedClientConfiguration {

}
