/*
 * Maps a Coordenadoria to a CoordenadoriaDTO. Its entity and its id are both stored in the
 * composite key CoordenadoriaPK, so two helpers unwrap them, and EntidadeDTOConverter converts the
 * entity. The description is copied directly. A null Coordenadoria yields null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Coordenadoria;
import br.com.ralronex.protocolo.domain.CoordenadoriaPK;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.dto.CoordenadoriaDTO;

import org.apache.commons.lang3.NotImplementedException;

public class CoordenadoriaDTOConverter implements DTOConverter<Coordenadoria, CoordenadoriaDTO> {

	@Override
	public Coordenadoria from(final CoordenadoriaDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public CoordenadoriaDTO to(Coordenadoria entity) {
		if (entity == null) {
			return null;
		}

		CoordenadoriaDTO coordenadoriaDTO = new CoordenadoriaDTO();

		// If the key is null, both entidade and id end up null while the description is still
		// copied.
		coordenadoriaDTO.setEntidade(new EntidadeDTOConverter().to(coordenadoriaIdEntidade(entity)));
		coordenadoriaDTO.setId(coordenadoriaIdId(entity));
		coordenadoriaDTO.setDescricao(entity.getDescricao());

		return coordenadoriaDTO;
	}

	/**
	 * Has no null check on the coordinator itself and relies on to() having already rejected a
	 * null entity, so a direct call with null would throw NullPointerException.
	 */
	private Entidade coordenadoriaIdEntidade(Coordenadoria coordenadoria) {
		CoordenadoriaPK id = coordenadoria.getId();
		if (id == null) {
			return null;
		}
		Entidade entidade = id.getEntidade();
		if (entidade == null) {
			return null;
		}
		return entidade;
	}

	/**
	 * Returns the numeric id from the key, or null when the coordinator or its key is absent.
	 */
	private Long coordenadoriaIdId(Coordenadoria coordenadoria) {
		if (coordenadoria == null) {
			return null;
		}
		CoordenadoriaPK id = coordenadoria.getId();
		if (id == null) {
			return null;
		}
		Long idValor = id.getId();
		if (idValor == null) {
			return null;
		}
		return idValor;
	}

}
