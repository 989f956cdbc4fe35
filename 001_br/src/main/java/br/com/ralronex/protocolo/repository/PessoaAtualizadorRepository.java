/*
 * Fetches PessoaAtualizador rows whose atualizado flag is still false, either for one cpfCnpj or
 * for all of them.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.PessoaAtualizador;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface PessoaAtualizadorRepository extends CrudRepository<PessoaAtualizador, Long> {

    List<PessoaAtualizador> findByCpfCnpjAndAtualizadoFalse(String cpfCnpj);

    List<PessoaAtualizador> findByAtualizadoFalse();

}
