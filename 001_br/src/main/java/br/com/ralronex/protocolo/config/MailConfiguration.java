/*
 * Exposes MailServiceImpl as the MailService bean, getting its parameters from the injected
 * MailConfigParamsService.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.core.mail.MailConfigParamsService;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailServiceImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MailConfiguration {

  @Bean
  public MailService mailServiceProduction(MailConfigParamsService mailConfigParamsService) {
    return new MailServiceImpl(mailConfigParamsService);
  }

}
