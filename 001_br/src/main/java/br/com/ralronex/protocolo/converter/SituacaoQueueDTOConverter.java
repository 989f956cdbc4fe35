/*
 * Reduces a Situacao to a small SituacaoQueueDTO that holds its description and its id, which is
 * stored in the situacao field rather than an id field.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.dto.SituacaoQueueDTO;

public class SituacaoQueueDTOConverter implements DTOConverter<Situacao, SituacaoQueueDTO> {

    @Override
    public SituacaoQueueDTO to(Situacao entity) {

        SituacaoQueueDTO dto = new SituacaoQueueDTO();

        dto.setSituacao(entity.getId_2());
        dto.setDescricao(entity.getDescricao());

        return dto;
    }
}
