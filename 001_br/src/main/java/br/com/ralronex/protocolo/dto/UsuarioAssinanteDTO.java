/*
 * Builds signer entries for a flow from a user, copying the user's identifier and CPF alongside
 * the signer type, optional group and sequence position.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.TipoFluxoAssinanteEnum;

import lombok.Data;

@Data
public class UsuarioAssinanteDTO {
	String usuario;
	String cpf;
	String grupo;
	TipoFluxoAssinanteEnum tipo;
	Long sequencia;
	
	public static UsuarioAssinanteDTO of(Usuario usuario, TipoFluxoAssinanteEnum tipo, String grupo, Long sequencia) {
		UsuarioAssinanteDTO usuarioAssinanteDTO = new UsuarioAssinanteDTO();
		usuarioAssinanteDTO.setUsuario(usuario.getId_2());
		usuarioAssinanteDTO.setCpf(usuario.getCpf());
		usuarioAssinanteDTO.setTipo(tipo);
		usuarioAssinanteDTO.setGrupo(grupo);
		usuarioAssinanteDTO.setSequencia(sequencia);
		return usuarioAssinanteDTO;
	}

	/**
	 * Same as the four-argument factory but leaves grupo null; both factories throw
	 * NullPointerException when usuario is null.
	 */
	public static UsuarioAssinanteDTO of(Usuario usuario, TipoFluxoAssinanteEnum tipo, Long sequencia) {
		UsuarioAssinanteDTO usuarioAssinanteDTO = new UsuarioAssinanteDTO();
		usuarioAssinanteDTO.setUsuario(usuario.getId_2());
		usuarioAssinanteDTO.setCpf(usuario.getCpf());
		usuarioAssinanteDTO.setTipo(tipo);
		usuarioAssinanteDTO.setSequencia(sequencia);
		return usuarioAssinanteDTO;
	}
}
