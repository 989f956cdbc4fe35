/*
 * Exposes REST endpoints under /api/usuarios-ausencias for UsuarioAusencia records keyed by a Long
 * id. The findOne, save, update and remove overrides only bind HTTP verbs and paths to the
 * BaseResourceDTO implementations and pass their arguments through unchanged. The extra
 * findAusencias endpoint skips the base class. It asks UsuarioAusenciaService for a user's
 * absences, optionally with a date.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.UsuarioAusencia;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;
import br.com.ralronex.protocolo.service.UsuarioAusenciaService;

import java.time.LocalDate;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The UsuarioAusenciaResource class
 */
@RestController
@RequestMapping("/api/usuarios-ausencias")
public class UsuarioAusenciaResource extends BaseResourceDTO<UsuarioAusencia, Long, UsuarioAusenciaDTO> {

    /**
     * Field-injected. In this class it is used only by findAusencias, while the CRUD handlers rely
     * on the base class's service.
     */
    @Autowired
    private UsuarioAusenciaService service;

    /**
     * Serves GET /api/usuarios-ausencias/ausencias/{usuario}. The data parameter must be an ISO
     * date in yyyy-MM-dd form, and when it is omitted null is passed to the service.
     */
    @GetMapping("/ausencias/{usuario}")
    public ResponseEntity<List<UsuarioAusenciaDTO>> findAusencias(
            @PathVariable(name = "usuario") String usuarioId,
            @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
            @RequestParam(name="data", required = false) LocalDate data) {

        // The service result is returned as-is with status 200, including when the list is empty.
        return ResponseEntity.ok(service.findAusencias(usuarioId, data));
    }

    @GetMapping(value = "/{id}")
    @Override
    public ResponseEntity<UsuarioAusenciaDTO> findOne(@PathVariable Long id) {
        return super.findOne(id);
    }

    @PostMapping
    @Override
    public ResponseEntity<UsuarioAusenciaDTO> save(
            @RequestBody @Valid UsuarioAusenciaDTO dto,
            Authentication authentication,
            UriComponentsBuilder builder,
            HttpServletRequest request) {
        return super.save(dto, authentication, builder, request);
    }

    /**
     * The record is chosen by the path id. The body is validated before the base update runs.
     */
    @PutMapping(value = "/{id}")
    @Override
    public ResponseEntity<UsuarioAusenciaDTO> update(
            @RequestBody @Valid UsuarioAusenciaDTO dto,
            @PathVariable Long id,
            Authentication authentication) {
        return super.update(dto, id, authentication);
    }

    /**
     * Deletes by the plain Long id; no Entidade is involved in this key.
     */
    @DeleteMapping(value = "/{id}")
    @Override
    public ResponseEntity<Void> remove(@PathVariable Long id) {
        return super.remove(id);
    }
}
