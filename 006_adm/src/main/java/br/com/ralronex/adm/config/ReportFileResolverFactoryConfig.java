/*
 * Derives the report directory from a base path and the application name, and publishes it in a
 * static holder. It then supplies a report file resolver factory over that path, plus a default
 * file service when none is defined.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.arquivo.service.ArquivoGenericService;
import br.com.ralronex.adm.arquivo.service.ArquivoServiceImpl;
import br.com.ralronex.adm.service.ReportResolverService;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
    ReportResolverService.class
})
public class ReportFileResolverFactoryConfig {

  // Filled in by the constructor, so it holds null until Spring creates this configuration; being
  // static, it can be read outside the container.
  public static final AtomicReference<File> REPORTS_PATH = new AtomicReference<>();
  private final String reportsPath;

  public ReportFileResolverFactoryConfig(
      @Value("${ralronex.report.path:./reports/}")
      String reportsBasePath,
      @Value("${spring.application.name}")
      String appName
  ) {
    // Plain concatenation with no separator: the default base ./reports/ with an app named adm
    // gives ./reports/adm, while a base of ./reports would give ./reportsadm.
    this.reportsPath = reportsBasePath + appName;
    REPORTS_PATH.set(Path.of(this.reportsPath).toFile());
  }

  @Bean
  public ReportFileResolverFactory reportFileResolverFactory() {
    return new ReportFileResolverFactory(reportsPath);
  }

  @Bean
  @ConditionalOnMissingBean(ArquivoGenericService.class)
  public ArquivoGenericService arquivoGenericService() {
    return new ArquivoServiceImpl();
  }
}
