/*
 * Lotacao repository with RSQL search and next-code lookup per entidade.
 */
package br.com.ralronex.adm.patrimonio.repository;

import br.com.ralronex.adm.patrimonio.domain.Lotacao;
import br.com.ralronex.adm.repository.RsqlRepository;

import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LotacaoRepository extends RsqlRepository<Lotacao, UUID> {

    /**
     * Returns the entidade's highest codigo plus one, or 1 when it has none; a max of 7 gives 8.
     */
    @Query("select coalesce(max(l.codigo), 0) + 1 from Lotacao l where l.entidade = :entidade")
    Long getNextCodigoByEntidade(@Param("entidade") Long entidadeId);
}
