package br.com.ralronex.protocolo.web.controller.params;

import java.sql.Date;
import java.sql.Types;
import java.time.LocalDate;
import java.util.Optional;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

@Data
@NoArgsConstructor
public class RelatorioEtiquetaParams {

    /**
     * Sentinels used both as field initialisers and as getter fallbacks, so a field that was never
     * set and one set to null give the same value.
     */
    private static final String DEFAULT_STRING = "(TODOS)";
    private static final Long DEFAULT_NUMBER = -99L;
    private static final LocalDate DEFAULT_START_DATE = LocalDate.of(1900, 1, 1);
    private static final LocalDate DEFAULT_END_DATE = LocalDate.of(2099, 12, 31);

    private Long exercicio;
    private Long entidade;
    private Long qtdecopias = 1L;
    private Long etiquetainicial = 1L;
    private LocalDate dataprocessoini = DEFAULT_START_DATE;
    private LocalDate dataprocessofim = DEFAULT_END_DATE;
    private String modelo = "";
    private Long ano = DEFAULT_NUMBER;
    private Long pessoa = DEFAULT_NUMBER;
    private Long numeroini = DEFAULT_NUMBER;
    private Long numerofim = DEFAULT_NUMBER;
    private Long tipo = DEFAULT_NUMBER;
    private String usuario = DEFAULT_STRING;
    private String numerointervalo = "";

    public Long getQtdecopias() {
        return Optional.ofNullable(this.qtdecopias).orElse(1L);
    }

    public Long getEtiquetainicial() {
        return Optional.ofNullable(this.etiquetainicial).orElse(1L);
    }

    /**
     * If setNumeroini(null) was called, this returns -99, and that value is bound as a BIGINT.
     */
    public Long getNumeroini() {
        return Optional.ofNullable(this.numeroini).orElse(DEFAULT_NUMBER);
    }

    public Long getNumerofim() {
        return Optional.ofNullable(this.numerofim).orElse(DEFAULT_NUMBER);
    }

    public Long getTipo() {
        return Optional.ofNullable(this.tipo).orElse(DEFAULT_NUMBER);
    }

    public Long getPessoa() {
        return Optional.ofNullable(this.pessoa).orElse(DEFAULT_NUMBER);
    }

    public Long getAno() {
        return Optional.ofNullable(this.ano).orElse(DEFAULT_NUMBER);
    }

    public LocalDate getDataprocessoini() {
        return Optional.ofNullable(this.dataprocessoini).orElse(DEFAULT_START_DATE);
    }

    public LocalDate getDataprocessofim() {
        return Optional.ofNullable(this.dataprocessofim).orElse(DEFAULT_END_DATE);
    }

    /**
     * Returns an empty string instead of null, so toJdbcParameters never binds NULL for the
     * interval text.
     */
    public String getNumeroIntervalo() {
        return Optional.ofNullable(this.numerointervalo).orElse("");
    }

    /**
     * Each value gets an explicit SQL type, so exercicio and entidade, which have no fallback,
     * still bind as typed BIGINT nulls when unset.
     */
    public MapSqlParameterSource toJdbcParameters() {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("exercicio", this.getExercicio(), Types.BIGINT);
        params.addValue("entidade", this.getEntidade(), Types.BIGINT);
        params.addValue("qtdecopias", this.getQtdecopias(), Types.BIGINT);
        params.addValue("etiquetainicial", this.getEtiquetainicial(), Types.BIGINT);
        // Date.valueOf throws on null; the getter's 1900-01-01 fallback keeps this line from
        // failing.
        params.addValue("dataprocessoini", Date.valueOf(this.getDataprocessoini()), Types.DATE);
        // Binds the start date a second time under another name; both names always hold the same
        // value.
        params.addValue("dataprocessoinidefault", Date.valueOf(this.getDataprocessoini()), Types.DATE);
        params.addValue("dataprocessofim", Date.valueOf(this.getDataprocessofim()), Types.DATE);
        params.addValue("ano", this.getAno(), Types.BIGINT);
        params.addValue("pessoa", this.getPessoa(), Types.BIGINT);
        params.addValue("numeroini", this.getNumeroini(), Types.BIGINT);
        params.addValue("numerofim", this.getNumerofim(), Types.BIGINT);
        params.addValue("tipo", this.getTipo(), Types.BIGINT);
        params.addValue("usuario", this.getUsuario(), Types.VARCHAR);
        params.addValue("numerointervalo", this.getNumeroIntervalo(), Types.VARCHAR);
        return params;
    }

}
