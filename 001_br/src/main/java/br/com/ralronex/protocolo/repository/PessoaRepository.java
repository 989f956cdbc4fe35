/*
 * Finds Pessoa rows sharing one cnpjCpf in three variants: unordered, ordered by id, and only
 * active ones ordered by id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Pessoa;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface PessoaRepository extends CrudRepository<Pessoa, Long> {

    List<Pessoa> findAllBycnpjCpf(String cnpjCpf);

    List<Pessoa> findAllByCnpjCpfOrderById(String cnpjCpf);

    List<Pessoa> findAllByAtivoIsTrueAndCnpjCpfOrderById(String cnpjCpf);
}
