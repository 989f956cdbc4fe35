/*
 * Converts TipoAndamento entities to DTOs and back. The outbound direction turns the type into a
 * string and nests the audit data through AuditInfoDTOConverter, while the inbound direction
 * restores id and description and nothing else.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.protocolo.domain.TipoAndamento;
import br.com.ralronex.protocolo.dto.TipoAndamentoDTO;

import java.util.Optional;

public class TipoAndamentoDTOConverter {

    public TipoAndamentoDTO to(TipoAndamento entity) {
        if ( entity == null ) {
            return null;
        }

        TipoAndamentoDTO tipoAndamentoDTO = new TipoAndamentoDTO();

        // A null type stays null. Otherwise String.valueOf returns the value's toString() result.
        String tipo = Optional.ofNullable( entity.getTipo() )
            .map( tipoAndamentoEnum -> String.valueOf( tipoAndamentoEnum ) )
            .orElse( null );

        tipoAndamentoDTO.setId( entity.getId_2() );
        tipoAndamentoDTO.setDescricao( entity.getDescricao() );
        tipoAndamentoDTO.setControlaPrazo( entity.getControlaPrazo() );
        tipoAndamentoDTO.setPrazoBase( entity.getPrazoBase() );
        tipoAndamentoDTO.setTipo( tipo );
        tipoAndamentoDTO.setAudit( new AuditInfoDTOConverter().to( entity.getAudit() ) );

        return tipoAndamentoDTO;
    }

    /**
     * Fields other than id and description, such as the deadline settings and the type, keep their
     * defaults on the new entity.
     */
    public TipoAndamento from(TipoAndamentoDTO dto) {

        TipoAndamento entity = new TipoAndamento();

        entity.setId(dto.getId());
        entity.setDescricao(dto.getDescricao());

        return entity;
    }
}
