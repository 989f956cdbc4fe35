/*
 * Converts a UsuarioAusencia entity into its DTO. It copies the absence period, flag and
 * description, flattens the linked user to an id and a name, and hands the absence type and the
 * audit info to their own converters. A null entity maps to null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.UsuarioAusencia;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;

import java.util.Objects;

public class UsuarioAusenciaDTOConverter implements DTOConverter<UsuarioAusencia, UsuarioAusenciaDTO> {

    @Override
    public UsuarioAusenciaDTO to(final UsuarioAusencia entity) {

        if (Objects.isNull(entity)) {
            return null;
        }

        final UsuarioAusenciaDTO dto = new UsuarioAusenciaDTO();
        dto.setId(entity.getId());
        dto.setAtivo(entity.getAtivo());
        dto.setDescricao(entity.getDescricao());
        dto.setDataInicio(entity.getDataInicio());
        dto.setDataTermino(entity.getDataTermino());

        // Without a linked user, both usuarioId and usuarioNome stay unset rather than causing a
        // failure.
        if(Objects.nonNull(entity.getUsuario())) {
            dto.setUsuarioId(entity.getUsuario().getId());
            dto.setUsuarioNome(entity.getUsuario().getNome());
        }

        dto.setTipoAusencia(new TipoAusenciaDTOConverter().to(entity.getTipoAusencia()));
        dto.setAudit(new AuditInfoDTOConverter().to(entity.getAudit()));

        return dto;
    }
}
