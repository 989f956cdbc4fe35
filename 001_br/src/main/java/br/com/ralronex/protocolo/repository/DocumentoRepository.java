/*
 * CRUD repository for Documento with one JPQL lookup by description.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Documento;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DocumentoRepository extends CrudRepository<Documento, Long> {
    /**
     * Exact match after lowering both sides and passing them through tiraacento, so descriptions
     * that differ only in case, or in what that function normalizes, still match. Several rows can
     * come back.
     */
    @Query("from Documento where tiraacento(LOWER(descricao)) = tiraacento(LOWER(:descricao))")
    List<Documento> findByDescricaoIgnoreCase(@Param("descricao") String descricao);
}
