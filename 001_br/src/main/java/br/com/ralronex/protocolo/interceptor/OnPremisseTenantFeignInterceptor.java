/*
 * Stamps the tenant id on outgoing Feign requests through the x-forwarded-host header. When the
 * context holds no tenant and ralronex.tenantId is set, apply first builds and stores a Tenant
 * from that id, so later code sharing the context sees it too.
 */
package br.com.ralronex.protocolo.interceptor;

import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.keycloak.adapters.KeycloakDeployment;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
@Order(0)
public class OnPremisseTenantFeignInterceptor implements RequestInterceptor {

    // Tenant manualmente configurado
    @Value("${ralronex.tenantId:}")
    private String tenantId = StringUtils.EMPTY;

    /**
     * When true, the tenant built from the configured id is flagged multi-realm and given a realm
     * secret.
     */
    @Value("${ralronex.tenantMultiRealm:false}")
    private Boolean tenantMultiRealm = Boolean.FALSE;

    private final KeycloakResolver keycloakResolver;

    public static final String FORWARDED_HEADER = "x-forwarded-host";

    @Override
    public void apply(RequestTemplate template) {
        // Só define tenant se não tiver tenant no contexto atual
        if (!TenantContextHolder.hasTenant() && StringUtils.isNotBlank(tenantId)) {
            Tenant tenant = Tenant.of(tenantId);

            
            // Multi-realm tenants take their realm secret from the OxyRalronex deployment's
            // "secret" credential. A deployment without that credential fails the request here.
            if(tenantMultiRealm) {
            	tenant.setMultiRealm(Boolean.TRUE);
            	KeycloakDeployment deployment = keycloakResolver.getKeycloakDeploymentById("OxyRalronex");
                tenant.setRealmSecret(deployment.getResourceCredentials().get("secret").toString());
                
            }
            TenantContextHolder.setTenant(tenant);
        }

        if(TenantContextHolder.hasTenant()) {
            // Propaga o tenant do contexto no header
            template.removeHeader(FORWARDED_HEADER);
            template.header(FORWARDED_HEADER, TenantContextHolder.getCurrentTenantId());
        }

        // A configured tenantId replaces the context tenant in the header, so with tenantId 'a'
        // and context tenant 'b' the request carries 'a'.
        if (StringUtils.isNotBlank(tenantId)) {
        	
        	template.removeHeader(FORWARDED_HEADER);
       	 	template.header(FORWARDED_HEADER, tenantId);
        }
    }
}
