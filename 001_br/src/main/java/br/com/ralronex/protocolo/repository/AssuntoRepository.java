/*
 * CRUD repository for Assunto. It adds lookups by description and by parent, a ranking of the
 * assuntos a user registered processes under, and a check for whether any process uses an assunto.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Assunto;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AssuntoRepository extends CrudRepository<Assunto, Long> {
    /**
     * Both lowered sides go through the database function tiraacento, so matching ignores case and
     * whatever that function normalizes. It is an exact match, not a LIKE, and several rows can
     * match.
     */
    @Query("from Assunto where tiraacento(LOWER(descricao)) = tiraacento(LOWER(:descricao))")
    List<Assunto> findByDescricaoIgnoreCase(@Param("descricao") String descricao);

    List<Assunto> findAllByAssuntoPaiId(Long assuntoPaiId);

    /**
     * Groups the user's processes in one entity by assunto and orders the ids by process count,
     * most used first. Assuntos the user never used are absent from the list.
     */
    @Query(" SELECT p.assunto.id " +
            " FROM Processo p " +
            " WHERE p.id.entidade.id = :entidade " +
            " AND p.usuarioRegistro = :usuario " +
            " GROUP BY p.assunto.id " +
            " ORDER BY COUNT(p.assunto.id) DESC ")
    List<Long> findAllMaisUtilizadosPorUsuario(@Param("entidade") Long entidade,
                                               @Param("usuario") String usuario);


    /**
     * The CASE yields the string 'true' or 'false', which comes back as the Boolean; zero
     * processes with that assunto gives false.
     */
    @Query("SELECT case when COUNT(p.assunto.id) > 0 then 'true' else 'false' end  FROM Processo p " +
            " WHERE p.assunto.id = :assuntoId ")
    Boolean existsProcessoByAssunto(@Param("assuntoId") Long assuntoId);


}
