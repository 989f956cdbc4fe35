/*
 * Issues a bearer token for a username and password, and is registered only when the standalone
 * profile is active. The credentials go to the AuthenticationManager, and the resulting
 * Authentication is stored in the security context. That Authentication is then passed to the
 * TokenGenerator, and the same token is returned both in the Authorization header and in the body.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.domain.AuthenticationDetails;
import br.com.ralronex.core.security.jwt.TokenGenerator;
import br.com.ralronex.core.web.rest.dto.LoginDTO;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.context.annotation.Profile;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Profile("standalone")
public class ProtocoloAuthenticationResource {

    private final TokenGenerator tokenGenerator;
    private final AuthenticationManager authenticationManager;

    public ProtocoloAuthenticationResource(TokenGenerator tokenGenerator, AuthenticationManager authenticationManager) {
        this.tokenGenerator = tokenGenerator;
        this.authenticationManager = authenticationManager;
    }

    /**
     * Spring's AuthenticationManager throws on rejected credentials, so the header and body are
     * built only after a successful login.
     */
    @RequestMapping(value = "/api/authenticate", method = RequestMethod.POST)
    public ResponseEntity<AuthenticationDetails> authenticate(@Valid @RequestBody LoginDTO loginDTO,
                                                              HttpServletResponse response) {
        UsernamePasswordAuthenticationToken authenticationToken =
                new UsernamePasswordAuthenticationToken(loginDTO.getUsername(), loginDTO.getPassword());

        Authentication authentication = authenticationManager.authenticate(authenticationToken);
        // Stores the authenticated principal in the current security context for the rest of this
        // request.
        SecurityContextHolder.getContext().setAuthentication(authentication);
        // isTrue maps a null rememberMe to false, so an omitted flag produces the ordinary token.
        boolean rememberMe = BooleanUtils.isTrue(loginDTO.isRememberMe());

        String jwt = tokenGenerator.createToken(authentication, rememberMe);
        // The header value is "Bearer " followed by the token, the same string that goes into the
        // body.
        response.addHeader("Authorization", "Bearer " + jwt);

        AuthenticationDetails.AuthenticationDetailsBuilder authenticationDetails =
                AuthenticationDetails.builder().token(jwt);


        return ResponseEntity.ok(authenticationDetails.build());
    }

}
