/*
 * Wraps a Redisson client as a tenant-scoped key/value store with expiring values, pattern deletes
 * and scans, type-aware reads and named locks. Every category-based call builds its full key
 * through getKey, so callers pass only a category and an item key. When the client id is
 * fake_client, Redis is treated as disabled: writes and deletes are skipped, reads come back
 * empty, and locked actions run directly.
 */
package br.com.ralronex.adm.service;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.redisson.api.RBucket;
import org.redisson.api.RLock;
import org.redisson.api.RType;
import org.redisson.api.RedissonClient;
import org.redisson.api.options.KeysScanOptions;
import org.redisson.client.RedisException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class RedisService {

    private static final String DELIMITER = ":";
    private static final String OXY_ADM = "oxy-adm";
    /**
     * Expiry used by the three-argument publish.
     */
    public static final Duration DEFAULT_DURATION = Duration.ofHours(1);

    @Value("${spring.application.name:api}")
    private String moduleName;

    // Reads the stored value according to the Redis type of the key
    protected static final Map<RType, BiFunction<RedissonClient, String, Object>> RETRIEVERS =
            Map.of(
                    RType.OBJECT, (c, key) -> c.getBucket(key).get(),
                    RType.MAP, RedissonClient::getMap,
                    RType.SET, RedissonClient::getSet,
                    RType.LIST, RedissonClient::getList,
                    RType.STREAM, RedissonClient::getStream
            );

    @Getter
    private final RedissonClient client;

    public boolean isEnabled() {
        return !"fake_client".equals(client.getId());
    }

    private String sanitize(String text) {
        // String.valueOf turns null into the text null. Replacing '*' keeps a value from acting as
        // a glob, and replacing ':' keeps it from adding key segments.
        return String.valueOf(text).replace('*', '-').replace(":", "-");
    }

    public String getKey(String category, String key) {
        // Example: tenant t1, default module api, category lock and key a:b* give
        // oxy-adm:t1:api:lock:a-b-. With no tenant, the tenant segment is no-tenant.
        return new StringJoiner(DELIMITER).
                add(OXY_ADM).
                add(TenantContextHolder.getTenantId().orElse("no-tenant")).
                add(moduleName).
                add(sanitize(category)).
                add(sanitize(key)).
                toString();
    }

    public <T> String publish(String category, String key, T value, Duration duration) {
        if (!isEnabled()) return null;
        String keyName = getKey(category, key);
        return publishByFullKey(keyName, value, duration);
    }

    public <T> String publish(String category, String key, T value) {
        return publish(category, key, value, DEFAULT_DURATION);
    }

    public <T> String publishByFullKey(String keyName, T value, Duration duration) {
        log.debug("Definindo valor para a chave {} = {}", keyName, value);
        RBucket<T> bucket = client.getBucket(keyName);
        // The write is asynchronous and not awaited, so the key is returned before Redis confirms
        // it, and a failed write is not reported here.
        bucket.setAsync(value, duration);
        return keyName;
    }

    public <T> String setAndKeepTLL(String keyName, T value) {
        log.debug("Definindo valor para a chave {} = {}", keyName, value);
        // Keeps whatever expiry the key already has instead of setting a new one.
        getClient().getBucket(keyName).setAndKeepTTLAsync(value);
        return keyName;
    }

    public boolean delete(String category, String key) {
        if (!isEnabled()) return false;
        String keyName = getKey(category, key);
        log.debug("Removendo chave {}", keyName);
        return deleteByFullKey(keyName);
    }

    public boolean delete(String category) {
        if (!isEnabled()) return false;
        // The empty item key leaves a trailing delimiter, so the pattern covers every key of the
        // category, e.g. oxy-adm:t1:api:lock:*. Returns true when at least one key was removed.
        String keyName = getKey(category, "").concat("*");
        log.debug("Removendo todas as chaves {}", keyName);
        return client.getKeys().deleteByPattern(keyName) > 0;
    }

    public boolean deleteByFullKey(String keyName) {
        return client.getKeys().delete(keyName) > 0;
    }

    public void deleteByFullPatternAsync(String pattern) {
        client.getKeys().deleteByPatternAsync(pattern);
    }

    public Set<String> retrieveKeys(String category) {
        if (!isEnabled()) return Set.of();

        Set<String> keyNames = new HashSet<>();

        String keyName = getKey(category, "").concat("*");

        // Iterates matching keys by scanning with the pattern, collecting full key names.
        client.getKeys().
                getKeys(KeysScanOptions.defaults().pattern(keyName))
                .forEach(keyNames::add);

        return keyNames;
    }

    public <T> Map<String, T> retrieveAllValues(String category) {
        if (!isEnabled()) return Map.of();

        Map<String, T> map = new HashMap<>();

        String pattern = getKey(category, "").concat("*");

        client.getKeys().
                getKeys(KeysScanOptions.defaults().pattern(pattern))
                .forEach(key -> this.<T>retrieveByFullKey(key).ifPresent(value -> map.put(key, value)));

        return map;
    }

    public <T> Optional<T> retrieve(String category, String key) {
        return retrieveByFullKey(getKey(category, key));
    }

    public <T> Optional<T> retrieveByFullKey(String keyName) {
        if (!isEnabled()) return Optional.empty();
        log.trace("Obtendo valor para a chave {}", keyName);
        // getType yields null for a missing key, which ends as empty; types absent from RETRIEVERS
        // also end as empty. Plain objects are loaded, while maps, sets, lists and streams come
        // back as the Redisson object bound to the key.
        final RType type = client.getKeys().getType(keyName);
        return Optional
                .ofNullable(type)
                .map(RETRIEVERS::get)
                .map(retriever -> (T) retriever.apply(client, keyName));
    }

    public void runWithLock(String lockName, Runnable runnable) {
        callWithLock(lockName, () -> {
            runnable.run();
            return null;
        });
    }

    public <T> T callWithLock(String lockName, Callable<T> callable) {
        // Default lease is 30 seconds.
        return callWithLock(lockName, 30L, callable);
    }

    public <T> T callWithLock(String lockName, Long secondsToLock, Callable<T> callable) {
        // With Redis disabled the action runs without any lock, but its failures are wrapped the
        // same way as below.
        if (!isEnabled()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RedisException(e.getMessage(), e);
            }
        }

        // Lock names also go through getKey, so they are scoped by tenant and module and
        // sanitized.
        String fullLockName = getKey("lock", lockName);
        log.debug("Obtendo lock {}", fullLockName);
        RLock lock = acquireLock(secondsToLock, fullLockName);
        log.debug("Lock {} obtido com sucesso", lockName);

        try {
            T result = callable.call();
            log.debug("Executando ação com lock {}", lockName);
            return result;
        } catch (Exception e) {
            log.error("Erro ao executar ação com lock {}", lockName, e);
            // Every exception from the action, checked or not, comes back as RedisException with
            // the original as its cause, which is why callers unwrap getCause.
            throw new RedisException(e.getMessage(), e);
        } finally {
            // Unlock is started asynchronously and not awaited, so the method may return before
            // the lock is released.
            lock.unlockAsync()
                    .thenRun(() -> log.debug("Lock {} liberado", lockName));
        }
    }

    private @NonNull RLock acquireLock(Long secondsToLock, String fullLockName) {
        RLock lock = client.getLock(fullLockName);
        try {
            // Blocks until the lock is obtained; the lease makes Redis release it after
            // secondsToLock even if unlock never runs.
            lock.lock(secondsToLock, TimeUnit.SECONDS);
            return lock;
        } catch (Exception e) {
            log.warn("Não foi possível obter o lock {}", fullLockName, e);
            throw new RedisException("Não foi possível obter o lock " + fullLockName, e);
        }
    }
}
