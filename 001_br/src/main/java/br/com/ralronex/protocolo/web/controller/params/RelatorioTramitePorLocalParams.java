/*
 * Collects the filters for a report of transfers by location and turns them into named JDBC
 * parameters. Lombok @Data supplies the getters that toJdbcParameters reads, and the two private
 * helpers add only non-null values, so an absent filter leaves its name out of the map.
 */
package br.com.ralronex.protocolo.web.controller.params;

import java.sql.Date;
import java.sql.Types;
import java.time.LocalDate;
import java.util.Objects;

import lombok.Data;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

@Data
public class RelatorioTramitePorLocalParams {

  private Long entidade;
  private Long exercicio;
  private Long localBase;
  private LocalDate periodoTramiteInicial;
  private LocalDate periodoTramiteFinal;
  private String status;
  private Long tipo;
  private LocalDate periodoProcessoInicial;
  private LocalDate periodoProcessoFinal;
  private Long assunto;
  private Boolean exportarExcel;
  private Boolean filtroPorPeriodoTramite;
  private Boolean filtroPorPeriodoProcesso;

  public MapSqlParameterSource toJdbcParameters() {
    // Entity is the only required filter; every other field may be null.
    if (Objects.isNull(entidade)) {
      throw new IllegalArgumentException("A entidade não pode ser nula");
    }
    var params = new MapSqlParameterSource();

    addValue(params, "entidade", getEntidade(), Types.BIGINT);
    addValue(params, "exercicio", getExercicio(), Types.BIGINT);
    // The base location is bound under the name localAbertura, so the query must use that name.
    addValue(params, "localAbertura", getLocalBase(), Types.BIGINT);
    addValueDate(params, "periodoTramiteInicial", getPeriodoTramiteInicial());
    addValueDate(params, "periodoTramiteFinal", getPeriodoTramiteFinal());
    addValue(params, "status", getStatus(), Types.VARCHAR);
    addValue(params, "tipo", getTipo(), Types.BIGINT);
    addValueDate(params, "periodoProcessoInicial", getPeriodoProcessoInicial());
    addValueDate(params, "periodoProcessoFinal", getPeriodoProcessoFinal());
    addValue(params, "assunto", getAssunto(), Types.BIGINT);
    // These flags come from the initial dates, not from the boolean fields: a null
    // periodoTramiteInicial gives true, and a set one gives false.
    addValue(params, "filtroPorPeriodoTramite", Objects.isNull(getPeriodoTramiteInicial()), Types.BIGINT);
    addValue(params, "filtroPorPeriodoProcesso", Objects.isNull(getPeriodoProcessoInicial()), Types.BIGINT);

        return params;
    }

    private void addValue(MapSqlParameterSource paramsSource, String param, Object value, int sqlType) {
        if (Objects.nonNull(value)) {
            paramsSource.addValue(param, value, sqlType);
        }
    }

    /**
     * Converts LocalDate to java.sql.Date so the value binds as a SQL DATE; a null date is
     * skipped.
     */
    private void addValueDate(MapSqlParameterSource paramsSource, String param, LocalDate value) {
        if (Objects.nonNull(value)) {
            paramsSource.addValue(param, Date.valueOf(value), Types.DATE);
        }
    }
}
