/*
 * Copies the audit fields of an AuditInfo into an AuditInfoDTO: the creation and last-change dates
 * and the users recorded for each. A null AuditInfo maps to null, so entities without audit data
 * pass through.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.dto.AuditInfoDTO;

public class AuditInfoDTOConverter implements DTOConverter<AuditInfo, AuditInfoDTO> {

	@Override
	public AuditInfoDTO to(final AuditInfo entity) {
		if (entity == null) {
			return null;
		}

		var dto = new AuditInfoDTO();

		dto.setDataAlteracao(entity.getDataAlteracao());
		dto.setDataCriacao(entity.getDataCriacao());
		dto.setUsuarioAlteracao(entity.getUsuarioAlteracao());
		dto.setUsuarioCriacao(entity.getUsuarioCriacao());

		return dto;
	}

}
