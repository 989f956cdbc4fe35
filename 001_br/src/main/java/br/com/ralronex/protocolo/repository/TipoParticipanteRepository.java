/*
 * Stores TipoParticipante records and checks that a descricao is unique while ignoring case,
 * accents and surrounding spaces.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoParticipante;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TipoParticipanteRepository extends CrudRepository<TipoParticipante, Long> {

    /**
     * Returns a count instead of a boolean, so callers treat any value above zero as a clash. A
     * null id compares against every row, and unlike the SqlModelo check, both sides are trimmed.
     */
    @Query("select count(*) "
            + "from TipoParticipante tp "
            + "where (cast(:id as string) is null or tp.id != :id) "
            + "and function('tiraacento', trim(lower(tp.descricao))) = "
            + "function('tiraacento', trim(lower(:descricao)))")
    Long existsWithOtherIdAndSameDescricao(
            @Param("id") Long id,
            @Param("descricao") String descricao);
}
