/*
 * Builds a user DTO for a given entity. It converts a Usuario through UsuarioDTOConverter using
 * the masking flags and copies the matching bean properties of the result into a new instance. It
 * then adds the per-entity alteraTodosProc flag computed by UsuarioUtils.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.converter.UsuarioDTOConverter;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import org.springframework.beans.BeanUtils;

public class UsuarioEntidadeAtualDTO extends UsuarioDTO {
	
	private Boolean alteraTodosProc = Boolean.FALSE;
	
	public static UsuarioEntidadeAtualDTO fromUsuarioAndEntidade(Usuario usuario, Long entidadeId) {
		// Convenience overload that turns on all three masking flags.
		return fromUsuarioAndEntidade(usuario, entidadeId, true, true, true);
	}
	
	public static UsuarioEntidadeAtualDTO fromUsuarioAndEntidade(Usuario usuario, Long entidadeId, Boolean isMaskUser, Boolean isMaskCpf, Boolean isMaskCNPJ) {
		UsuarioEntidadeAtualDTO usuarioEntidadeAtualDTO = new UsuarioEntidadeAtualDTO();
		BeanUtils.copyProperties(new UsuarioDTOConverter().to(usuario, isMaskUser, isMaskCpf, isMaskCNPJ), usuarioEntidadeAtualDTO);
		// Set after the property copy so that the value computed for entidadeId is the one kept.
		usuarioEntidadeAtualDTO.setAlteraTodosProc(UsuarioUtils.isAlteraTodosProc(usuario, entidadeId));
		return usuarioEntidadeAtualDTO;
	}

	public Boolean getAlteraTodosProc() {
		return alteraTodosProc;
	}

	public void setAlteraTodosProc(Boolean alteraTodosProc) {
		this.alteraTodosProc = alteraTodosProc;
	}
}
