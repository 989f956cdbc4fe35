/*
 * Defines person persistence for the protocol module: saving from a plain DTO, from an external
 * process or from an interested party, and querying people by CPF/CNPJ document, by id, or only
 * active ones ordered by id.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.repository.PessoaRepository;

import java.util.List;

public interface PessoaService {

    PessoaRepository getPessoas();

    PessoaDTO savePessoa(PessoaDTO pessoa);

    PessoaDTO savePessoaProcessoExterno(ProcessoDTO pessoa);

    PessoaDTO savePessoaProcessoInteressadoExterno(ProcessoInteressadoDTO pessoa);

    List<Pessoa> getPessoaDuplicateByCpfCnpj(String cpfCnpj);

    List<Pessoa> getPessoaByCnpjCpfOrderById(String cpfCnpj);

    List<Pessoa> findAllByAtivoIsTrueAndCnpjCpfOrderById(String cpfCnpj);

    Pessoa findOne(Long id);
}
