/*
 * Read-only repository for VariavelSqlModelo keyed by Long, listing the variables attached to one
 * model.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.protocolo.domain.VariavelSqlModelo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface VariavelSqlModeloRepository extends ReadOnlyRepository<VariavelSqlModelo, Long> {

    /**
     * Derived path modelo.id matches on the model's key, so an unknown id returns an empty list.
     */
    List<VariavelSqlModelo> findAllByModeloId(Long id);
}
