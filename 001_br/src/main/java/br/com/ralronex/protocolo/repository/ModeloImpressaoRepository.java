/*
 * CRUD repository for ModeloImpressao that lists active models by entity and type, and checks
 * whether a description and modelo pair is already taken.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ModeloImpressao;
import br.com.ralronex.protocolo.enums.TipoModeloImpressaoEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ModeloImpressaoRepository extends CrudRepository<ModeloImpressao, Long> {

    List<ModeloImpressao> findByEntidadeAndTipoAndAtivoIsTrue(Entidade entidade, TipoModeloImpressaoEnum tipo);

    /**
     * Returns 'true' when a model has the same modelo and descricao after trim, lower and
     * tiraacento. A null id checks all rows, while a given id excludes that row, so editing a
     * model does not clash with its own record.
     */
    @Query("select case when count(m) > 0 then 'true' else 'false' end " +
            " from ModeloImpressao m where (cast(:id as string) is null or m.id != :id) and function('tiraacento', trim(lower(m.modelo))) = function('tiraacento', trim(lower(:modelo))) and function('tiraacento', trim(lower(m.descricao))) = function('tiraacento', trim(lower(:descricao)))") // NOSONAR
    Boolean findByDescricaoAndModelo(@Param("id") Long id, @Param("descricao") String descricao, @Param("modelo") String modelo);

}
