/*
 * Builds the Redisson client from Spring's Redis properties in place of the excluded Redisson and
 * Spring Data Redis auto-configurations, and registers the Redis, progress and notification
 * services. When ralronex.redisson.enabled is true, a real client is created and the nested class
 * enables async execution. Otherwise the fake client bean fills the RedissonClient slot. The mode
 * field chooses cluster or single-server setup, while host, port, SSL and database come from
 * RedisProperties.
 */
package br.com.ralronex.adm.config;

import br.com.ralronex.adm.resource.ProgressResource;
import br.com.ralronex.adm.resource.RedisResource;
import br.com.ralronex.adm.service.NotificationWebSocketService;
import br.com.ralronex.adm.service.ProgressService;
import br.com.ralronex.adm.service.RedisService;
import br.com.ralronex.adm.service.RedissonFakeClient;
import br.com.ralronex.redis.RedisMode;

import lombok.extern.slf4j.Slf4j;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.redisson.spring.starter.RedissonAutoConfiguration;
import org.redisson.spring.starter.RedissonAutoConfigurationV2;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.autoconfigure.data.redis.RedisReactiveAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableAsync;

@Slf4j
@Configuration
@Import({
    RedisService.class,
    RedisResource.class,
    ProgressService.class,
    ProgressResource.class,
    NotificationWebSocketService.class,
    RedisConfiguration.EnableAsyncWhenRedissonIsEnabled.class
})
@EnableAutoConfiguration(
    exclude = {
        RedissonAutoConfiguration.class,
        RedissonAutoConfigurationV2.class,
        RedisAutoConfiguration.class,
        RedisReactiveAutoConfiguration.class
    }
)
@EnableConfigurationProperties(RedisProperties.class)
public class RedisConfiguration {

  private final RedisProperties redisProperties;

  // Defaults to STANDALONE when ralronex.redis.mode is absent. Any value other than CLUSTER uses a
  // single server.
  @Value("${ralronex.redis.mode:STANDALONE}")
  private RedisMode redisMode;

  public RedisConfiguration(
      RedisProperties redisProperties
  ) {
    this.redisProperties = redisProperties;
  }

  @Bean(destroyMethod = "shutdown")
  @ConditionalOnProperty(name = "ralronex.redisson.enabled", havingValue = "true")
  public RedissonClient redissonClient() {
    final String host = redisProperties.getHost();
    final int port = redisProperties.getPort();
    final boolean ssl = redisProperties.isSsl();
    final String scheme = ssl ? "rediss" : "redis";
    final String address = scheme + "://" + host + ":" + port;
    log.info("Iniciando configuração do Redisson: mode={}, address={}", redisMode, address);
    var config = new Config();
    // Defers connecting until the client is first used, so creating the bean does not contact the
    // server.
    config.setLazyInitialization(true);
    if (RedisMode.CLUSTER.equals(redisMode)) {
      // Cluster mode passes this single address as its only seed node and turns off SSL endpoint
      // identification. It keeps a minimum of 24 idle connections for masters and for replicas,
      // and it does not apply the database number.
      config.useClusterServers()
          .addNodeAddress(address)
          .setSslEnableEndpointIdentification(false)
          .setSlaveConnectionMinimumIdleSize(24)
          .setMasterConnectionMinimumIdleSize(24);
    } else {
      // Single-server mode keeps at least 10 idle connections and selects the configured database
      // index.
      config.useSingleServer()
          .setAddress(address)
          .setConnectionMinimumIdleSize(10)
          .setDatabase(redisProperties.getDatabase());
    }
    RedissonClient redisson = Redisson.create(config);
    log.info("Inicializado Redis");
    return redisson;
  }

  // Fallback when ralronex.redisson.enabled is not true, so beans that need a RedissonClient still
  // resolve.
  @Bean
  @ConditionalOnMissingBean(RedissonClient.class)
  public RedissonClient redissonFakeClient() {
    log.info("Redisson está desativado");
    return new RedissonFakeClient();
  }

  // Enables async processing only when the real Redisson client is switched on.
  @Configuration
  @ConditionalOnProperty(name = "ralronex.redisson.enabled", havingValue = "true")
  @EnableAsync
  public static class EnableAsyncWhenRedissonIsEnabled {
  }
}
