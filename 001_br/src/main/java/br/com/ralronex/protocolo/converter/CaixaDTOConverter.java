/*
 * Maps a storage box (Caixa) to a CaixaDTO. Code and year come from the composite key CaixaPK
 * through two helpers that tolerate null. The number, description, location and active flag are
 * copied, and the id is set from the key's getKey() value.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Caixa;
import br.com.ralronex.protocolo.domain.CaixaPK;
import br.com.ralronex.protocolo.dto.CaixaDTO;

import org.apache.commons.lang3.NotImplementedException;

public class CaixaDTOConverter implements DTOConverter<Caixa, CaixaDTO> {

	@Override
	public Caixa from(final CaixaDTO dto) {
		throw new NotImplementedException("FROM with dto and entity not implemented.");
	}

	@Override
	public CaixaDTO to(Caixa entity) {
		if (entity == null) {
			return null;
		}
		CaixaDTO caixaDTO = new CaixaDTO();
		caixaDTO.setCodigo(caixaIdCodigo(entity));
		caixaDTO.setAno(caixaIdAno(entity));
		caixaDTO.setNumero(entity.getNumero());
		caixaDTO.setDescricao(entity.getDescricao());
		caixaDTO.setLocalizacao(entity.getLocalizacao());
		caixaDTO.setAtivo(entity.getAtivo());
		// Unlike the helpers, this reads getId() directly, so a Caixa with a null key throws
		// NullPointerException here even though codigo and ano returned null for it.
		caixaDTO.setId(entity.getId().getKey());
		return caixaDTO;
	}

	/**
	 * Returns the key's codigo, or null when the box or its key is missing; caixaIdAno below does
	 * the same for ano.
	 */
	private Long caixaIdCodigo(Caixa caixa) {
		if (caixa == null) {
			return null;
		}
		CaixaPK id = caixa.getId();
		if (id == null) {
			return null;
		}
		Long codigo = id.getCodigo();
		if (codigo == null) {
			return null;
		}
		return codigo;
	}

	private Long caixaIdAno(Caixa caixa) {
		if (caixa == null) {
			return null;
		}
		CaixaPK id = caixa.getId();
		if (id == null) {
			return null;
		}
		Long ano = id.getAno();
		if (ano == null) {
			return null;
		}
		return ano;
	}

}
