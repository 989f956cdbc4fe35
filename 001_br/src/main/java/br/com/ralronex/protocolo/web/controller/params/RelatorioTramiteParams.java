/*
 * Holds the filter values of a report request and turns them into named JDBC parameters. Fields
 * start at fallback values, and each getter applies the fallback again when a field was set to
 * null, so toJdbcParameters, which reads every filter through those getters, never binds a null
 * number or date. Only entidade must be supplied. reportOptions and exportarExcel are kept here
 * but are not bound.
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
public class RelatorioTramiteParams {

    /**
     * Each fallback is applied in two places: as the field initialiser, for values never set, and
     * in the getters, for values later set to null.
     */
    private static final LocalDate DEFAULT_START_DATE = LocalDate.of(1900, 1, 1);
    private static final LocalDate DEFAULT_END_DATE = LocalDate.of(2099, 12, 31);
    private static final Long DEFAULT_NUMBER = -99L;
    /**
     * getParecer returns this when parecer is null or empty. getReportOptions falls back to
     * DEFAULT_REPORT in the same cases.
     */
    private static final String DEFAULT_STRING = "(TODOS)";
    private static final String DEFAULT_REPORT = "PADRAO";

    /**
     * Has no initialiser. Its getter would still yield -99, but toJdbcParameters rejects a null
     * entidade before that fallback can apply.
     */
    private Long entidade;

    private Long exercicio;

    private String parecer;

    private Long anoini = DEFAULT_NUMBER;

    private Long anofim = DEFAULT_NUMBER;

    private Long tipo = DEFAULT_NUMBER;

    private Long numeroini = DEFAULT_NUMBER;

    private Long numerofim = DEFAULT_NUMBER;

    private LocalDate dataprocini = DEFAULT_START_DATE;

    /**
     * Each default date field starts equal to its counterpart but is bound as a separate
     * parameter, so setting one leaves the other unchanged.
     */
    private LocalDate dataprocinidefault = DEFAULT_START_DATE;

    private LocalDate dataprocfim = DEFAULT_END_DATE;

    private LocalDate dataprocfimdefault = DEFAULT_END_DATE;

    private LocalDate datatramiteini = DEFAULT_START_DATE;

    private LocalDate datatramiteinidefault = DEFAULT_START_DATE;

    private LocalDate datatramitefim = DEFAULT_END_DATE;

    private LocalDate datatramitefimdefault = DEFAULT_END_DATE;

    /**
     * Nullable, has no defaulting getter and is not added to the JDBC parameters.
     */
    private Boolean exportarExcel;

    private Long pessoa = DEFAULT_NUMBER;

    private Long situacao = DEFAULT_NUMBER;

    private Long assunto = DEFAULT_NUMBER;

    private Long localdestinoini = DEFAULT_NUMBER;

    private Long localdestinofim = DEFAULT_NUMBER;

    private Long lote = DEFAULT_NUMBER;

    private Long localbase = DEFAULT_NUMBER;

    private String reportOptions = DEFAULT_REPORT;

    public Long getEntidade() {
        return Optional.ofNullable(entidade).orElse(DEFAULT_NUMBER);
    }

    public Long getExercicio() {
        return Optional.ofNullable(exercicio).orElse(DEFAULT_NUMBER);
    }

    public Long getAnoIni() {
        return Optional.ofNullable(anoini).orElse(DEFAULT_NUMBER);
    }

    public Long getAnoFim() {
        return Optional.ofNullable(anofim).orElse(DEFAULT_NUMBER);
    }

    public Long getTipo() {
        return Optional.ofNullable(tipo).orElse(DEFAULT_NUMBER);
    }

    public Long getNumeroIni() {
        return Optional.ofNullable(numeroini).orElse(DEFAULT_NUMBER);
    }

    public Long getNumeroFim() {
        return Optional.ofNullable(numerofim).orElse(DEFAULT_NUMBER);
    }

    public LocalDate getDataProcInidefault() {
        return Optional.ofNullable(dataprocinidefault).orElse(DEFAULT_START_DATE);
    }

    public LocalDate getDataProcIni() {
        return Optional.ofNullable(dataprocini).orElse(DEFAULT_START_DATE);
    }

    public LocalDate getDataprocfim() {
        return Optional.ofNullable(dataprocfim).orElse(DEFAULT_END_DATE);
    }

    public LocalDate getDataprocfimdefault() {
        return Optional.ofNullable(dataprocfimdefault).orElse(DEFAULT_END_DATE);
    }

    public LocalDate getDataTramiteInidefault() {
        return Optional.ofNullable(datatramiteinidefault).orElse(DEFAULT_START_DATE);
    }

    public LocalDate getDataTramiteIni() {
        return Optional.ofNullable(datatramiteini).orElse(DEFAULT_START_DATE);
    }

    public LocalDate getDataTramiteFimDefault() {
        return Optional.ofNullable(datatramitefimdefault).orElse(DEFAULT_END_DATE);
    }

    public LocalDate getDataTramiteFim() {
        return Optional.ofNullable(datatramitefim).orElse(DEFAULT_END_DATE);
    }

    public Long getPessoa() {
        return Optional.ofNullable(pessoa).orElse(DEFAULT_NUMBER);
    }

    public Long getSituacao() {
        return Optional.ofNullable(situacao).orElse(DEFAULT_NUMBER);
    }

    public Long getAssunto() {
        return Optional.ofNullable(assunto).orElse(DEFAULT_NUMBER);
    }

    public Long getLocalDestinoIni() {
        return Optional.ofNullable(localdestinoini).orElse(DEFAULT_NUMBER);
    }

    public Long getLocalDestinoFim() {
        return Optional.ofNullable(localdestinofim).orElse(DEFAULT_NUMBER);
    }

    public Long getLocalBase() {
        return Optional.ofNullable(localbase).orElse(DEFAULT_NUMBER);
    }

    public Long getLote() {
        return Optional.ofNullable(lote).orElse(DEFAULT_NUMBER);
    }

    public String getParecer() {
        if (Objects.isNull(parecer) || parecer.isEmpty()) {
            return DEFAULT_STRING;
        } else {
            // The pattern "%%" has no regex metacharacters, so it matches literal pairs and
            // collapses any doubled percent. For example, "%abc" formats to "%%abc%" and ends as
            // "%abc%", and "a%%b" ends as "%a%b%".
            return String.format("%%%s%%", parecer).replaceAll("%%", "%");
        }
    }

    /**
     * Treats an empty string like null, so a blank request value still yields "PADRAO".
     */
    public String getReportOptions() {
        return Objects.isNull(reportOptions) || reportOptions.isEmpty() ? DEFAULT_REPORT : reportOptions;
    }

    public MapSqlParameterSource toJdbcParameters() {
        // Checks the raw field rather than getEntidade(), because the getter would hide a missing
        // value behind -99.
        if (Objects.isNull(entidade))
            throw new IllegalArgumentException("A entidade não pode ser nula");
        // Every value is added with an explicit java.sql.Types code, so the driver receives a
        // declared SQL type for each named parameter.
        var params = new MapSqlParameterSource();
        params.addValue("entidade", getEntidade(), Types.BIGINT);
        params.addValue("exercicio", getExercicio(), Types.BIGINT);
        params.addValue("anoini", getAnoIni(), Types.BIGINT);
        params.addValue("anofim", getAnoFim(), Types.BIGINT);
        params.addValue("tipo", getTipo(), Types.BIGINT);
        params.addValue("numeroini", getNumeroIni(), Types.BIGINT);
        params.addValue("numerofim", getNumeroFim(), Types.BIGINT);
        // Date.valueOf throws on a null LocalDate. The date getters never return null, so a field
        // set to null binds its fallback instead.
        params.addValue("dataprocini", Date.valueOf(getDataProcIni()), Types.DATE);
        params.addValue("dataprocinidefault", Date.valueOf(getDataProcInidefault()), Types.DATE);
        params.addValue("dataprocfim", Date.valueOf(getDataprocfim()), Types.DATE);
        params.addValue("dataprocfimdefault", Date.valueOf(getDataprocfimdefault()), Types.DATE);
        params.addValue("datatramiteini", Date.valueOf(getDataTramiteIni()), Types.DATE);
        params.addValue("datatramiteinidefault", Date.valueOf(getDataTramiteInidefault()), Types.DATE);
        params.addValue("datatramitefim", Date.valueOf(getDataTramiteFim()), Types.DATE);
        params.addValue("datatramitefimdefault", Date.valueOf(getDataTramiteFimDefault()), Types.DATE);
        params.addValue("pessoa", getPessoa(), Types.BIGINT);
        params.addValue("situacao", getSituacao(), Types.BIGINT);
        params.addValue("assunto", getAssunto(), Types.BIGINT);
        params.addValue("localdestinoini", getLocalDestinoIni(), Types.BIGINT);
        params.addValue("localdestinofim", getLocalDestinoFim(), Types.BIGINT);
        params.addValue("parecer", getParecer(), Types.VARCHAR);
        params.addValue("lote", getLote(), Types.BIGINT);
        params.addValue("localbase", getLocalBase(), Types.BIGINT);
        return params;
    }

}
