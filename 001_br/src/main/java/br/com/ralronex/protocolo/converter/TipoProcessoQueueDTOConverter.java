/*
 * Reduces a TipoProcesso to a TipoProcessoQueueDTO that holds its description and its id, which is
 * stored in the tipoProcesso field.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.TipoProcessoQueueDTO;

public class TipoProcessoQueueDTOConverter implements DTOConverter<TipoProcesso, TipoProcessoQueueDTO> {

    @Override
    public TipoProcessoQueueDTO to(TipoProcesso entity) {

        TipoProcessoQueueDTO dto = new TipoProcessoQueueDTO();

        dto.setTipoProcesso(entity.getId_2());
        dto.setDescricao(entity.getDescricao());

        return dto;
    }
}
