/*
 * Builds the compact AssuntoQueueDTO for a subject, carrying its id, description and complement
 * plus its archiving deadline widened to long.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.dto.AssuntoQueueDTO;

import java.util.Optional;

public class AssuntoQueueDTOConverter implements DTOConverter<Assunto, AssuntoQueueDTO> {

	@Override
	public AssuntoQueueDTO to(final Assunto entity) {
		AssuntoQueueDTO dto = new AssuntoQueueDTO();
		dto.setAssunto(entity.getId());
		dto.setDescricao(entity.getDescricao());
		dto.setComplemento(entity.getComplemento());
		// tempoArquivamento is set only when prazoArquivamento is non-null; otherwise the DTO
		// keeps its default for that field.
		Optional.ofNullable(entity.getPrazoArquivamento())
				.ifPresent(prazo -> dto.setTempoArquivamento(prazo.longValue()));
		return dto;
	}

}
