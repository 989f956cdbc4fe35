/*
 * Copies id, description and type between TipoOrigemProtocolo entities and their DTOs in both
 * directions. from writes the id with setId, while to reads it back through getId_2().
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoOrigemProtocolo;
import br.com.ralronex.protocolo.dto.TipoOrigemProtocoloDTO;

import java.util.Objects;

public class TipoOrigemProtocoloDTOConverter implements DTOConverter<TipoOrigemProtocolo, TipoOrigemProtocoloDTO> {


    /**
     * Builds a new entity from the DTO values, and the type is passed across with no conversion.
     */
    @Override
    public TipoOrigemProtocolo from(TipoOrigemProtocoloDTO dto) {

        TipoOrigemProtocolo tipoOrigemProtocolo = new TipoOrigemProtocolo();

        tipoOrigemProtocolo.setId(dto.getId());
        tipoOrigemProtocolo.setDescricao(dto.getDescricao());
        tipoOrigemProtocolo.setTipo(dto.getTipo());

        return tipoOrigemProtocolo;
    }

    /**
     * A null entity yields null, and the same three fields are copied back into a new DTO.
     */
    @Override
    public TipoOrigemProtocoloDTO to(TipoOrigemProtocolo entity) {

        if(Objects.isNull(entity))
            return null;

        TipoOrigemProtocoloDTO tipoProcessoDTO = new TipoOrigemProtocoloDTO();

        tipoProcessoDTO.setId(entity.getId_2());
        tipoProcessoDTO.setDescricao(entity.getDescricao());
        tipoProcessoDTO.setTipo(entity.getTipo());

        return tipoProcessoDTO;
    }
}
