/*
 * Only under the onpremise profile, imports the license management configuration and supplies its
 * LicenseContext. That context is the protocolo implementation, built from the entidade and
 * usuario services.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.license_management.config.LicenseManagementConfig;
import br.com.ralronex.license_management.context.LicenseContext;
import br.com.ralronex.protocolo.license.management.LicenseContextProtocolo;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.UsuarioService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

@Configuration
@Import(LicenseManagementConfig.class)
@Profile("onpremise")
public class LicenseConfiguration {

  @Bean
  public LicenseContext licenseContextProtocolo(EntidadeService entidadeService, UsuarioService usuarioService) {
    return new LicenseContextProtocolo(entidadeService, usuarioService);
  }
}
