package br.com.ralronex.protocolo.perfis;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.ralronex.protocolo.ProtocoloIntegrationTest;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.ActiveProfiles;

/**
 * Profile onpremise: the user signs in by the sign-in service, and the licence check, whose server
 * refuses every licence, keeps all but its excluded paths shut.
 */
@ActiveProfiles(value = {"onpremise", "testdb"}, inheritProfiles = false)
class PerfilOnpremiseTest extends ProtocoloIntegrationTest {

	@Test
	void semLicencaSoOsCaminhosExcluidosRespondem() throws Exception {
		mockMvc.perform(autenticado(get("/api/situacoes")))
				.andExpect(status().isForbidden())
				.andExpect(status().reason("A licença do módulo 4 não foi validada para a entidade Prefeitura Exemplo"));
		mockMvc.perform(autenticado(get("/api/entidades"))).andExpect(status().isOk());
		mockMvc.perform(get("/api/situacoes").header("ENTIDADE", "1")).andExpect(status().isUnauthorized());
	}
}
