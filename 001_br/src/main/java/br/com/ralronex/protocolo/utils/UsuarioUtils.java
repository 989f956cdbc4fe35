/*
 * Decides from a Usuario's entity links whether it may alter all processes of a given entity, and
 * copies basic user fields plus that flag into a UsuarioPermissaoLocalDTO.
 */
package br.com.ralronex.protocolo.utils;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;

import java.util.Objects;

import javax.validation.constraints.NotNull;

public final class UsuarioUtils {

	public static Boolean isAlteraTodosProc(@NotNull Usuario usuario, Long entidadeId) {
		// A null entidadeId gives false; otherwise it is true only when some link to that entity
		// has alteraTodosProc equal to Boolean.TRUE, so a null flag counts as false.
		return Objects.nonNull(entidadeId) && usuario.getEntidades()
				.stream()
				.anyMatch(usuarioEntidade -> Boolean.TRUE.equals(usuarioEntidade.getAlteraTodosProc())
						&& entidadeId.equals(usuarioEntidade.getId().getEntidade().getId()));
	}

	public static Boolean isAlteraTodosProc(@NotNull Usuario usuario, Processo processo) {
		return isAlteraTodosProc(usuario, processo.getEntidadeId());
	}

	public static UsuarioPermissaoLocalDTO createUsuarioLocalDtoFromUsuarioAndEntidade(Usuario usuario,
			Long entidadeLogada) {
		UsuarioPermissaoLocalDTO usuarioPermissaoLocalDTO = new UsuarioPermissaoLocalDTO();

		usuarioPermissaoLocalDTO.setLoginUsuario(usuario.getId());
		// The mask is set empty instead of being derived from the login.
		usuarioPermissaoLocalDTO.setLoginUsuarioMask("");
		usuarioPermissaoLocalDTO.setNomeUsuario(usuario.getNome());
		usuarioPermissaoLocalDTO.setAtivo(usuario.getAtivo());
		usuarioPermissaoLocalDTO.setCpfUsuario(usuario.getCpf());
		// The permission is checked only against the logged-in entity passed in.
		usuarioPermissaoLocalDTO.setAlteraTodosProc(isAlteraTodosProc(usuario, entidadeLogada));

		return usuarioPermissaoLocalDTO;
	}
}
