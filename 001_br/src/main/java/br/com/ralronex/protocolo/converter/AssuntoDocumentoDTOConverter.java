/*
 * Maps a subject's document requirement (AssuntoDocumento) to an AssuntoDocumentoDTO. The document
 * is taken from inside the composite key and converted by DocumentoDTOConverter. The copy count,
 * the authentication flag and the internal and external mandatory flags are copied directly. A
 * null entity yields null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.AssuntoDocumento;
import br.com.ralronex.protocolo.domain.AssuntoDocumentoPK;
import br.com.ralronex.protocolo.domain.Documento;
import br.com.ralronex.protocolo.dto.AssuntoDocumentoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class AssuntoDocumentoDTOConverter implements DTOConverter<AssuntoDocumento, AssuntoDocumentoDTO> {

	@Override
	public AssuntoDocumento from(final AssuntoDocumentoDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public AssuntoDocumentoDTO to(final AssuntoDocumento entity) {
		if (entity == null) {
			return null;
		}

		AssuntoDocumentoDTO assuntoDocumentoDTO = new AssuntoDocumentoDTO();

		DocumentoDTOConverter documentoDTOConverter = new DocumentoDTOConverter();

		// The document is stored in the composite key rather than on the entity itself, so the
		// helper below unwraps it before conversion.
		assuntoDocumentoDTO.setDocumento(documentoDTOConverter.to(assuntoDocumentoIdDocumento(entity)));
		assuntoDocumentoDTO.setQuantidadecopias(entity.getQuantcopias());
		assuntoDocumentoDTO.setAutenticado(entity.getAutenticado());
		assuntoDocumentoDTO.setObrigatoriointerno(entity.getObrigatoriointerno());
		assuntoDocumentoDTO.setObrigatorioexterno(entity.getObrigatorioexterno());

		return assuntoDocumentoDTO;
	}

	/**
	 * Returns null when the entity, its key or the key's document is missing, so
	 * DocumentoDTOConverter receives null in any of those three cases.
	 */
	private Documento assuntoDocumentoIdDocumento(AssuntoDocumento assuntoDocumento) {
		if (assuntoDocumento == null) {
			return null;
		}
		AssuntoDocumentoPK id = assuntoDocumento.getId();
		if (id == null) {
			return null;
		}
		Documento documento = id.getDocumento();
		if (documento == null) {
			return null;
		}
		return documento;
	}

}
