/*
 * Works out per-request host details to decide whether a request counts as production and which
 * storage bucket it uses. A host set explicitly for the current thread takes precedence; otherwise
 * the x-forwarded-host header is read. Production is detected by host substrings, and production
 * buckets are named per tenant.
 */
package br.com.ralronex.ged.request;

import br.com.ralronex.core.context.HeaderContextHolder;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.HashMap;
import java.util.logging.Logger;

public class RequestContext {

    private static final Logger log = Logger.getLogger(RequestContext.class.getName());

    static final String FULL_HOST = "FULL_HOST";
    static final String REFERER_HEADER = "Referer";
    static final String BUCKET_TEST = "elo-devqa-test";

    /**
     * Each thread gets its own map on first access, so clear must run when a request ends or a
     * pooled thread keeps the previous host.
     */
    private static final ThreadLocal<HashMap<String, String>> THREAD_LOCAL = ThreadLocal.withInitial(HashMap::new);

    public static void setFullHost(String fullhost) {
        THREAD_LOCAL.get().put(FULL_HOST, fullhost);
    }

    public boolean isProd() {
        return isProdStatic(this.getFullHost());
    }

    public String getReferer() {
        String referer = HeaderContextHolder.getHeaders().get(REFERER_HEADER);
        // Keeps only the text before the first question mark, e.g. /docs?id=1 becomes /docs.
        return referer == null ? null : referer.split("\\?")[0];
    }

    public String getFullHost() {
        // The header default is looked up on every call, even when a stored host exists; the
        // stored host still wins.
        return this.THREAD_LOCAL.get().getOrDefault(FULL_HOST, HeaderContextHolder.getHeaders().get("x-forwarded-host"));
    }

    public static void clear() {
        THREAD_LOCAL.remove();
    }

    public String getBucket() {
        return RequestContext.getBucketStatic(this.getFullHost(), TenantContextHolder.getTenantId().orElse(null));
    }

    public static boolean isProdStatic(String fullhost) {
        // A null host throws NullPointerException here, which getBucket and isProd pass through.
        return fullhost.contains(".oxy.") || fullhost.contains(".eloweb.");
    }

    public static String getBucketStatic(String fullHost, String tenantId) {
        if (isProdStatic(fullHost)) {
            // E.g. a host containing .oxy. with tenant acme gives oxy-acme-s3.
            return String.format("oxy-%s-s3", tenantId);
        }
        // Non-production hosts share the test bucket
        return BUCKET_TEST;
    }

}
