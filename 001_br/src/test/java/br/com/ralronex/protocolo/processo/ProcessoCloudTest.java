package br.com.ralronex.protocolo.processo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.web.client.RestTemplate;

/**
 * Profile cloud: the people that only unico has are taken into protocolo, and the user signed in by the
 * sign-in service evaluates a process under their login.
 */
@ActiveProfiles(value = {"cloud", "testdb"}, inheritProfiles = false)
class ProcessoCloudTest extends ProcessoTestBase {

	@Autowired
	private JdbcTemplate jdbc;

	@Value("${eureka-host}/unico-api")
	private String unico;

	@Test
	void pessoaQueSoOUnicoTemAtivaEntraNoProtocolo() throws Exception {
		String cpf = cpf();
		long id = enviar(post("/api/pessoas"), dadosPessoa(cpf, null)).get("id").asLong();
		jdbc.update("update pessoa set ativo = 'N' where codpessoa = ?", id);
		new RestTemplate().postForObject(unico + "/rest/pessoas", Map.of("id", id, "cnpjCpf", cpf, "nome", "Pessoa do Unico",
				"inativo", false), Map.class);

		assertThat(obter("/api/pessoas/consultapessoa/" + cpf).get("id").asLong()).isEqualTo(id);
		assertThat(new RestTemplate().getForObject(unico + "/rest/pessoas/{id}", JsonNode.class, id).get("protocolo").asBoolean())
				.isTrue();
		assertThat(obter("/api/pessoas/consultapessoa/" + cpf()).path("id").asLong()).isZero();
	}

	@Test
	void usuarioDoKeycloakAvaliaOProcessoExterno() throws Exception {
		JsonNode processo = abrirProcesso();
		Object[] chave = {processo.get("tipo").get("id").asLong(), processo.get("numero").asLong(), processo.get("ano").asLong()};
		jdbc.update("update processos set externo = 'S' where entidade = 1 and tipo = ? and numero = ? and ano = ?", chave);

		enviar(post("/api/processos/avaliacao"), Map.of("tipo", chave[0], "numero", chave[1], "ano", chave[2], "entidade", 1));
		assertThat(jdbc.queryForMap("select processoavaliado, usuarioavaliador from processos where entidade = 1 and tipo = ?"
				+ " and numero = ? and ano = ?", chave)).containsEntry("processoavaliado", "S").containsEntry("usuarioavaliador", USUARIO);
	}
}
