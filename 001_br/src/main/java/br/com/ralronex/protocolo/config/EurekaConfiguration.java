/*
 * Turns on the Eureka client through the nested class, which applies outside the test profile.
 */
package br.com.ralronex.protocolo.config;

import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
public class EurekaConfiguration {

  @Profile("!test")
  @EnableEurekaClient
  public static class EurekaEnableConfiguration {

  }
}
