/*
 * Converts a Documento entity into a DocumentoDTO by copying its id, description, URL, notes and
 * file id and name. Only the entity-to-DTO direction is supported.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Documento;
import br.com.ralronex.protocolo.dto.DocumentoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class DocumentoDTOConverter implements DTOConverter<Documento, DocumentoDTO> {

	/**
	 * Always throws NotImplementedException, so callers can only convert from entity to DTO.
	 */
	@Override
	public Documento from(DocumentoDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public DocumentoDTO to(Documento entity) {
		if ( entity == null ) {
			return null;
		}
		DocumentoDTO documentoDTO = new DocumentoDTO();
		documentoDTO.setId(entity.getId());
		documentoDTO.setDescricao(entity.getDescricao());
		documentoDTO.setUrl(entity.getUrl());
		documentoDTO.setObservacoes(entity.getObservacoes());
		documentoDTO.setArquivoId(entity.getArquivoId());
		documentoDTO.setArquivoNome(entity.getArquivoNome());
		return documentoDTO;
	}
}
