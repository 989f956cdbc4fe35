/*
 * Maps a city (Cidade) to a CidadeDTO with its id, description and active flag, and converts the
 * federative unit through UnidadeFederacaoDTOConverter. A null city yields null.
 * BairroDTOConverter uses this converter for each neighbourhood's city.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.dto.CidadeDTO;

import org.apache.commons.lang3.NotImplementedException;

public class CidadeDTOConverter implements DTOConverter<Cidade, CidadeDTO> {

	@Override
	public Cidade from(final CidadeDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public CidadeDTO to(Cidade entity) {
		if (entity == null) {
			return null;
		}

		UnidadeFederacaoDTOConverter unidadeFederacaoDTOConverter = new UnidadeFederacaoDTOConverter();

		CidadeDTO cidadeDTO = new CidadeDTO();

		cidadeDTO.setId(entity.getId());
		cidadeDTO.setUf(unidadeFederacaoDTOConverter.to(entity.getUf()));
		cidadeDTO.setDescricao(entity.getDescricao());
		cidadeDTO.setAtivo(entity.getAtivo());

		return cidadeDTO;
	}

}
