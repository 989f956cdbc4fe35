/*
 * Gathers the application's shared setup in one place: importing it brings in the Redis, JSON,
 * enum, file storage, report, async task, audit, request-debug and open-in-view configurations,
 * and enables Spring's @Async processing. It also defines three beans: a primary
 * ApplicationContextHolder, a lazily built TransactionRunner over the platform transaction
 * manager, and a fallback ObjectMapper.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.resource.AsyncTaskResource;
import br.com.ralronex.adm.service.AsyncTaskService;
import br.com.ralronex.adm.transaction.TransactionRunner;
import br.com.ralronex.adm.utils.ApplicationContextHolder;
import br.com.ralronex.core.config.JsonFilterConfiguration;
import br.com.ralronex.core.config.MappingConverters;
import br.com.ralronex.core.json.update.JsonUpdatePartialApplier;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@Import({RedisConfiguration.class, JsonUpdatePartialApplier.class, JsonFilterConfiguration.class,
  ObjectMapperDefaultsConfiguration.class,
  EnumResourceConfiguration.class, ArquivoStorageConfiguration.class,
  ReportFileResolverFactoryConfig.class, AsyncTaskService.class,
  AsyncTaskResource.class,
  AuditConfiguration.class,
  RequestDebuggerFilterConfiguration.class, ConditionalOpenInViewFilterConfiguration.class})
@EnableAsync
public class CommonConfiguration {

  // @Primary makes this instance win when more than one ApplicationContextHolder bean is present.
  @Bean
  @Primary
  public ApplicationContextHolder getApplicationContextHolder() {
    return new ApplicationContextHolder();
  }

  // @Lazy defers creation until the runner is first injected or looked up, so the transaction
  // manager is only needed then.
  @Bean
  @Lazy
  public TransactionRunner transactionRunner(PlatformTransactionManager transactionManager) {
    return new TransactionRunner(transactionManager);
  }

  // Created only when no other ObjectMapper bean exists, so a mapper defined elsewhere takes
  // precedence over this one.
  @Bean
  @ConditionalOnMissingBean(ObjectMapper.class)
  public ObjectMapper objectMapper() {
    ObjectMapper configuredMapper = MappingConverters.configureObjectMapper(new ObjectMapper());
    // Makes JSON parse error locations include the source content, giving more detail in error
    // messages.
    configuredMapper.enable(JsonParser.Feature.INCLUDE_SOURCE_IN_LOCATION);
    return configuredMapper;
  }

}
