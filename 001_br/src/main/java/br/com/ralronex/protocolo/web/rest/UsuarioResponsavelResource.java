/*
 * Exposes read and update endpoints under /api/usuariosResponsaveis for UsuarioResponsavel records
 * keyed by a String id. Both overrides only bind GET and PUT on /{id} to the BaseResourceDTO
 * implementations and pass their arguments through unchanged. This class declares no create or
 * delete mapping.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.UsuarioResponsavel;
import br.com.ralronex.protocolo.dto.UsuarioResponsavelDTO;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The UsuarioResponsavelResource class
 */
@RestController
@RequestMapping("/api/usuariosResponsaveis")
public class UsuarioResponsavelResource extends BaseResourceDTO<UsuarioResponsavel, String, UsuarioResponsavelDTO> {

    /**
     * The String path id is passed directly as the key.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/{id}")
    @Override
    public ResponseEntity<UsuarioResponsavelDTO> findOne(@PathVariable String id) {
        return super.findOne(id);
    }

    @RequestMapping(method = RequestMethod.PUT, value = "/{id}")
    @Override
    public ResponseEntity<UsuarioResponsavelDTO> update(@RequestBody @Valid UsuarioResponsavelDTO dto,
            @PathVariable String id, Authentication authentication) {
        return super.update(dto, id, authentication);
    }

}
