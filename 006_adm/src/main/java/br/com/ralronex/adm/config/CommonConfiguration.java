/*
 * Gathers the application's shared configuration through imports: Redis, partial JSON updates,
 * JSON filtering, enum resources, file storage, report resolution, async tasks and auditing. It
 * also enables async method execution and supplies a context holder and a fallback ObjectMapper.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.resource.AsyncTaskResource;
import br.com.ralronex.adm.service.AsyncTaskService;
import br.com.ralronex.adm.utils.ApplicationContextHolder;
import br.com.ralronex.core.config.JsonFilterConfiguration;
import br.com.ralronex.core.config.MappingConverters;
import br.com.ralronex.core.json.update.JsonUpdatePartialApplier;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@Import(
    {
        RedisConfiguration.class,
        JsonUpdatePartialApplier.class,
        JsonFilterConfiguration.class,
        EnumResourceConfiguration.class,
        ArquivoStorageConfiguration.class,
        ReportFileResolverFactoryConfig.class,
        AsyncTaskService.class,
        AsyncTaskResource.class,
        AuditConfiguration.class
    }
)
@EnableAsync
public class CommonConfiguration {

  @Bean
  @Primary
  public ApplicationContextHolder getApplicationContextHolder() {
    return new ApplicationContextHolder();
  }

  @Bean
  @ConditionalOnMissingBean(ObjectMapper.class)
  public ObjectMapper objectMapper() {
    return MappingConverters.configureObjectMapper(new ObjectMapper());
  }
}
