/*
 * Converts a Pessoa into the flatter PessoaSimpleDTO, with the same document masking and contact
 * copying as the full converter. The main address is reduced to its formatted string and the
 * address list is left out.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.dto.PessoaSimpleDTO;

import java.util.Objects;

public class PessoaSimpleDTOConverter {

	/**
	 * The mask flags must be non-null because they are unboxed. When both are true, one of the two
	 * masking branches always runs, whatever the document length.
	 */
	public PessoaSimpleDTO to(Pessoa entity, Boolean isMaskCPF, Boolean isMaskCNPJ) {

		if ( Objects.isNull(entity) ) {
			return null;
		}

		PessoaSimpleDTO pessoaDTO = new PessoaSimpleDTO();
		pessoaDTO.setId(entity.getId());
		pessoaDTO.setTipoPessoa(entity.getTipoPessoa());
		pessoaDTO.setNome(entity.getNome());
		pessoaDTO.setCnpjCpf(entity.getCnpjCpf());

		if (isMaskCPF && CpfCnpjAdmUtils.hasCpfLength(entity.getCnpjCpf())) {
			pessoaDTO.setCnpjCpf(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCnpjCpf()));
		} else if (isMaskCNPJ && !CpfCnpjAdmUtils.hasCpfLength(entity.getCnpjCpf())) {
			pessoaDTO.setCnpjCpf(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCnpjCpf()));
		}

		pessoaDTO.setTelefone(pessoaContatoTelefone(entity));
		pessoaDTO.setCelular(pessoaContatoCelular(entity));
		pessoaDTO.setEmail(pessoaContatoEmail(entity));
		pessoaDTO.setCargo(entity.getCargo());
		pessoaDTO.setRg(entity.getRg());

		// Without a main address, enderecoFormatado stays unset instead of throwing on the chained
		// call.
		if (Objects.nonNull(entity.getEnderecoPrincipal())) {
			pessoaDTO.setEnderecoFormatado(entity.getEnderecoPrincipal().getEnderecoFormatado());
		}

		pessoaDTO.setAtivo(entity.getAtivo());
		pessoaDTO.setIdUnico(entity.getIdUnico());
		pessoaDTO.setDataNascimento(entity.getDataNascimento());
		pessoaDTO.setDadosSigilosos(entity.getDadosSigilosos());

		return pessoaDTO;
	}

	/**
	 * Returns the mobile number only when both the Pessoa and its Contato exist, and null
	 * otherwise. The telephone and e-mail helpers below follow the same rule.
	 */
	private String pessoaContatoCelular(Pessoa pessoa) {
		if(!Objects.isNull(pessoa) && !Objects.isNull(pessoa.getContato())){
			return pessoa.getContato().getCelular();
		} else {
			return null;
		}
	}

	private String pessoaContatoTelefone(Pessoa pessoa) {
		if(!Objects.isNull(pessoa) && !Objects.isNull(pessoa.getContato())){
			return pessoa.getContato().getTelefone();
		} else {
			return null;
		}
	}

	private String pessoaContatoEmail(Pessoa pessoa) {
		if(!Objects.isNull(pessoa) && !Objects.isNull(pessoa.getContato())){
			return pessoa.getContato().getEmail();
		} else {
			return null;
		}
	}
}
