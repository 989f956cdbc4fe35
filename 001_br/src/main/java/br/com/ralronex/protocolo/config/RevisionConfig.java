/*
 * Exposes a RevisionReader bean built over the JPA EntityManager, so other components can inject
 * it instead of creating one themselves.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.audit.reader.RevisionReader;

import javax.persistence.EntityManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RevisionConfig {

	@Bean
	public RevisionReader revisionReader(EntityManager em) {
		return new RevisionReader(em);
	}
	
}
