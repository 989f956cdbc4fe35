/*
 * Reads only the tipoProcesso ids of TipoProcessoEntidade links, either for one entidade or for
 * all of them.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.TipoProcessoEntidade;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface TipoProcessoEntidadeRepository extends CrudRepository<TipoProcessoEntidade, UUID> {

    @Query("SELECT t.tipoProcesso.id FROM TipoProcessoEntidade t WHERE t.entidade.id = :entidadeId")
    List<Long> findAllTiposProcessoIdsByEntidadeId(@Param("entidadeId") final Long entidadeId);

    /**
     * Has no entidade filter or DISTINCT, so a tipo linked to several entidades appears once per
     * link.
     */
    @Query("SELECT t.tipoProcesso.id FROM TipoProcessoEntidade t")
    List<Long> findAllTiposProcessoIds();
}
