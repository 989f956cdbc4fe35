package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.UsuarioSimpleDTO;

public class UsuarioSimpleDTOConverter {

	/**
	 * Conversão de Usuario para UsuarioSimpleDTO com mascaras
	 * 
	 * @param entity - Entidade de Usuario
	 * @return dto - DTO de UsuarioSimpleDTO
	 */
	public UsuarioSimpleDTO to(Usuario entity) {
		// Masks the identifier, CPF and CNPJ alike; call the four-argument overload to leave any
		// of them raw.
		return to(entity, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
	}

	/**
	 * Conversão de Usuario para UsuarioSimpleDTO
	 * 
	 * @param entity     - Entidade de Usuario
	 * @param isMaskUser - Boolean que define se o identificador do usuario deve ser mascarado
	 * @param isMaskCpf  - Boolean que define se o cpf do usuario deve ser mascarado
	 * @param isMaskCNPJ - Boolean que define se o cnpj do usuario deve ser mascarado
	 * @return dto - DTO de UsuarioSimpleDTO
	 */

	public UsuarioSimpleDTO to(Usuario entity, Boolean isMaskUser, Boolean isMaskCpf, Boolean isMaskCNPJ) {
		if (entity == null)
			return null;
		UsuarioSimpleDTO usuarioSimpleDTO = new UsuarioSimpleDTO();
		usuarioSimpleDTO.setId(entity.getId());
		// idMask and cpfMask start as the raw CPF and keep that value when the checks below do not
		// mask them.
		usuarioSimpleDTO.setIdMask(entity.getCpf());
		usuarioSimpleDTO.setCpfMask(entity.getCpf());
		// The identifier is masked only when it equals the CPF. The flags must not be null here
		// because they are unboxed, and neither may getId().
		if (isMaskUser && entity.getId().equals(entity.getCpf())) {
			usuarioSimpleDTO.setIdMask(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCpf()));
		}
		usuarioSimpleDTO.setCpf(entity.getCpf());
		// A value of CPF length follows the CPF flag and any other length follows the CNPJ flag,
		// so at most one of them applies.
		if (isMaskCpf && CpfCnpjAdmUtils.hasCpfLength(entity.getCpf())) {
			usuarioSimpleDTO.setCpfMask(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCpf()));
		} else if (isMaskCNPJ && !CpfCnpjAdmUtils.hasCpfLength(entity.getCpf())) {
			usuarioSimpleDTO.setCpfMask(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCpf()));
		}
		usuarioSimpleDTO.setNome(entity.getNome());
		usuarioSimpleDTO.setBoAnexarArquivo(entity.getBoAnexarArquivo());
		return usuarioSimpleDTO;
	}

}
