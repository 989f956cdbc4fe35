/*
 * Converts a GrauSigilo into a GrauSigiloDTO, copying id, description and legal basis and reducing
 * its tipo to that tipo's getValor result.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.GrauSigilo;
import br.com.ralronex.protocolo.dto.GrauSigiloDTO;

import java.util.Optional;

import org.apache.commons.lang3.NotImplementedException;

public class GrauSigiloDTOConverter implements DTOConverter<GrauSigilo, GrauSigiloDTO> {

	@Override
	public GrauSigilo from(GrauSigiloDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public GrauSigiloDTO to(GrauSigilo entity) {
		if ( entity == null ) {
			return null;
		}
		GrauSigiloDTO grauSigiloDTO = new GrauSigiloDTO();
		grauSigiloDTO.setId(entity.getId());
		grauSigiloDTO.setDescricao(entity.getDescricao());
		// The tipo is read only when it is present, so a null tipo leaves the DTO's tipo untouched
		// instead of throwing on getValor.
		Optional.ofNullable( entity.getTipo() )
                .ifPresent( tipo ->  grauSigiloDTO.setTipo( entity.getTipo().getValor() ) );
		grauSigiloDTO.setFundamentoLegal(entity.getFundamentoLegal());
		return grauSigiloDTO;
	}
}
