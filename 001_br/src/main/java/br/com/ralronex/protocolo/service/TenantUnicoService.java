/*
 * Active when UnicoConditional matches, it resolves the current tenant id from one of three
 * sources. With multitenant.enabled true it reads TenantContextHolder; otherwise it uses the
 * ralronex.tenantId property, and only a blank property falls back to a remote lookup through
 * EntidadeFeignClient. The remote lookup never throws: a null answer or any exception yields an
 * empty string, so callers must treat empty as no tenant.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.protocolo.conditional.UnicoConditional;
import br.com.ralronex.protocolo.exception.UnicoCommunicationFailedException;
import br.com.ralronex.unico.client.EntidadeFeignClient;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Service;

@Service
@Conditional(UnicoConditional.class)
@Slf4j
public class TenantUnicoService implements TenantService {

    private final EntidadeFeignClient entidadeFeignClient;

    @Value("${multitenant.enabled:false}")
    private final Boolean multitenant = false;

    @Value("${ralronex.tenantId:}")
    private String tenantId = "";

    public TenantUnicoService(EntidadeFeignClient entidadeFeignClient) {
        this.entidadeFeignClient = entidadeFeignClient;

    }

    /**
     * Returns the client's id, or empty on a null answer. Any exception is caught, logged wrapped
     * in UnicoCommunicationFailedException without being thrown, and then empty is returned.
     */
    private String getTenantFixoFromUnico() {
        try {
            log.debug("Vai obter tenant do único");
            return Optional.ofNullable(
            		entidadeFeignClient.getTenantId()
            ).orElse("");

        } catch (Exception e) {
            log.error(
                    "GetTenantFixoFromUnico",
                    new UnicoCommunicationFailedException(
                            String.format("Erro ao se comunicar com o servidor Único, ou metódo não encontrado, devido o único não estar atualizado.: %s", e.getMessage())
                    )
            );
        }
        return "";

    }

	@Override
	public String getCurrentTenantId() {
		String tenant;
        // When multitenant is on, the id comes from the context holder. Otherwise a non-blank
        // ralronex.tenantId wins, and only a blank one triggers the remote lookup.
        if (multitenant) {
            log.debug("Vai obter tenant do ContextHolder pois é multitenant");
            tenant = TenantContextHolder.getCurrentTenantId();
        } else {
            log.debug("Como não está configurado multiclient, vai obter tenant da propriedade ou do único");
            // Example: the property "abc" returns "abc" with no remote call, while a property of
            // only spaces counts as blank, so the client is asked.
            tenant = StringUtils.isNotBlank(tenantId) ? tenantId : this.getTenantFixoFromUnico();

        }
        if (log.isDebugEnabled())
            log.debug("Tenant atual: {}", tenant);
        return tenant;
	}

}
