/*
 * Exposes read-only user endpoints under /api/usuarios that answer from UsuarioCloudService. They
 * are registered only when the cloud Spring profile is active. Each handler wraps the service
 * result in a 200 response. Two handlers take an idKeycloak path value and two take no arguments
 * at all.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.adm.domain.support.UsuarioLogado;
import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.protocolo.service.UsuarioCloudService;

import org.springframework.context.annotation.Profile;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The UsuarioCloudResource class
 */
@RestController
@RequestMapping("/api/usuarios")
@Profile("cloud")
public class UsuarioCloudResource {

    /**
     * Sole collaborator, injected through the constructor.
     */
    private final UsuarioCloudService service;

    public UsuarioCloudResource(UsuarioCloudService service) {
        this.service = service;
    }

    /**
     * Reports whether a user with the given idKeycloak exists and returns the Boolean as the body.
     */
    @GetMapping(value = "/exists/{idKeycloak}")
    public ResponseEntity<Boolean> existsUserByIdKeycloak(@PathVariable(name = "idKeycloak") String idKeycloak) {
        return ResponseEntity.ok(service.existsUserByIdKeycloak(idKeycloak));
    }

    @GetMapping(value = "/{idKeycloak}/roles")
    public ResponseEntity<RolesUsuarioDTO> getAllRolesUser(@PathVariable(name = "idKeycloak") String idKeycloak) {
        return ResponseEntity.ok(service.getAllRolesUser(idKeycloak));
    }

    /**
     * The literal paths /me and /permissoes share the /api/usuarios prefix with UsuarioResource's
     * GET /{id}. Spring MVC prefers the literal pattern, so these requests are not routed to that
     * handler.
     */
    @GetMapping(value = "/me")
    public ResponseEntity<UsuarioLogado> usuarioLogado() {
        return ResponseEntity.ok(service.getUsuarioLogado());
    }

    /**
     * Shares its Java name with the path-variable overload above. Only the mapping and the
     * argument list tell the two apart.
     */
    @GetMapping(value = "/permissoes")
    public ResponseEntity<RolesUsuarioDTO> getAllRolesUser() {
        return ResponseEntity.ok(service.getPermissoesUsuario());
    }

}
