package br.com.ralronex.protocolo.processo;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.ActiveProfiles;

/**
 * Profile unico: the user signed in by the sign-in service opens a process, registered under their login.
 */
@ActiveProfiles(value = {"unico", "testdb"}, inheritProfiles = false)
class ProcessoUnicoTest extends ProcessoTestBase {

	@Test
	void usuarioDoKeycloakAbreUmProcesso() throws Exception {
		JsonNode processo = abrirProcesso();

		JsonNode gravado = obter("/api/processos?" + chave(processo));
		assertThat(gravado.get("usuarioRegistro").asText()).isEqualTo(USUARIO);
		assertThat(gravado.get("externo").asBoolean()).isFalse();
	}
}
