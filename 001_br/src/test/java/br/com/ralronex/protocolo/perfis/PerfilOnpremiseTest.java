package br.com.ralronex.protocolo.perfis;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.ralronex.protocolo.ProtocoloIntegrationTest;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URI;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;

/**
 * Profile onpremise: the user signs in by the sign-in service, and the licence check, whose server
 * refuses every licence, keeps all but its excluded paths shut. Its answers are read over the
 * program's HTTP port, where the server's error dispatch runs.
 */
@ActiveProfiles(value = {"onpremise", "testdb"}, inheritProfiles = false)
class PerfilOnpremiseTest extends ProtocoloIntegrationTest {

	@Autowired
	private TestRestTemplate http;

	private ResponseEntity<JsonNode> pelaPorta(String caminho) throws Exception {
		return http.exchange(RequestEntity.get(URI.create(caminho)).header(HttpHeaders.AUTHORIZATION, "Bearer " + token())
				.header("ENTIDADE", "1").header("EXERCICIO", "0").header("X-Forwarded-Host", TENANT + ".exemplo.gov.br").build(),
				JsonNode.class);
	}

	@Test
	void semLicencaSoOsCaminhosExcluidosRespondem() throws Exception {
		ResponseEntity<JsonNode> recusa = pelaPorta("/api/situacoes");
		assertThat(recusa.getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		assertThat(recusa.getBody().get("message").asText())
				.isEqualTo("A licença do módulo 4 não foi validada para a entidade Prefeitura Exemplo");
		assertThat(pelaPorta("/api/info/sem-recurso").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		mockMvc.perform(autenticado(get("/api/entidades"))).andExpect(status().isOk());
		mockMvc.perform(get("/api/situacoes").header("ENTIDADE", "1")).andExpect(status().isUnauthorized());
	}
}
