/*
 * Turns on auditing outside the test profile. It registers the audit naming strategy and revision
 * reader, scans the Envers entity package, and exposes an EnversReader built over a Hibernate
 * Envers AuditReader.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.envers.EnversReader;
import br.com.ralronex.core.annotation.EnableAudit;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionReader;
import br.com.ralronex.core.jpa.hibernate.naming.AuditNamingStrategy;

import javax.persistence.EntityManagerFactory;

import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

@EnableAudit
@Import({AuditNamingStrategy.class, RevisionReader.class})
@EntityScan(basePackages = "br.com.ralronex.core.jpa.hibernate.envers")
@Configuration
@Profile("!test")
public class AuditConfiguration {

  @Bean
  public EnversReader enversReader(EntityManagerFactory entityManagerFactory) {
    AuditReader auditReader = AuditReaderFactory.get(entityManagerFactory.createEntityManager());
    return new EnversReader(auditReader);
  }
}
