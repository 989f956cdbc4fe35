/*
 * CRUD repository for Logradouro with two derived lookups by description, ignoring case, within a
 * Cidade.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Cidade;
import br.com.ralronex.protocolo.domain.Logradouro;
import br.com.ralronex.protocolo.domain.TipoLogradouro;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface LogradouroRepository extends CrudRepository<Logradouro, Long> {
    List<Logradouro> findByDescricaoIgnoreCaseAndCidadeAndTipoLogradouro(String descricao, Cidade cidade, TipoLogradouro tipoLogradouro);
    /**
     * Same lookup without the TipoLogradouro filter, so it matches entries of any type in that
     * city.
     */
    List<Logradouro> findByDescricaoIgnoreCaseAndCidade(String descricao, Cidade cidade);
}
