/*
 * Maps a Diretoria to a DiretoriaDTO in the same way as the coordinator converter. The entity and
 * id are unwrapped from the composite key DiretoriaPK, EntidadeDTOConverter converts the entity,
 * and the description is copied. A null Diretoria yields null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Diretoria;
import br.com.ralronex.protocolo.domain.DiretoriaPK;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.dto.DiretoriaDTO;

import org.apache.commons.lang3.NotImplementedException;

public class DiretoriaDTOConverter implements DTOConverter<Diretoria, DiretoriaDTO> {

	@Override
	public Diretoria from(final DiretoriaDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public DiretoriaDTO to(Diretoria entity) {
		if (entity == null) {
			return null;
		}

		DiretoriaDTO diretoriaDTO = new DiretoriaDTO();

		diretoriaDTO.setEntidade(new EntidadeDTOConverter().to(diretoriaIdEntidade(entity)));
		diretoriaDTO.setId(diretoriaIdId(entity));
		diretoriaDTO.setDescricao(entity.getDescricao());

		return diretoriaDTO;
	}

	/**
	 * Neither helper checks the directorate for null, so both depend on to() rejecting a null
	 * entity first. A null key makes both helpers return null.
	 */
	private Long diretoriaIdId(Diretoria diretoria) {
		DiretoriaPK id = diretoria.getId();
		if (id == null) {
			return null;
		}
		Long idValor = id.getId();
		if (idValor == null) {
			return null;
		}
		return idValor;
	}

	private Entidade diretoriaIdEntidade(Diretoria diretoria) {
		DiretoriaPK id = diretoria.getId();
		if (id == null) {
			return null;
		}
		Entidade entidade = id.getEntidade();
		if (entidade == null) {
			return null;
		}
		return entidade;
	}

}
