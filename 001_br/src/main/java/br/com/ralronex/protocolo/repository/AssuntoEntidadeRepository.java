/*
 * CRUD repository for AssuntoEntidade link rows, plus two JPQL projections that return only
 * assunto ids.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.AssuntoEntidade;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface AssuntoEntidadeRepository extends CrudRepository<AssuntoEntidade, UUID> {

    @Query("SELECT ae.assunto.id FROM AssuntoEntidade ae WHERE ae.entidade.id = :entidadeId")
    List<Long> findAllAssuntosIdsByEntidadeId(@Param("entidadeId") Long entidadeId);

    /**
     * Returns the assunto id of every link row without DISTINCT, so an assunto linked to several
     * entities appears once per link.
     */
    @Query("SELECT ae.assunto.id FROM AssuntoEntidade ae")
    List<Long> findAllAssuntosIds();

}
