/*
 * Maps TipoProcesso entities to and from a light DTO that carries id, description, the sigiloso
 * flag and the tipoProcessoMp value, in both directions.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.TipoProcessoSimpleDTO;

import java.util.Objects;

public class TipoProcessoSimpleDTOConverter implements DTOConverter<TipoProcesso, TipoProcessoSimpleDTO> {

    /**
     * Builds a new entity that holds those four fields, and everything else on it keeps its
     * default.
     */
    @Override
    public TipoProcesso from(TipoProcessoSimpleDTO dto) {

        TipoProcesso tipoProcesso = new TipoProcesso();
        tipoProcesso.setId(dto.getId());
        tipoProcesso.setSigiloso(dto.getSigiloso());
        tipoProcesso.setDescricao(dto.getDescricao());
        tipoProcesso.setTipoProcessoMp(dto.getTipoProcessoMp());

        return tipoProcesso;
    }

    /**
     * A null entity yields null. The id is read through getId_2(), while from writes it with
     * setId.
     */
    @Override
    public TipoProcessoSimpleDTO to(TipoProcesso entity) {

        if(Objects.isNull(entity))
            return null;

        TipoProcessoSimpleDTO tipoProcessoDTO = new TipoProcessoSimpleDTO();

        tipoProcessoDTO.setId(entity.getId_2());
        tipoProcessoDTO.setDescricao(entity.getDescricao());
        tipoProcessoDTO.setSigiloso(entity.getSigiloso());
        tipoProcessoDTO.setTipoProcessoMp(entity.getTipoProcessoMp());

        return tipoProcessoDTO;
    }
}
