/*
 * Maps a TipoParticipante entity to a TipoParticipanteDTO that carries its id and description, and
 * returns null for a null entity.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoParticipante;
import br.com.ralronex.protocolo.dto.TipoParticipanteDTO;

import org.apache.commons.lang3.NotImplementedException;

public class TipoParticipanteDTOConverter implements DTOConverter<TipoParticipante, TipoParticipanteDTO> {

    @Override
    public TipoParticipante from(TipoParticipanteDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    /**
     * The id is read through getId_2() and written as the DTO's id. No other entity field is read.
     */
    @Override
    public TipoParticipanteDTO to(TipoParticipante entity) {
        if (entity == null) {
            return null;
        }

        TipoParticipanteDTO tipoParticipanteDTO = new TipoParticipanteDTO();

        tipoParticipanteDTO.setId( entity.getId_2() );
        tipoParticipanteDTO.setDescricao( entity.getDescricao() );

        return tipoParticipanteDTO;
    }
}
