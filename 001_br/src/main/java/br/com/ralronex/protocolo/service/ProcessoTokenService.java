/*
 * Checks that a citizen's bearer token is a valid RSA-signed JWT from an accepted issuer and that
 * its preferred_username equals a given CPF. isTokenCidadaoValid screens the inputs. decodeToken
 * then parses the token, picks the issuer's signing keys from a per-issuer cache filled by
 * getVerifiersFromIssuer, and verifies the signature and time claims. The algorithms cache is
 * shared by all callers, and an optional Clock replaces the default clock for the time checks.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.exception.TokenException;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.Clock;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.security.interfaces.RSAPublicKey;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.keycloak.jose.jwk.JSONWebKeySet;
import org.keycloak.jose.jwk.JWK;
import org.keycloak.util.JWKSUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
@Slf4j
public class ProcessoTokenService {

    // Algoritmos de verificação por issuer e, dentro dele, por key id
    private final Map<String, Map<String, Algorithm>> algorithms = new ConcurrentHashMap<>();

    private final RestTemplate restTemplate;

    /**
     * When set, exp and the other time claims are checked against this clock; when null, the
     * library default is used.
     */
    @Setter
    private Clock clock;

    @Autowired
    public ProcessoTokenService(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * Issuer and key id are read before any signature check, so validateIssuer is what limits
     * which key sets get fetched. TokenExpiredException must be caught before its parent
     * JWTVerificationException, or expired tokens would be reported as fatal bad signatures.
     */
    private DecodedJWT decodeToken(String tokenCidadao) {
        try {
            final DecodedJWT decodedTokenCidadao = JWT.decode(tokenCidadao);
            // Keys are fetched once per issuer and kept for the life of the service. A key id
            // missing from that set makes the set be fetched again, and is rejected if still
            // missing. If the fetch throws, nothing is cached.
            Map<String, Algorithm> allVerifiers = algorithms.computeIfAbsent(decodedTokenCidadao.getIssuer(),
                    this::getVerifiersFromIssuer);
            if (!allVerifiers.containsKey(decodedTokenCidadao.getKeyId())) {
                allVerifiers = getVerifiersFromIssuer(decodedTokenCidadao.getIssuer());
                algorithms.put(decodedTokenCidadao.getIssuer(), allVerifiers);
            }
            final Algorithm algorithm = Optional.ofNullable(allVerifiers.get(decodedTokenCidadao.getKeyId()))
                    .orElseThrow(() -> new TokenException("O KeyID informado no Token é inválido"));
            // Verifying through the Algorithm checks only the signature; the JWTVerifier below
            // also checks the signature and the exp, nbf and iat claims.
            algorithm.verify(decodedTokenCidadao);
            return getVerifier(algorithm).verify(decodedTokenCidadao);
        } catch (JWTDecodeException e) {
            throw new TokenException("Formato do Token inválido", e);
        } catch (TokenExpiredException e) {
            throw new TokenException("Token expirado", e);
        } catch (JWTVerificationException e) {
            throw new TokenException.Fatal("Assinatura do Token inválida", e);
        }
    }

    /**
     * build(Clock) is reached through the BaseVerification cast. No claims are required beyond the
     * library's default checks.
     */
    private JWTVerifier getVerifier(Algorithm algorithm) {
        JWTVerifier.BaseVerification verifier = (JWTVerifier.BaseVerification) JWT.require(algorithm);
        return Objects.nonNull(clock) ? verifier.build(clock) : verifier.build();
    }

    /**
     * The issuer must be an https URL whose host ends with the fixed domain in the pattern and is
     * followed by a slash. The host part cannot contain '/', '?', '#' or '@', so the domain cannot
     * sit in a path, query or user-info part.
     */
    private void validateIssuer(String issuer) {
        if (StringUtils.isBlank(issuer)) {
            throw new TokenException.Fatal("Issuer em branco");
        }
        if (!issuer.matches("https://[^/?#@]*\\.acme\\.example/.*")) {
            throw new TokenException.Fatal("Token não foi gerado pela Acme");
        }
    }

    /**
     * The issuer is validated before any request, so a rejected issuer fetches nothing. Only
     * signature keys are kept, each cast to an RSA public key and wrapped in a verify-only RS256
     * algorithm with no private key; a non-RSA key fails the cast. A fetch error or a null body
     * throws TokenException.
     */
    private Map<String, Algorithm> getVerifiersFromIssuer(String issuer) {
        validateIssuer(issuer);
        String url = String.format("%s/protocol/openid-connect/certs", issuer);
        log.debug("Obtendo certificados da URL {}", url);
        JSONWebKeySet keys;
        try {
            keys = restTemplate.getForEntity(url, JSONWebKeySet.class).getBody();
        } catch (RestClientException e) {
            throw new TokenException(String.format("Falha ao obter certificados do Keycloak pela url %s", url), e);
        }
        if (Objects.isNull(keys)) {
            throw new TokenException("Resposta inválida do Keycloak");
        }
        final Map<String, Algorithm> result = new ConcurrentHashMap<>();
        JWKSUtils
                .getKeysForUse(keys, JWK.Use.SIG)
                .forEach((kid, publicKey) -> result.computeIfAbsent(kid, k -> Algorithm.RSA256((RSAPublicKey) publicKey, null)));
        return result;
    }

    /**
     * Blank input or an invalid CPF returns false. A valid CPF that differs from the token's user
     * throws TokenException, as do token failures. Every "Bearer " occurrence is removed, not only
     * a leading one, and the CPF must equal the claim character for character.
     */
    public boolean isTokenCidadaoValid(String tokenCidadao, String cpf) {
        if (StringUtils.isBlank(tokenCidadao) || StringUtils.isBlank(cpf)) {
            log.trace("Token do Cidadão ou CPF em branco");
            return false;
        }
        if (!CpfCnpjAdmUtils.isValid(cpf)) {
            log.trace("O CPF informado é inválido, talvez seja a senha");
            return false;
        }
        tokenCidadao = tokenCidadao.replace("Bearer ", "");
        final String cpfToken = getCpfFromToken(tokenCidadao);
        if (!cpf.equals(cpfToken)) {
            throw new TokenException("O usuário logado não possui permissão para acessar o processo através deste CPF");
        }
        log.debug("Utilizou o token do cidadão {} para não precisar da senha", cpfToken);
        return true;
    }

    /**
     * Whether getClaim gives null or a claim whose asString is null, the Optional ends empty and
     * TokenException is thrown.
     */
    private String getCpfFromToken(String tokenCidadao) {
        DecodedJWT decodedTokenCidadao = decodeToken(tokenCidadao);
        return Optional.ofNullable(decodedTokenCidadao.getClaim("preferred_username"))
            .map(Claim::asString)
            .orElseThrow(() -> new TokenException("Usuário não informado no token"));
    }
}
