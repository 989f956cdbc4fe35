/*
 * Looks up Roteiro records, either by id within an entidade or by a local that appears on the
 * route.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Roteiro;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface RoteiroRepository extends CrudRepository<Roteiro, Long> {

    /**
     * Returns null when the id exists but belongs to a different entidade.
     */
    Roteiro findByIdAndEntidade(final Long id, final Entidade entidade);

    /**
     * Keeps roteiros that have a RoteiroLocal whose local matches both the local id and the
     * entidade. Without DISTINCT, a roteiro that passes through the same local twice can be
     * returned twice.
     */
    @Query("from Roteiro r " +
            " inner join r.roteiroLocal rl  " +
            "on rl.roteiro.id = r.id " +
            "and rl.local.id.id = :local and rl.local.id.entidade.id = :entidade")
    List<Roteiro> findAllByLocalId(
            @Param("local") Long local,
            @Param("entidade") Long entidade);
}
