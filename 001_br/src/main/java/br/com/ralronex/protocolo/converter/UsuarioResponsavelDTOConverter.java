/*
 * Converts a UsuarioResponsavel entity into its DTO by copying only id and nome onto a new
 * instance. A null entity maps to null, so an absent responsible user stays absent instead of
 * turning into an empty DTO.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.UsuarioResponsavel;
import br.com.ralronex.protocolo.dto.UsuarioResponsavelDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UsuarioResponsavelDTOConverter implements DTOConverter<UsuarioResponsavel, UsuarioResponsavelDTO> {

    @Override
    public UsuarioResponsavel from(UsuarioResponsavelDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public UsuarioResponsavelDTO to(UsuarioResponsavel entity) {
        if ( entity == null ) {
            return null;
        }

        UsuarioResponsavelDTO usuarioResponsavelDTO = new UsuarioResponsavelDTO();

        // Only these two fields reach the DTO; every other field of the new instance keeps its
        // default.
        usuarioResponsavelDTO.setId( entity.getId() );
        usuarioResponsavelDTO.setNome( entity.getNome() );

        return usuarioResponsavelDTO;
    }
}
