package br.com.ralronex.protocolo.interceptor;

import java.io.IOException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.keycloak.admin.client.Keycloak;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Filtro necessário para requisições do consoleclient. Este filtro coloca o token emitido no realm OxyRalronex em toda requisição enviada pelo consoleclient
 */
@RequiredArgsConstructor
@Slf4j
public class ConsoleRequestInterceptorOnPremise implements ClientHttpRequestInterceptor {

	private final Keycloak keycloak;

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
		log.info("Gerando token no realm OxyRalronex para requisição do consoleclient");
        // Uses set, not add, so any authorization header already on the request is replaced. A
        // token is requested from the Keycloak token manager for every outgoing consoleclient
        // request.
        request.getHeaders().set("authorization", "Bearer " + this.keycloak.tokenManager().getAccessToken().getToken());
        return execution.execute(request, body);
    }

}
