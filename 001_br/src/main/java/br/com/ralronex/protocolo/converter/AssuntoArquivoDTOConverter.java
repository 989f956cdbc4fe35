/*
 * Maps an AssuntoArquivo to an AssuntoArquivoDTO by copying its id, file id and name, and a null
 * entity yields null. AssuntoDTOConverter calls it for each element when it builds a subject's
 * file list.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.AssuntoArquivo;
import br.com.ralronex.protocolo.dto.AssuntoArquivoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class AssuntoArquivoDTOConverter implements DTOConverter<AssuntoArquivo, AssuntoArquivoDTO> {

	@Override
	public AssuntoArquivo from(final AssuntoArquivoDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public AssuntoArquivoDTO to(final AssuntoArquivo entity) {
		if (entity == null) {
			return null;
		}
		final var assuntoArquivoDTO = new AssuntoArquivoDTO();
		assuntoArquivoDTO.setId(entity.getId());
		assuntoArquivoDTO.setArquivoId(entity.getArquivoId());
		assuntoArquivoDTO.setNome(entity.getNome());
		return assuntoArquivoDTO;
	}

}
