/*
 * Swaps the Authorization header on outgoing Feign requests for a token from
 * AuthenticationClientUnico when the service runs in unico mode outside cloud mode, except for
 * calls to the painel API.
 */
package br.com.ralronex.protocolo.interceptor;

import br.com.ralronex.protocolo.security.AuthenticationClientUnico;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class UnicoAuthenticationInterceptorRequestInterceptor implements RequestInterceptor {

	private final AuthenticationClientUnico authenticationClientUnico;
	private final ProtocoloConfigService protocoloConfigService;

	public UnicoAuthenticationInterceptorRequestInterceptor(AuthenticationClientUnico authenticationClientUnico, ProtocoloConfigService protocoloConfigService) {
		this.authenticationClientUnico = authenticationClientUnico;
		this.protocoloConfigService = protocoloConfigService;
	}


	@Override
	public void apply(RequestTemplate template) {
		Boolean isUnico = protocoloConfigService.isUnicoWhathever();

		// A missing target or URL counts as not a painel request, so the token swap may still
		// apply.
		boolean isRequestToPainel = Objects.nonNull(template.feignTarget())
									&& Objects.nonNull(template.feignTarget().url())
									&& template.feignTarget().url().contains("/painel-api/api");

		if(isUnico && !isRequestToPainel && !protocoloConfigService.isModoCloud()) {
			template.removeHeader("Authorization");
			template.header("Authorization", authenticationClientUnico.authenticateAndReturnToken());
			// X-AUTHORIZATION is also removed, leaving the unico token as the request's only
			// authorization header.
			template.removeHeader("X-AUTHORIZATION");
		}

	}
}
