/*
 * Under onpremise or standalone, pulls in the shared DBConfigConfiguration, turns on
 * annotation-driven transactions and exposes a JdbcTemplate over the context's DataSource. Under
 * other profiles none of these beans exist.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.core.config.DBConfigConfiguration;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@Import(DBConfigConfiguration.class)
@EnableTransactionManagement
@Profile({ "onpremise", "standalone" })
public class DatabaseConfiguration {

  @Bean
  public JdbcTemplate jdbcTemplate(DataSource dataSource) {
    return new JdbcTemplate(dataSource);

  }
}
