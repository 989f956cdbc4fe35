/*
 * Spring configuration that enables JPA repositories in the modelodados repository package, with
 * RsqlRepositoryImpl as their base class, and scans that module's services, resources and
 * entities.
 */
package br.com.ralronex.adm.modelodados;

import br.com.ralronex.adm.repository.RsqlRepositoryImpl;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@EnableJpaRepositories(
		basePackages = "br.com.ralronex.adm.modelodados.repository",
		repositoryBaseClass = RsqlRepositoryImpl.class)
@ComponentScan(basePackages = {
		"br.com.ralronex.adm.modelodados.service",
		"br.com.ralronex.adm.modelodados.resource"
})
@EntityScan(basePackages = "br.com.ralronex.adm.modelodados.domain")
public class ModeloDadosConfiguration {
}
