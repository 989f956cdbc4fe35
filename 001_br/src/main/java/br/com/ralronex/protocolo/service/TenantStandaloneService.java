/*
 * Active when SemUnicoConditional matches, it answers the tenant id straight from the
 * ralronex.tenantId property, with no remote call and no context lookup.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.conditional.SemUnicoConditional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;

@Service
@Conditional(SemUnicoConditional.class)
@Slf4j
public class TenantStandaloneService implements TenantService {

    /**
     * Empty when ralronex.tenantId is unset. It is returned as is, with no fallback lookup.
     */
    @Value("${ralronex.tenantId:}")
    private String tenantId = "";

    @Override
    public String getCurrentTenantId() {
        // The guard only affects logging; the injected property value is returned either way.
        if (log.isDebugEnabled())
            log.debug("Tenant atual: {}", tenantId);
        return tenantId;
    }
}
