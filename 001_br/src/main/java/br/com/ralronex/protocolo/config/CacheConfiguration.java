/*
 * Defines two cache managers. The primary one holds two fixed in-memory maps for console client
 * data. The second holds CACHE_DASHBOARD with time-based expiry.
 */
package br.com.ralronex.protocolo.config;

import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.caffeine.CaffeineCacheManager;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.support.SimpleCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
@EnableCaching
public class CacheConfiguration {
  public static final String CACHE_DASHBOARD = "CACHE_DASHBOARD";

  @Primary
  @Bean
  public CacheManager cacheManager() {
    var cacheManager = new SimpleCacheManager();

    cacheManager.setCaches(
      List.of(new ConcurrentMapCache("console_client_cache_tenant_modulo"),
        new ConcurrentMapCache("console_client_cache_tenant_modulo_usuario")
    ));

    return cacheManager;
  }


  /**
   * Callers of CACHE_DASHBOARD must select this manager by name. With the default of 20, each
   * entry is dropped 20 minutes after it was written, whether or not it was read since. Passing
   * the name to the constructor fixes the cache set to that single cache.
   */
  @Bean
  public CaffeineCacheManager caffeineCacheManager(@Value("${ralronex.dashboard.cache-expire-minutes:20}") int ttlMinutes) {
    Caffeine<Object, Object> expireAfterWrite = Caffeine.newBuilder().expireAfterWrite(ttlMinutes, TimeUnit.MINUTES);
    CaffeineCacheManager cacheManagerCaffeine = new CaffeineCacheManager(CACHE_DASHBOARD);
    cacheManagerCaffeine.setCaffeine(expireAfterWrite);
    return cacheManagerCaffeine;
  }

}
