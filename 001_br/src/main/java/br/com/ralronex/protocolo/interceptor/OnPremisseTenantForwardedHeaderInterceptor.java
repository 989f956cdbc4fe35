/*
 * Adjusts outgoing Feign requests for on-premise setups: it strips the Authorization header from
 * calls to the unico-api when the cloud profile is off, and rewrites x-forwarded-host to the
 * configured tenant with an '.any' suffix.
 */
package br.com.ralronex.protocolo.interceptor;

import br.com.ralronex.protocolo.service.util.ActiveProfileUtils;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Order(5)
public class OnPremisseTenantForwardedHeaderInterceptor implements RequestInterceptor {
	
	public static final String FORWARDED_HEADER = "x-forwarded-host";
	
	@Value("${ralronex.tenantId:}")
    private String tenantId;

	/**
	 * Defaults to false when the property is absent.
	 */
	@Value("${ralronex.unicoParcial:false}")
    private Boolean unicoParcial;

	private final Environment environment;

	public OnPremisseTenantForwardedHeaderInterceptor(Environment environment) {
		this.environment = environment;
	}

	public boolean isCloud() {
		return ActiveProfileUtils.isProfileActive(environment, "cloud");
	}

	/**
	 * True when the 'unico' profile is active or ralronex.unicoParcial is set.
	 */
	public Boolean isUnicoWhathever() {
		return ActiveProfileUtils.isProfileActive(environment, "unico") || unicoParcial;
	}

	@Override
	public void apply(RequestTemplate template) {
		
		// Every check must pass, and a missing target or URL yields false, so the token stays on
		// the request.
		boolean isRequestToUnicoOnPremise = !isCloud() 
											&& isUnicoWhathever() 
											&& Objects.nonNull(template.feignTarget())
											&& Objects.nonNull(template.feignTarget().url()) 
											&& template.feignTarget().url().contains("unico-api");


		if(isRequestToUnicoOnPremise) {
			removeKeycloakTokenForUnicoClientAuth(template);
		}

		if (StringUtils.isNotBlank(tenantId)) {
			
			template.removeHeader(FORWARDED_HEADER);
			// With tenantId 'abc' the header becomes 'abc.any', and any earlier value of the
			// header is removed first.
			template.header(FORWARDED_HEADER, String.format("%s.any", tenantId));
			
        }
	}
	
	private static void removeKeycloakTokenForUnicoClientAuth(RequestTemplate template) {
		template.removeHeader("Authorization");
	}
}
