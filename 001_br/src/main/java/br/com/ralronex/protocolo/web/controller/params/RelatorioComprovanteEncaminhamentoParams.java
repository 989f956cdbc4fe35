package br.com.ralronex.protocolo.web.controller.params;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Objects.isNull;

import br.com.ralronex.core.utils.DateUtils;

import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Optional;

import lombok.Data;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

@Data
public class RelatorioComprovanteEncaminhamentoParams {

  /**
   * These bounds serve as the fallbacks for missing dates and are also sent to the query as the
   * defaultdata* and defaulthora* parameters.
   */
  private static final LocalDate DEFAULT_START_DATE = LocalDate.of(1900, 1, 1);
  private static final LocalDate DEFAULT_END_DATE = LocalDate.of(2099, 12, 31);
  private static final LocalDateTime DEFAULT_START_DATETIME = LocalDateTime.of(DEFAULT_START_DATE,
      LocalTime.of(0, 0));
  private static final LocalDateTime DEFAULT_END_DATETIME =
      LocalDateTime.of(DEFAULT_END_DATE, LocalTime.of(23, 59));

  public static final String DEFAULT_STRING = "(TODOS)";
  public static final String EMPTY_STRING = "";
  /**
   * Marks a numeric filter as unset; orderBy compares getLote against the same value written as
   * the literal -99L, so both must change together.
   */
  private static final Long DEFAULT_NUMBER = -99L;


  private Long anoprocesso = DEFAULT_NUMBER;
  private Long tipo = DEFAULT_NUMBER;
  private Long numinicioprocesso = DEFAULT_NUMBER;
  private Long numfimprocesso = DEFAULT_NUMBER;
  private LocalDate datainicioprocesso = DEFAULT_START_DATE;
  private LocalDate datafimprocesso = DEFAULT_END_DATE;
  private LocalDate datainiciotramite = DEFAULT_START_DATE;
  private LocalDate datafimtramite = DEFAULT_END_DATE;
  /**
   * Empty times make getHoraInicioTramite use 00:00 and getHoraFimTramite use 23:59.
   */
  private String horainiciotramite = EMPTY_STRING;
  private String horafimtramite = EMPTY_STRING;
  private Boolean requerimento = FALSE;
  private Long localdestino = DEFAULT_NUMBER;
  private Long localorigem = DEFAULT_NUMBER;
  private Long lote = DEFAULT_NUMBER;
  private String usuario = DEFAULT_STRING;
  /**
   * entidade has no fallback and must be set before toJdbcParameters, which rejects null;
   * exercicio, assunto and situacao start as null, and only assunto and situacao get the -99
   * fallback through their getters.
   */
  private Long entidade;
  private Long exercicio;
  private Boolean apenasUsuarioLogado = FALSE;
  private Long assunto;
  private Long situacao;

  public Long getAnoProcesso() {
    return Optional.ofNullable(this.anoprocesso).orElse(DEFAULT_NUMBER);
  }

  public Long getTipo() {
    return Optional.ofNullable(this.tipo).orElse(DEFAULT_NUMBER);
  }

  public Long getNumInicioProcesso() {
    return Optional.ofNullable(this.numinicioprocesso).orElse(DEFAULT_NUMBER);
  }

  public Long getNumFimProcesso() {
    return Optional.ofNullable(this.numfimprocesso).orElse(DEFAULT_NUMBER);
  }

  public Long getLocalDestino() {
    return Optional.ofNullable(this.localdestino).orElse(DEFAULT_NUMBER);
  }

  public Long getLote() {
    return Optional.ofNullable(this.lote).orElse(DEFAULT_NUMBER);
  }

  public Long getLocalOrigem() {
    return Optional.ofNullable(this.localorigem).orElse(DEFAULT_NUMBER);
  }


  public LocalDate getDataInicioProcesso() {
    return Optional.ofNullable(this.datainicioprocesso).orElse(DEFAULT_START_DATE);
  }

  public LocalDate getDataInicioTramite() {
    return Optional.ofNullable(this.datainiciotramite).orElse(DEFAULT_START_DATE);
  }

  /**
   * getDataInicioTramite never returns null, so the result is always the formatted date and never
   * the empty string; this text is sent alongside the DATE value.
   */
  public String getDataInicioTramiteStr() {
    return Optional.ofNullable(this.getDataInicioTramite()).map(DateUtils::formatDateBr)
        .orElse(EMPTY_STRING);
  }

  public LocalDate getDataFimTramite() {
    return Optional.ofNullable(this.datafimtramite).orElse(DEFAULT_END_DATE);
  }

  public String getDataFimTramiteStr() {
    return Optional.ofNullable(this.getDataFimTramite()).map(DateUtils::formatDateBr)
        .orElse(EMPTY_STRING);
  }

  public LocalDate getDataFimProcesso() {
    return Optional.ofNullable(this.datafimprocesso).orElse(DEFAULT_END_DATE);
  }

  /**
   * Joins the tramite start date with the start time; for example "08:30" gives hour 8 and minute
   * 30 on that date, while an empty value gives midnight.
   */
  public LocalDateTime getHoraInicioTramite() {
    LocalDateTime horaInicioTramite = LocalDateTime.of(this.getDataInicioTramite(),
        LocalTime.of(getHora(this.horainiciotramite, 0),
            getMin(this.horainiciotramite, 0)));

    return Optional.ofNullable(horaInicioTramite).orElse(DEFAULT_START_DATETIME);
  }

  /**
   * Same as the start case but with the end date; an empty time gives 23:59, so the range covers
   * the whole final day down to the minute.
   */
  public LocalDateTime getHoraFimTramite() {
    LocalDateTime horaFimTramite = LocalDateTime.of(this.getDataFimTramite(),
        LocalTime.of(getHora(this.horafimtramite, 23),
            getMin(this.horafimtramite, 59)));

    return Optional.ofNullable(horaFimTramite).orElse(DEFAULT_END_DATETIME);
  }

  // Time values are expected as "HH:mm"; an empty value keeps the given default.
  private int getHora(String value, int hour) {
    if (value != null && !value.isEmpty()) {
      // A value shorter than five characters makes getMin throw StringIndexOutOfBoundsException,
      // non-digit text throws NumberFormatException, and an hour such as 25 makes LocalTime.of
      // throw DateTimeException.
      hour = Integer.parseInt(value.substring(0, 2));
    }

    return hour;
  }

  private int getMin(String value, int min) {
    if (value != null && !value.isEmpty()) {
      min = Integer.parseInt(value.substring(3, 5));
    }

    return min;
  }

  public String getUsuario() {
    return Optional.ofNullable(this.usuario).orElse(DEFAULT_STRING);
  }

  public Boolean getRequerimento() {
    // TRUE.equals maps a null flag to false, so callers always get a non-null Boolean.
    return TRUE.equals(requerimento);
  }

  public Boolean getApenasUsuarioLogado() {
    return TRUE.equals(apenasUsuarioLogado);
  }

  public Long getAssunto() {
    return Optional.ofNullable(this.assunto).orElse(DEFAULT_NUMBER);
  }

  public Long getSituacao() {
    return Optional.ofNullable(this.situacao).orElse(DEFAULT_NUMBER);
  }

  public MapSqlParameterSource toJdbcParameters() {
    if (isNull(this.entidade)) {
      throw new IllegalArgumentException("A entidade não pode ser nula");
    }

    // When the flag is set, the user filter is replaced by the authenticated principal's name
    // before the parameters are built, and the field keeps that name after the call.
    if (this.getApenasUsuarioLogado()) {
      Authentication usuarioAuthentication = SecurityContextHolder.getContext().getAuthentication();
      this.usuario = usuarioAuthentication.getName();
    }

    MapSqlParameterSource params = new MapSqlParameterSource();
    params.addValue("anoprocesso", this.getAnoProcesso(), Types.BIGINT);
    params.addValue("tipo", this.getTipo(), Types.BIGINT);
    params.addValue("numinicioprocesso", this.getNumInicioProcesso(), Types.BIGINT);
    params.addValue("numfimprocesso", this.getNumFimProcesso(), Types.BIGINT);
    params.addValue("localdestino", this.getLocalDestino(), Types.BIGINT);
    params.addValue("localorigem", this.getLocalOrigem(), Types.BIGINT);
    params.addValue("lote", this.getLote(), Types.BIGINT);
    // The sentinel bounds are sent as parameters too, so the query receives the same values the
    // getters use as fallbacks.
    params.addValue("defaultdatainicio", java.sql.Date.valueOf(DEFAULT_START_DATE), Types.DATE);
    params.addValue("defaultdatafim", java.sql.Date.valueOf(DEFAULT_END_DATE), Types.DATE);
    params.addValue("datainicioprocesso", java.sql.Date.valueOf(getDataInicioProcesso()),
        Types.DATE);
    params.addValue("datafimprocesso", java.sql.Date.valueOf(this.getDataFimProcesso()),
        Types.DATE);
    params.addValue("datainiciotramite", java.sql.Date.valueOf(this.getDataInicioTramite()),
        Types.DATE);
    params.addValue("datainiciotramitestr", this.getDataInicioTramiteStr(), Types.VARCHAR);
    params.addValue("datafimtramite", java.sql.Date.valueOf(this.getDataFimTramite()),
        Types.DATE);
    params.addValue("datafimtramitestr", this.getDataFimTramiteStr(), Types.VARCHAR);
    params.addValue("requerimento", this.getRequerimento(), Types.BOOLEAN);
    params.addValue("horainiciotramite", Timestamp.valueOf(this.getHoraInicioTramite()),
        Types.TIMESTAMP);
    params.addValue("horafimtramite", Timestamp.valueOf(this.getHoraFimTramite()), Types.TIMESTAMP);
    // Built from the same date and 00:00 time as DEFAULT_START_DATETIME.
    params.addValue("defaulthorainicio", Timestamp.valueOf(
        LocalDateTime.of(DEFAULT_START_DATE, LocalTime.of(0, 0))), Types.TIMESTAMP);
    params.addValue("defaulthorafim", Timestamp.valueOf(
        DEFAULT_END_DATETIME), Types.TIMESTAMP);
    // entidade and exercicio are passed as stored, with no fallback; exercicio may therefore be
    // null.
    params.addValue("entidade", this.entidade, Types.BIGINT);
    params.addValue("exercicio", this.exercicio, Types.BIGINT);
    params.addValue("usuario", this.getUsuario(), Types.VARCHAR);
    params.addValue("assunto", this.getAssunto(), Types.BIGINT);
    params.addValue("situacao", this.getSituacao(), Types.BIGINT);

    return params;
  }

  /**
   * Appends the clause directly with no separator, so sqlOrderBy must end with whitespace. A batch
   * of 5 sorts by batch, sequence, date and time, while an unset batch (-99) sorts by year, type
   * and number; the Long is unboxed, so the comparison is by value.
   */
  public String orderBy(String sqlOrderBy) {
    if (this.getLote() != -99L) {
      return sqlOrderBy.concat("ORDER BY a.lote,a.lotesequencia,a.data,a.hora");
    } else {
      return sqlOrderBy.concat("ORDER BY b.ano, b.tipo, b.numero");
    }
  }
}
