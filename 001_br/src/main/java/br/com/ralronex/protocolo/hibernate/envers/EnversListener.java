/*
 * Hibernate Envers revision listener that records who made each new revision. After the base
 * listener has run, the revision is cast to RevisionProtocolo and given a user name. If
 * HeaderContextHolder holds a token, the name comes from that token's preferred_username claim,
 * once the token is verified against the tenant's Keycloak deployment. Otherwise the name comes
 * from the Spring Security context, with a CLIENT_ID header value appended when one is present.
 */
package br.com.ralronex.protocolo.hibernate.envers;

import br.com.ralronex.adm.utils.ApplicationContextHolder;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionListenerDefault;
import br.com.ralronex.core.utils.SecurityUtils;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.keycloakmultirealm.resolver.KeycloakResolver;
import br.com.ralronex.multitenant.context.HeaderContextHolder;

import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.boot.model.naming.PhysicalNamingStrategy;
import org.keycloak.adapters.KeycloakDeployment;
import org.keycloak.adapters.rotation.AdapterTokenVerifier;
import org.keycloak.representations.JsonWebToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

@Slf4j
public class EnversListener extends RevisionListenerDefault {

	private static final String PREFERRED_USERNAME = "preferred_username";

	public EnversListener(Optional<PhysicalNamingStrategy> physicalNamingStrategy) {
		super(physicalNamingStrategy);
	}

	@Override
	public void newRevision(Object revisionEntity) {
		super.newRevision(revisionEntity);

		// The cast assumes Envers is set up with RevisionProtocolo as its revision entity; any
		// other type fails here with ClassCastException.
		var rev = (RevisionProtocolo) revisionEntity;

		useAuthentication(rev);
	}

	private void useAuthentication(RevisionProtocolo rev) {
		// A token in the header holder takes priority; the security context is read only when that
		// token is null.
		if (Objects.nonNull(HeaderContextHolder.getXAuthorizationToken())) {
			handleXAuthorizationToken(rev);
			return;
		}

		handleAuthorization(rev);
	}

	private static void handleAuthorization(RevisionProtocolo rev) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		log.debug("Authentication: {}", authentication);

		if (authentication != null) {

			String username = SecurityUtils.getUsername();
			// A blank username leaves the revision's user name unchanged.
			if (StringUtils.isNotBlank(username)) {
				rev.setUserName(username);
			}

			// A CLIENT_ID header overrides the name set above: authentication name "u1" and client
			// "web" give "u1@web".
			if (ContextHolder.getHeaderValueStr("CLIENT_ID") != null) {
				String clientId = ContextHolder.getHeaderValueStr("CLIENT_ID");
				rev.setUserName(String.format("%s@%s", authentication.getName(), clientId));
			}
		}
	}

	private static void handleXAuthorizationToken(RevisionProtocolo rev) {
		try {
			// The token is read only once its signature checks out against the keys of the tenant's realm.
			KeycloakDeployment deployment = ApplicationContextHolder.get().getBean(KeycloakResolver.class).getKeycloakDeployment();
			JsonWebToken jsonWebToken = AdapterTokenVerifier.createVerifier(HeaderContextHolder.getXAuthorizationToken(), deployment, false,
					JsonWebToken.class).verify().getToken();
			// An expired token is rejected with a message asking the user to log in again.
			if (jsonWebToken.isExpired()) {
				throw new IllegalArgumentException("O token expirou. Faça login novamente.");
			}

			Object preferredUsername = jsonWebToken.getOtherClaims().get(PREFERRED_USERNAME);
			rev.setUserName(Optional.ofNullable(preferredUsername).map(Object::toString)
					.orElseThrow(() -> new IllegalArgumentException("Usuário não encontrado no token")));
		} catch (IllegalArgumentException ex) {
			// Rethrowing here keeps the expiry and missing-user messages intact, since the general
			// catch below would otherwise wrap them.
			throw ex;

		} catch (Exception ex) {
			// Any other failure, such as a failed signature check or a missing resolver bean,
			// propagates out of newRevision as IllegalStateException with the cause attached.
			throw new IllegalStateException("Erro ao obter o token de autorização", ex);
		}
	}

}
