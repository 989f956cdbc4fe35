/*
 * Runs the tributos URL parameter update once at startup, and only when the onpremise or
 * standalone profile is active. Spring Boot calls run after the context starts. run wraps the
 * updater's atualizar as a Runnable. When multitenant properties exist and are enabled, it hands
 * that Runnable to the tenant helper. Otherwise it runs the Runnable directly, once.
 */
package br.com.ralronex.protocolo.initializer;

import br.com.ralronex.multitenant.config.MultiTenantProperties;
import br.com.ralronex.protocolo.service.AtualizadorParametroUrlTributosService;
import br.com.ralronex.protocolo.service.TenantHelperService;

import java.util.Optional;

import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile(value = {"onpremise", "standalone"})
public class ReleaseHelperService implements CommandLineRunner {

    private final AtualizadorParametroUrlTributosService atualizadorParametroUrlTributosService;
    private final TenantHelperService tenantHelperService;
    private final Optional<MultiTenantProperties> multiTenantProperties;

    public ReleaseHelperService(
        AtualizadorParametroUrlTributosService atualizadorParametroUrlTributosService,
        TenantHelperService tenantHelperService,
        Optional<MultiTenantProperties> multiTenantProperties
    ) {

        this.atualizadorParametroUrlTributosService = atualizadorParametroUrlTributosService;
        this.tenantHelperService = tenantHelperService;
        this.multiTenantProperties = multiTenantProperties;

    }

    @Override
    public void run(String... args) {

        final Runnable scheduledRunnable = atualizadorParametroUrlTributosService::atualizar;

        // An empty Optional, meaning no MultiTenantProperties bean was injected, counts as
        // single-tenant. The && also keeps get() from being called on an empty Optional.
        final boolean isRunningInMultitenant = multiTenantProperties.isPresent() && multiTenantProperties.get().getEnabled();

        if (isRunningInMultitenant) {

            tenantHelperService.executeForAllTenants(scheduledRunnable);

        } else {

            scheduledRunnable.run();

        }

    }

}
