/*
 * Holds pending updates to a person's registration, keyed by CPF/CNPJ, and applies them to the
 * stored Pessoa. save keeps at most one pending record per document by reusing an existing one,
 * and atualizarPessoa copies a pending record onto the person and marks it as done. The lookup
 * methods return pending records only, since they query atualizado = false.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.PessoaAtualizador;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.repository.PessoaAtualizadorRepository;
import br.com.ralronex.protocolo.repository.PessoaRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

@Service
public class PessoaAtualizadorService {

    private final PessoaAtualizadorRepository repository;
    private final PessoaRepository pessoaRepository;

    public PessoaAtualizadorService(PessoaAtualizadorRepository repository,PessoaRepository pessoaRepository) {
        this.repository = repository;
        this.pessoaRepository = pessoaRepository;
    }

    public Optional<PessoaAtualizador> findOne(Long id) {
        return repository.findById(id);
    }

    public Optional<Pessoa> findOnePessoa(Long id) {
        return pessoaRepository.findById(id);
    }

    public List<PessoaAtualizador> findAllAtualizacoesPessoa(String cpfCnpj) {
        return repository.findByCpfCnpjAndAtualizadoFalse(cpfCnpj);
    }

    /**
     * Finds the pending records for the DTO's CPF/CNPJ. If there are none it creates a new one;
     * otherwise it overwrites the first one and leaves any others untouched. The DTO is returned
     * unchanged in both cases.
     */
    public PessoaDTO save(PessoaDTO pessoa) {
        List<PessoaAtualizador> atualizacoesPessoa = repository.findByCpfCnpjAndAtualizadoFalse(pessoa.getCnpjCpf());
        if (atualizacoesPessoa.isEmpty()) {
            PessoaAtualizador novaAtualizacao = new PessoaAtualizador();
            novaAtualizacao.pessoaAtualizadorByPessoa(pessoa);
            repository.save(novaAtualizacao);
            return pessoa;
        }
        PessoaAtualizador pessoaAtualizador = atualizacoesPessoa.get(0);
        pessoaAtualizador.pessoaAtualizadorByPessoa(pessoa);

        repository.save(pessoaAtualizador);
        return pessoa;
    }

    /**
     * Copies the update onto the person, then stamps the record with the user, atualizado = TRUE
     * and the current time. Both saves run in one javax transaction, so the record and the person
     * are committed together.
     */
    @Transactional
    public Pessoa atualizarPessoa(Pessoa pessoa, PessoaAtualizador atualizador, String usuario) {
        pessoa.alterarPessoaByAtualizador(atualizador);

        atualizador.setUsuarioAtualizacao(usuario);
        atualizador.setAtualizado(Boolean.TRUE);
        atualizador.setDataAtualizacao(LocalDateTime.now());
        repository.save(atualizador);

        return pessoaRepository.save(pessoa);
    }


    /**
     * Despite its name, returns only the records not yet applied.
     */
    public List<PessoaAtualizador> findAll() {
        return repository.findByAtualizadoFalse();
    }

}
