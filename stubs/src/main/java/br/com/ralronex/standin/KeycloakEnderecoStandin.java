// Stand-in for the sign-in service (Keycloak), which is not part of this program and is not rebuilt: where
// the program's adapter files find it.
package br.com.ralronex.standin;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

/**
 * The program's Keycloak adapter files name their server as ${keycloak.auth-server-url:...}, which Keycloak
 * reads from the system properties. With the stand-ins on, that is the sign-in stand-in at eureka-host/auth,
 * unless the property was given at the start.
 */
public class KeycloakEnderecoStandin implements EnvironmentPostProcessor {

    static final String PROPRIEDADE = "keycloak.auth-server-url";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment ambiente, SpringApplication aplicacao) {
        if (ambiente.getProperty("ralronex.standins.enabled", Boolean.class, false) && System.getProperty(PROPRIEDADE) == null) {
            System.setProperty(PROPRIEDADE, ambiente.getProperty("eureka-host", "http://localhost:8761") + "/auth");
        }
    }
}
