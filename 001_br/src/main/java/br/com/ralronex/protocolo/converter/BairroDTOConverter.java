/*
 * Maps a neighbourhood (Bairro) to a BairroDTO with its id, description and active flag. The city
 * goes through CidadeDTOConverter, which in turn converts the state. A null Bairro yields null,
 * and a null city leaves the DTO's city null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Bairro;
import br.com.ralronex.protocolo.dto.BairroDTO;

import org.apache.commons.lang3.NotImplementedException;

public class BairroDTOConverter  implements DTOConverter<Bairro, BairroDTO> {

	@Override
	public Bairro from(final BairroDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public BairroDTO to(Bairro entity) {
		if (entity == null) {
			return null;
		}

		CidadeDTOConverter cidadeDTOConverter = new CidadeDTOConverter();

		BairroDTO bairroDTO = new BairroDTO();

		bairroDTO.setAtivo(entity.getAtivo());
		bairroDTO.setId(entity.getId());
		bairroDTO.setDescricao(entity.getDescricao());
		bairroDTO.setCidade(cidadeDTOConverter.to(entity.getCidade()));

		return bairroDTO;
	}

}
