/*
 * Spring configuration that turns on the file-storage client, builds JPA repositories in the
 * arquivo repository package with RsqlRepositoryImpl as their base class, and scans the arquivo
 * services and entities.
 */
package br.com.ralronex.adm.arquivo;

import br.com.ralronex.adm.repository.RsqlRepositoryImpl;
import br.com.ralronex.arquivos.EnableArquivoClient;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@EnableArquivoClient
@EnableJpaRepositories(basePackages = { "br.com.ralronex.adm.arquivo.repository" }, repositoryBaseClass = RsqlRepositoryImpl.class)
@ComponentScan(basePackages = { "br.com.ralronex.adm.arquivo.service" })
@EntityScan(basePackages = { "br.com.ralronex.adm.arquivo.domain" })
public class DomainArquivoConfiguration {
}
