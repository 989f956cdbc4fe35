/*
 * Converts a Gerencia into a GerenciaDTO. The DTO's id and Entidade are both read out of the
 * composite GerenciaPK, and the Entidade is converted by EntidadeDTOConverter. Only the
 * entity-to-DTO direction is implemented.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Gerencia;
import br.com.ralronex.protocolo.domain.GerenciaPK;
import br.com.ralronex.protocolo.dto.GerenciaDTO;

import org.apache.commons.lang3.NotImplementedException;

public class GerenciaDTOConverter implements DTOConverter<Gerencia, GerenciaDTO> {

	@Override
	public Gerencia from(GerenciaDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public GerenciaDTO to(Gerencia entity) {
		if ( entity == null ) {
			return null;
		}
		GerenciaDTO gerenciaDTO = new GerenciaDTO();

		// If the key or its Entidade is missing, the helper returns null, and
		// EntidadeDTOConverter.to maps that null to a null entidade on the DTO.
		gerenciaDTO.setEntidade( new EntidadeDTOConverter().to( gerenciaIdEntidade( entity ) ) );
		gerenciaDTO.setId( gerenciaIdId( entity ) );
		gerenciaDTO.setDescricao( entity.getDescricao() );

		return gerenciaDTO;
	}

	/**
	 * Null-safe path from the Gerencia to GerenciaPK.getId, returning null at the first missing
	 * step.
	 */
	private Long gerenciaIdId(Gerencia gerencia) {
		if ( gerencia == null ) {
			return null;
		}
		GerenciaPK id = gerencia.getId();
		if ( id == null ) {
			return null;
		}
		Long id1 = id.getId();
		if ( id1 == null ) {
			return null;
		}
		return id1;
	}

	private Entidade gerenciaIdEntidade(Gerencia gerencia) {
		if ( gerencia == null ) {
			return null;
		}
		GerenciaPK id = gerencia.getId();
		if ( id == null ) {
			return null;
		}
		Entidade entidade = id.getEntidade();
		if ( entidade == null ) {
			return null;
		}
		return entidade;
	}
}
