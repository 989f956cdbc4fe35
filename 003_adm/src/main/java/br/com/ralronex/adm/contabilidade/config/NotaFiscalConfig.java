package br.com.ralronex.adm.contabilidade.config;

import br.com.ralronex.adm.contabilidade.service.CTBResponsavelLiquidacaoService;
import br.com.ralronex.adm.contabilidade.service.CTBTipoDocFiscalService;
import br.com.ralronex.adm.contabilidade.service.CTBTipoSerieDocFiscalService;
import br.com.ralronex.adm.repository.RsqlRepositoryImpl;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Nota Fiscal config
 *
 */
@Configuration
@Import({CTBTipoDocFiscalService.class, CTBTipoSerieDocFiscalService.class, CTBResponsavelLiquidacaoService.class})
@EnableJpaRepositories(basePackages = "br.com.ralronex.adm.contabilidade.repository", repositoryBaseClass = RsqlRepositoryImpl.class)
@EntityScan(basePackages = "br.com.ralronex.adm.contabilidade.domain")
public class NotaFiscalConfig {
}
