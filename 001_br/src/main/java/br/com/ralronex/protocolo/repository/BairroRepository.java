/*
 * CRUD repository for Bairro with a derived lookup by description, ignoring case, within one
 * Cidade, returning every match as a list.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Bairro;
import br.com.ralronex.protocolo.domain.Cidade;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface BairroRepository extends CrudRepository<Bairro, Long> {

    List<Bairro> findByDescricaoIgnoreCaseAndCidade(String descricao, Cidade cidade);
}
