/*
 * Converts UsuarioTipoProcesso entities to UsuarioTipoProcessoDTO in one direction only, since
 * from always throws NotImplementedException. The forward conversion takes the TipoProcesso out of
 * the entity's composite key, passes it to TipoProcessoSimpleDTOConverter, and copies the priority
 * flag.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcesso;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcessoPK;
import br.com.ralronex.protocolo.dto.UsuarioTipoProcessoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UsuarioTipoProcessoDTOConverter implements DTOConverter<UsuarioTipoProcesso, UsuarioTipoProcessoDTO> {

	/**
	 * NAO IMPLEMENTADO
	 */
	@Override
	public UsuarioTipoProcesso from(UsuarioTipoProcessoDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}


	@Override
	public UsuarioTipoProcessoDTO to(UsuarioTipoProcesso entity) {
		if (entity == null) {
			return null;
		}

		UsuarioTipoProcessoDTO usuarioTipoProcessoDTO = new UsuarioTipoProcessoDTO();
		// A new TipoProcessoSimpleDTOConverter is created for each call, so this class keeps no
		// state between conversions.
		usuarioTipoProcessoDTO.setTipoProcesso(
				new TipoProcessoSimpleDTOConverter().to(usuarioTipoProcessoIdTipoProcesso(entity)));
		usuarioTipoProcessoDTO.setPrioritario(entity.isPrioritario());
		return usuarioTipoProcessoDTO;
	}

	/**
	 * Follows entity, then its UsuarioTipoProcessoPK, then TipoProcesso, and returns null at the
	 * first missing link.
	 */
	private TipoProcesso usuarioTipoProcessoIdTipoProcesso(UsuarioTipoProcesso usuarioTipoProcesso) {
		if (usuarioTipoProcesso == null) {
			return null;
		}
		UsuarioTipoProcessoPK id = usuarioTipoProcesso.getId();
		if (id == null) {
			return null;
		}
		return id.getTipoProcesso();
	}


}
