/*
 * Collects report filter values and converts them into named JDBC parameters. toJdbcParameters
 * requires entidade, binds the other Long filters as nullable BIGINT, and falls back to 1900-01-01
 * for a missing destination date.
 */
package br.com.ralronex.protocolo.web.controller.params;

import java.sql.Date;
import java.sql.Types;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

@Data
public class RelatorioProcessoReceberEncaminharParams {

    private static final LocalDate DEFAULT_START_DATE = LocalDate.of(1900, 1, 1);

    private Long entidade;
    private Long tipo;
    private Long numero;
    private Long ano;
    private Long localDestino;
    private LocalDate dataDestino;
    private String nomeRequerente;
    private Boolean exportarExcel = Boolean.FALSE;

    public LocalDate getDataDestinoDefault() {
        // A null dataDestino gives 1900-01-01, and a set date is returned unchanged.
        return Optional.ofNullable(dataDestino).orElse(DEFAULT_START_DATE);
    }

    public MapSqlParameterSource toJdbcParameters() {
        // Only entidade is mandatory, so a null value fails before any parameter is built.
        if (Objects.isNull(entidade)) {
            throw new IllegalArgumentException("A entidade n\u00e3o pode ser nula");
        }

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("entidade", this.getEntidade(), Types.BIGINT);
        // These filters may be null, and the explicit BIGINT type lets a null be bound with a
        // known SQL type.
        params.addValue("tipo", this.getTipo(), Types.BIGINT);
        params.addValue("numero", this.getNumero(), Types.BIGINT);
        params.addValue("ano", this.getAno(), Types.BIGINT);
        params.addValue("localDestino", this.getLocalDestino(), Types.BIGINT);
        // Reading through the default getter means this value is never null.
        params.addValue("dataDestino", Date.valueOf(this.getDataDestinoDefault()), Types.DATE);

        return params;
    }
}
