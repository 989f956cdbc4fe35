// Stand-in for the console service (the central administration of the tenants), which is not part of
// this program and can't be had here: only the calls this program makes.
package br.com.ralronex.standin;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.keycloak.representations.AccessToken;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Keeps what the console's own screens set: the configuration of each tenant and module (its attributes),
 * the clients (tenants), the users, their entidades and their roles in each entidade and module. Each is
 * answered, at its path, as it was given; 404 when it was not. A read with a token of the sign-in stand-in
 * must carry a valid one, and who read is kept.
 */
@RestController
@RequestMapping("/console-api/api")
public class ConsoleStandin {

    private final Map<String, Object> dados = new ConcurrentHashMap<>();
    private final Map<String, String> leitores = new ConcurrentHashMap<>();
    private final KeycloakStandin keycloak;

    public ConsoleStandin(KeycloakStandin keycloak) {
        this.keycloak = keycloak;
    }

    @GetMapping({"/tenants/{tenant}/modulos/{modulo}", "/clientes/tenant/{tenant}", "/usuarios/{usuario}",
            "/usuarios/{usuario}/entidades", "/usuarios/{usuario}/entidades/{entidade}/modulos/{modulo}/roles"})
    public ResponseEntity<Object> buscar(HttpServletRequest pedido,
                                         @RequestHeader(value = HttpHeaders.AUTHORIZATION, required = false) String autorizacao) {
        if (autorizacao != null) {
            AccessToken token = keycloak.verificado(autorizacao);
            leitores.put(pedido.getRequestURI(), token.getIssuer() + "#" + token.getPreferredUsername());
        }
        return ResponseEntity.of(Optional.ofNullable(dados.get(pedido.getRequestURI())));
    }

    /** Who last read this path with a token of the sign-in stand-in: its realm's address, '#', its user. */
    public String leitor(String caminho) {
        return leitores.get(caminho);
    }

    @PutMapping({"/tenants/{tenant}/modulos/{modulo}", "/clientes/tenant/{tenant}", "/usuarios/{usuario}",
            "/usuarios/{usuario}/entidades/{entidade}/modulos/{modulo}/roles"})
    public Map<String, Object> salvar(HttpServletRequest pedido, @RequestBody Map<String, Object> valor) {
        dados.put(pedido.getRequestURI(), valor);
        return valor;
    }

    @PutMapping("/usuarios/{usuario}/entidades")
    public List<Object> salvarEntidades(HttpServletRequest pedido, @RequestBody List<Object> entidades) {
        dados.put(pedido.getRequestURI(), entidades);
        return entidades;
    }
}
