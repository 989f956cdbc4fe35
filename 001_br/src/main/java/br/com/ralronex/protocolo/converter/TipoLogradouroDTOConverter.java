/*
 * Maps a TipoLogradouro entity to a TipoLogradouroDTO that holds its id and description, and maps
 * null to null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoLogradouro;
import br.com.ralronex.protocolo.dto.TipoLogradouroDTO;

import org.apache.commons.lang3.NotImplementedException;

public class TipoLogradouroDTOConverter implements DTOConverter<TipoLogradouro, TipoLogradouroDTO> {

    @Override
    public TipoLogradouro from(TipoLogradouroDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    /**
     * The DTO id is read from getId_2(). No other entity field is read.
     */
    @Override
    public TipoLogradouroDTO to(TipoLogradouro entity) {
        if (entity == null) {
            return null;
        }

        TipoLogradouroDTO tipoLogradouroDTO = new TipoLogradouroDTO();

        tipoLogradouroDTO.setId( entity.getId_2() );
        tipoLogradouroDTO.setDescricao( entity.getDescricao() );

        return tipoLogradouroDTO;
    }
}
