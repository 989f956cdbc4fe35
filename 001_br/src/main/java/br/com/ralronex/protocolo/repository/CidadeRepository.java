/*
 * CRUD repository for Cidade with a derived lookup of every city whose description matches,
 * ignoring case, inside one UnidadeFederacao.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.domain.UnidadeFederacao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface CidadeRepository extends CrudRepository<Cidade, Long> {

    List<Cidade> findByDescricaoIgnoreCaseAndUf(String descricao, UnidadeFederacao uf);

}
