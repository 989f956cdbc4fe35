package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;

import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The next-number query keys only on tipo andamento and process year. When the current max is 7 it
 * returns 8, and with no rows coalesce gives 0 + 1 = 1.
 */
@Repository
public interface ProcessoAndamentoRepository extends CrudRepository<ProcessoAndamento, Long> {

    /**
     * Returns the first andamento linked to the external observer, or null when there is none.
     */
    ProcessoAndamento findFirstByObservadorExtId(UUID extId);

    Boolean existsByObservadorExtId(UUID extId);


    /**
     * Retorna o numero do proximo andamento, com base no tipo andamento e no ano do processo
     *
     * @param tipoAndamentoId ID tipo andamento
     * @param ano ano do processo
     * @return proximo numero recomendado
     */
    @Query("SELECT (coalesce(max(pa.numeroAndamento), 0) + 1) FROM ProcessoAndamento pa WHERE tipoAndamento.id = :tipoAndamentoId and processo.id.ano = :ano")
    Long getNumeroRecomendado(@Param("tipoAndamentoId") Long tipoAndamentoId, @Param("ano") Long ano);

}
