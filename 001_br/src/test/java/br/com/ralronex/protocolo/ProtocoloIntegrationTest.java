package br.com.ralronex.protocolo;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.keycloak.OAuth2Constants;
import org.keycloak.admin.client.CreatedResponseUtil;
import org.keycloak.admin.client.KeycloakBuilder;
import org.keycloak.admin.client.resource.RealmResource;
import org.keycloak.representations.idm.CredentialRepresentation;
import org.keycloak.representations.idm.RoleRepresentation;
import org.keycloak.representations.idm.UserRepresentation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the tests: the whole program in profile standalone on the test database, listening on a
 * port of its own (the program calls itself through it), reached through HTTP as a client reaches it,
 * signed in as the seeded user. Every test class of one set of profiles shares one Spring context; the
 * classes of the Keycloak profiles (cloud, unico, onpremise) sign in through the sign-in stand-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@ActiveProfiles({"standalone", "testdb"})
public abstract class ProtocoloIntegrationTest {

	protected static final String USUARIO = "admin";
	protected static final String SENHA = "admin";
	protected static final String REALM = "protocolo";
	/** The tenant of the tests of profile cloud (application-testdb.yml). */
	protected static final String TENANT = "prefeitura";

	@Autowired
	protected MockMvc mockMvc;

	@Autowired
	protected ObjectMapper objectMapper;

	@Autowired
	private Environment ambiente;

	@Value("${eureka-host}/auth")
	private String keycloak;

	private String token;

	/** The seeded user's token: by the program's own sign-in in standalone, else by the sign-in service's. */
	protected String token() throws Exception {
		if (token == null) {
			if (ambiente.acceptsProfiles(Profiles.of("standalone"))) {
				String body = mockMvc.perform(post("/api/authenticate").contentType(MediaType.APPLICATION_JSON)
						.content(json(Map.of("username", USUARIO, "password", SENHA))))
						.andExpect(status().isOk())
						.andReturn().getResponse().getContentAsString();
				token = objectMapper.readTree(body).get("token").asText();
			} else {
				usuarioKeycloak(USUARIO, SENHA);
				token = tokenKeycloak(USUARIO, SENHA);
			}
		}
		return token;
	}

	/** The admin API of the sign-in service (Keycloak) at eureka-host/auth, realm protocolo, as the program's client. */
	protected RealmResource realmKeycloak() {
		return KeycloakBuilder.builder().serverUrl(keycloak).realm(REALM).clientId("protocolo-api")
				.clientSecret("protocolo-api-secret").grantType(OAuth2Constants.CLIENT_CREDENTIALS).build().realm(REALM);
	}

	/** Gives the sign-in service a user with this password and realm roles; its id (null when it already had it). */
	protected String usuarioKeycloak(String username, String senha, String... papeis) {
		CredentialRepresentation credencial = new CredentialRepresentation();
		credencial.setType(CredentialRepresentation.PASSWORD);
		credencial.setValue(senha);
		UserRepresentation usuario = new UserRepresentation();
		usuario.setUsername(username);
		usuario.setEnabled(true);
		usuario.setCredentials(List.of(credencial));
		try (Response resposta = realmKeycloak().users().create(usuario)) {
			if (resposta.getStatus() == HttpStatus.CONFLICT.value()) {
				return null;
			}
			String id = CreatedResponseUtil.getCreatedId(resposta);
			if (papeis.length > 0) {
				realmKeycloak().users().get(id).roles().realmLevel().add(Arrays.stream(papeis).map(nome -> {
					RoleRepresentation papel = new RoleRepresentation();
					papel.setName(nome);
					return papel;
				}).toList());
			}
			return id;
		}
	}

	/** A token of the sign-in service for this user, by the password grant, as the front end gets it. */
	protected String tokenKeycloak(String username, String senha) {
		MultiValueMap<String, String> pedido = new LinkedMultiValueMap<>();
		pedido.add("grant_type", "password");
		pedido.add("client_id", "protocolo-api");
		pedido.add("client_secret", "protocolo-api-secret");
		pedido.add("username", username);
		pedido.add("password", senha);
		return (String) new RestTemplate().postForObject(keycloak + "/realms/" + REALM + "/protocol/openid-connect/token",
				pedido, Map.class).get("access_token");
	}

	/**
	 * The headers every request of the front end carries: the token, the entidade and the exercise; outside
	 * standalone also the host the gateway was asked for, whose first label names the tenant.
	 */
	protected MockHttpServletRequestBuilder autenticado(MockHttpServletRequestBuilder request) throws Exception {
		if (!ambiente.acceptsProfiles(Profiles.of("standalone"))) {
			request.header("X-Forwarded-Host", TENANT + ".exemplo.gov.br");
		}
		return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + token())
				.header("ENTIDADE", "1")
				.header("EXERCICIO", "0");
	}

	protected String json(Object valor) throws Exception {
		return objectMapper.writeValueAsString(valor);
	}
}
