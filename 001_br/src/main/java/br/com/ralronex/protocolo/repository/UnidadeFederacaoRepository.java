/*
 * Repository for UnidadeFederacao keyed by a String id, adding a case-insensitive lookup that
 * matches the whole description.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.UnidadeFederacao;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface UnidadeFederacaoRepository extends CrudRepository<UnidadeFederacao, String> {
    /**
     * IgnoreCase with no Containing makes this an exact, case-insensitive equality, so a partial
     * description returns an empty list.
     */
    List<UnidadeFederacao> findByDescricaoIgnoreCase(String descricao);
}
