/*
 * CRUD repository for Local keyed by LocalPK, with lookups by description, by parent and by
 * entity, plus a native text search.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.interfaces.ILocal;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LocalRepository extends CrudRepository<Local, LocalPK>, LocalCustomRepository {

    @Query("from Local where tiraacento(LOWER(descricao)) = tiraacento(LOWER(:descricao))")
    List<Local> findByDescricaoIgnoreCase(@Param("descricao") String descricao);

    /**
     * Navigates the parent's composite key and returns only the active children of that parent.
     */
    List<Local> findAllByLocalPaiIdAndAtivoIsTrue(LocalPK localPaiId);

    /**
     * Derived query into the embedded id's entidade, listing every Local of an entity, active or
     * not.
     */
    List<Local> findById_Entidade(Entidade entidade);

    /**
     * Native SQL that casts codigo to text so each row maps onto ILocal's id, keeping only rows of
     * the entity with ativo 'S', sorted by description. An empty search disables the filter.
     * Otherwise the trimmed, lowered text must occur anywhere in the description, so a search of '
     * Sala ' matches 'Grande sala'.
     */
    @Query(value = "  SELECT cast(l.codigo as varchar(50)) id, l.entidade, l.descricao " +
            "  FROM locais l " +
            "  WHERE l.entidade = :entidade " +
            "  AND l.ativo = 'S' " +
            "  AND (tiraacento(TRIM(LOWER(l.descricao))) LIKE '%' || tiraacento(TRIM(LOWER(:search))) || '%' " +
            "  OR :search = '') " +
            "  ORDER BY l.descricao ASC ", nativeQuery = true)
    List<ILocal> findByEntidadeSearch(@Param("entidade") Long entidade,
                                      @Param("search") String search);

}
