/*
 * Returns profile data for the caller. The user record and its default entity are both looked up
 * by the authenticated name, mapped to DTOs and merged into one UserInfoDTO.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.UserInfoDTO;
import br.com.ralronex.protocolo.service.UsuarioService;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class ProtocoloUserinfoResource {

    private final UsuarioService usuarioService;
    private final ProtocoloMapper mapper;

    public ProtocoloUserinfoResource(UsuarioService usuarioService,
                                     ProtocoloMapper mapper) {
        this.usuarioService = usuarioService;
        this.mapper = mapper;
    }

    /**
     * Spring injects the current Authentication, and its name is the key for both service lookups.
     */
    @GetMapping("/userinfo")
    public ResponseEntity<UserInfoDTO> getUsuarioPermissao(Authentication auth) {

        final Usuario usuario = this.usuarioService.findUsuarioByName(auth.getName());
        final Entidade entidadePadrao = this.getEntidadePadraoUsuario(auth.getName());

        UserInfoDTO user = mapper.toUsuarioPermissaoDTO(usuario);
        // The default entity is mapped separately and attached after the main mapping.
        user.setEntidadePadrao(mapper.toEntidadeDTO(entidadePadrao));

        // These two flags are copied straight from the Usuario after mapping, so the DTO holds the
        // entity's values whatever the mapper set.
        user.setEditarProcessoTramitado(usuario.getEditarProcessoTramitado());
        user.setOuvidor(usuario.getOuvidor());
        return ResponseEntity.ok(user);
    }


    /**
     * Reads the default entity out of the composite id of the user-entity link that the service
     * returns for this user name.
     */
    private Entidade getEntidadePadraoUsuario(String username){
        return this.usuarioService.getUsuarioEntidadePadraoUsuario(username).getId().getEntidade();
    }
}
