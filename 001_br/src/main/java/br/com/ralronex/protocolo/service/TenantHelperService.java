/*
 * Runs a task once per tenant. The tenant list comes from the optional TenantClient, and tenants
 * without a database URL are dropped. Each remaining tenant is set in TenantContextHolder for its
 * run and reset afterwards. A failure while loading tenants is logged and rethrown, so the task
 * never runs. A failure inside one tenant's run is logged and the loop moves on to the next
 * tenant.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.multitenant.client.TenantClient;
import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class TenantHelperService {

    /**
     * Empty when no TenantClient bean exists; executeForAllTenants then finds no tenants and does
     * nothing.
     */
    private final Optional<TenantClient> tenantClient;

    public TenantHelperService(Optional<TenantClient> tenantClient) {
        this.tenantClient = tenantClient;
    }

    public void executeForAllTenants(Runnable runnable) {

        List<Tenant> tenants;
        try {
            tenants = tenantClient.map(client -> client.getAllTenants()
                    .stream()
                    .filter(t -> StringUtils.isNotBlank(t.getDatabaseUrl()))
                    .collect(Collectors.toList()))
                    .orElse(Collections.emptyList());

        } catch (Exception ex) {
            log.error("Erro ao carregar os tenants", ex);

            throw ex;
        }

        tenants.forEach(tenant -> {
            try {
                TenantContextHolder.setTenant(tenant);
                runnable.run();

            } catch (Exception ex) {
                log.error("Erro ao realizar a integração do Tenant {}", tenant.getId(), ex);
            } finally {
                // Reset in finally so that a failing run does not leave its tenant in the context
                // holder for later work.
                TenantContextHolder.resetTenant();
            }
        });
    }
}
