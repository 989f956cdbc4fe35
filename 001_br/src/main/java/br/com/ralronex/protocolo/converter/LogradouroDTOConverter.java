/*
 * Converts a Logradouro into a LogradouroDTO, passing its street type and city to their converters
 * and copying its id, description and active flag. The reverse direction always throws.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Logradouro;
import br.com.ralronex.protocolo.dto.LogradouroDTO;

import org.apache.commons.lang3.NotImplementedException;

public class LogradouroDTOConverter implements DTOConverter<Logradouro, LogradouroDTO> {

	@Override
	public Logradouro from(LogradouroDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public LogradouroDTO to(Logradouro entity) {
		// Returning null here lets EnderecoPessoaDTOConverter pass a missing street straight
		// through to its DTO.
		if ( entity == null ) {
			return null;
		}
		CidadeDTOConverter cidadeDTOConverter = new CidadeDTOConverter();
		TipoLogradouroDTOConverter tipoLogradouroDTOConverter = new TipoLogradouroDTOConverter();

		LogradouroDTO logradouro = new LogradouroDTO();
		logradouro.setId(entity.getId());
		logradouro.setTipoLogradouro(tipoLogradouroDTOConverter.to(entity.getTipoLogradouro()));
		logradouro.setDescricao(entity.getDescricao());
		logradouro.setCidade(cidadeDTOConverter.to(entity.getCidade()));
		logradouro.setAtivo(entity.getAtivo());
		return logradouro;
	}
}
