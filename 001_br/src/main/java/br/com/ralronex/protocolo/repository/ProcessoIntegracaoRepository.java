/*
 * Tracks ProcessoIntegracao rows by integration status through paged reads by status set, a
 * one-time status change per process, and a check for rows still marked 'N'.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoIntegracao;
import br.com.ralronex.protocolo.enums.StatusIntegracaoEnum;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoIntegracaoRepository extends CrudRepository<ProcessoIntegracao, Long> {

    Page<ProcessoIntegracao> findAllByIntegradoIn(Set<StatusIntegracaoEnum> integrado, Pageable limit);

    /**
     * Changes only rows still holding 'N', so a second call cannot overwrite the first status or
     * its date. dataIntegracao receives the database's current date without time, and entities
     * already loaded are not refreshed.
     */
    @Query("update ProcessoIntegracao pi\n" +
        "set pi.integrado = :integrado,\n" +
        "    pi.dataIntegracao = current_date\n" +
        "where pi.idProcesso = :idProcesso\n" +
        "  and pi.integrado = 'N'\n")
    @Modifying
    void updateIntegradoByIdProcesso(@Param("idProcesso") String idProcesso, @Param("integrado") StatusIntegracaoEnum integrado);

    /**
     * Returns true when at least one row of the process still has integrado equal to 'N'.
     */
    @Query("    select case when count(*) > 0 then 'true' else 'false' end\n" +
        "    from ProcessoIntegracao pi\n" +
        "    where pi.idProcesso = :idProcesso\n" +
        "      and pi.integrado = 'N'\n")
    boolean existsByIdProcessoAndIntegradoFalse(@Param("idProcesso") String idProcesso);

}
