/*
 * Maps between Entidade and EntidadeDTO in both directions, copying id and name, and also the
 * principal flag when building the DTO.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.dto.EntidadeDTO;

public class EntidadeDTOConverter implements DTOConverter<Entidade, EntidadeDTO> {

	@Override
	public Entidade from(EntidadeDTO dto) {
		Entidade entidade = new Entidade();
		entidade.setId(dto.getId());
		entidade.setNome(dto.getNome());
		return entidade;
	}

	@Override
	public EntidadeDTO to(Entidade entity) {
		if ( entity == null ) {
			return null;
		}
		EntidadeDTO entidadeDTO = new EntidadeDTO();
		entidadeDTO.setId(entity.getId());
		entidadeDTO.setNome(entity.getNome());
		entidadeDTO.setPrincipal(entity.isPrincipal());
		return entidadeDTO;
	}
}
