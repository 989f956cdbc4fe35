/*
 * Repository for AnaliseArrecadacao rows, keyed by AnaliseArrecadacaoId, that adds one JPQL
 * projection returning per-day totals for a given month within a date window. Its other
 * persistence operations come from the inherited CrudRepository.
 */
package br.com.ralronex.tributos.repository.relatoriogerencial;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.tributos.domain.relatoriogerencialarrecadacao.AnaliseArrecadacao;
import br.com.ralronex.tributos.domain.relatoriogerencialarrecadacao.AnaliseArrecadacaoId;
import br.com.ralronex.tributos.dto.relatoriogerencial.ResumoAnaliseArrecadacaoDTO;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AcompanhamentoPeriodoRepository extends CrudRepository<AnaliseArrecadacao, AnaliseArrecadacaoId> {

    /**
     * For each matching row, the projection builds one ResumoAnaliseArrecadacaoDTO from mes, data
     * and three sums of nine columns each: the Da group, the Ex group and the unsuffixed group.
     * BETWEEN includes both startDate and endDate, and rows come back ordered by mes and then
     * data.
     */
    @Query("SELECT new br.com.ralronex.tributos.dto.relatoriogerencial.ResumoAnaliseArrecadacaoDTO(a.id.mes, a.id.data," +
            " (a.iptuDa + a.issDa + a.itbiDa +a.melhoriaDa +a.taxasDa +a.outrosDa +a.cosipDa +a.impugnacaoDa + a.naoTribDa)," +
            " (a.iptuEx + a.issEx + a.itbiEx +a.melhoriaEx +a.taxasEx +a.outrosEx +a.cosipEx +a.impugnacaoEx + a.naoTribEx)," +
            " (a.iptu + a.iss + a.itbi +a.melhoria +a.taxas +a.outros +a.cosip +a.impugnacao + a.naoTrib)) " +
            "FROM AnaliseArrecadacao a WHERE a.id.data BETWEEN :startDate AND :endDate AND a.id.mes = :mes " +
            "ORDER BY a.id.mes, a.id.data")
    List<ResumoAnaliseArrecadacaoDTO> findResumoAnaliseArrecadacaoByExercicioAndMes(
            @Param("startDate") LocalDate startDate,
            @Param("endDate") LocalDate endDate,
            @Param("mes") Long mes);
}
