/*
 * Maps a TipoAusencia entity to its DTO, copying id, active flag and description and nesting the
 * audit data through AuditInfoDTOConverter. A null entity maps to null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoAusencia;
import br.com.ralronex.protocolo.dto.TipoAusenciaDTO;

import java.util.Objects;

public class TipoAusenciaDTOConverter implements DTOConverter<TipoAusencia, TipoAusenciaDTO> {

    @Override
    public TipoAusenciaDTO to(TipoAusencia entity) {

        if( Objects.isNull( entity ) )
            return null;

        TipoAusenciaDTO dto = new TipoAusenciaDTO();

        dto.setId ( entity.getId_2() );
        dto.setAtivo( entity.getAtivo() );
        dto.setDescricao( entity.getDescricao() );
        // A new AuditInfoDTOConverter is created on every call.
        dto.setAudit( new AuditInfoDTOConverter().to( entity.getAudit() ) );

        return dto;
    }
}
