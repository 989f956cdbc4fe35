/*
 * Runs as a hook after a tenant's DataSource is created. When the context holds a tenant, it
 * registers an OutBox polling task with SchedulerPublisher whose callback first sets that tenant
 * again. The DataSource is returned unchanged whether or not a tenant is present.
 */
package br.com.ralronex.protocolo.config;

import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.hook.HookException;
import br.com.ralronex.multitenant.hook.TenantAfterCreateDataSource;
import br.com.ralronex.outbox.publisher.SchedulerPublisher;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class OutBoxRegisterScheduleTenant implements TenantAfterCreateDataSource {

	private final SchedulerPublisher schedulerPublisher;

	public OutBoxRegisterScheduleTenant(SchedulerPublisher schedulerPublisher) {
		this.schedulerPublisher = schedulerPublisher;
	}

	@Override
	public DataSource process(DataSource dataSource) throws HookException {
		if (!TenantContextHolder.hasTenant()) {
			log.info("Nenhum tenant encontrado. Ignorando registro do scheduler OutBox.");
			return dataSource;
		}

		// Captured once here so that each poll restores the tenant current at registration,
		// whatever the context holds when the callback later runs.
		Tenant tenant = TenantContextHolder.getTenant();
		log.info("Registrando scheduler OutBox para o tenant: {}", tenant);
		schedulerPublisher.registerPolling(() -> {
			log.debug("Init schedule");
			TenantContextHolder.setTenant(tenant);
		});
		return dataSource;
	}

}
