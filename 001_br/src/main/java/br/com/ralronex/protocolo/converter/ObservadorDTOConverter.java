/*
 * Reduces a Usuario to an ObservadorDTO that carries only its id and name.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.ObservadorDTO;

public class ObservadorDTOConverter implements DTOConverter<Usuario, ObservadorDTO> {

	@Override
	public ObservadorDTO to( Usuario entity ) {

		ObservadorDTO dto = new ObservadorDTO();
		dto.setId( entity.getId() );
		dto.setNome( entity.getNome() );

		return dto;
	}
}
