/*
 * Converts an Escolaridade entity into an EscolaridadeDTO that holds only its id and description.
 * The DTO-to-entity direction always throws NotImplementedException.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Escolaridade;
import br.com.ralronex.protocolo.dto.EscolaridadeDTO;

import org.apache.commons.lang3.NotImplementedException;

public class EscolaridadeDTOConverter implements DTOConverter<Escolaridade, EscolaridadeDTO> {

	@Override
	public Escolaridade from(EscolaridadeDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public EscolaridadeDTO to(Escolaridade entity) {
		// A null input gives a null output, which lets callers pass optional associations straight
		// through.
		if ( entity == null ) {
			return null;
		}
		EscolaridadeDTO escolaridadeDTO = new EscolaridadeDTO();
		escolaridadeDTO.setId(entity.getId());
		escolaridadeDTO.setDescricao(entity.getDescricao());
		return escolaridadeDTO;
	}
}
