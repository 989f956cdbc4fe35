/*
 * Repository for Unidade keyed by UnidadePK, with a substring search on the description.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadePK;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface UnidadeRepository extends CrudRepository<Unidade, UnidadePK> {
    /**
     * Containing wraps the argument in wildcards and IgnoreCase ignores letter case, so "saude"
     * matches any description holding that text in any case.
     */
    List<Unidade> findByDescricaoIgnoreCaseContaining(String descricao);

}
