/*
 * Generates a PDF of process labels. It first marks the typing of the starting process when the
 * full process key is present. Next it loads a SQL template from resources and appends a filter
 * for a list of numbers. The query is repeated once per copy with union all, and filler rows are
 * added so labels start at a chosen position. The rows are mapped to EtiquetaDatasetRecord and
 * passed as the "Etiqueta" dataset to a Crystal report. Copy count and starting label are capped
 * by configured properties before the SQL is built.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.service.ReportResolverService;
import br.com.ralronex.adm.timezone.ReportDatasourceWithTimezone;
import br.com.ralronex.adm.timezone.TimezoneHeaderUtils;
import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.SimpleDataset;
import br.com.ralronex.fluent.param.HashMapParamsLoader;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.report.datasetrecord.EtiquetaDatasetRecord;
import br.com.ralronex.protocolo.web.controller.params.RelatorioEtiquetaParams;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolver;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Configuration
@Service
public class ProcessoEtiquetaRelatorioService {

  /**
   * Upper bound for the requested number of copies; the request value is lowered to this when it
   * is larger.
   */
  private static final String PROP_MAXIMO_COPIAS = "${ralronex.protocolo.report.etiqueta.quantidadeMaximaCopias}";
  /**
   * Upper bound for the starting label position; this keeps the number of filler rows added by
   * montarSqlEtiquetaInicial bounded.
   */
  private static final String PROP_ETIQUETA_INICIAL_MAXIMA = "${ralronex.protocolo.report.etiqueta.etiquetaMaximaInicial}";
  private static final String PROCESSO_ETIQUETA = "sql/processo-etiqueta.sql";
  private static final String DATASET_ETIQUETA = "Etiqueta";

  private final Long quantidadeMaximaCopias;
  private final Long qtdMaxEtiquetaInicial;

  private final ReportFileResolverFactory reportFileResolverFactory;
  private final NamedParameterJdbcTemplate jdbcTemplate;
  private final ParametroService parametroService;
  private final ProcessoService processoService;
  private final ReportResolverService reportResolverService;

  public ProcessoEtiquetaRelatorioService(
    @Value(ProcessoEtiquetaRelatorioService.PROP_MAXIMO_COPIAS) Long quantidadeMaximaCopias,
    @Value(ProcessoEtiquetaRelatorioService.PROP_ETIQUETA_INICIAL_MAXIMA) Long etiquetaMaximaInicial,
    ReportFileResolverFactory reportFileResolverFactory,
    NamedParameterJdbcTemplate jdbcTemplate,
    ParametroService parametroService,
    ProcessoService processoService, ReportResolverService reportResolverService) {
    this.quantidadeMaximaCopias = quantidadeMaximaCopias;
    this.qtdMaxEtiquetaInicial = etiquetaMaximaInicial;
    this.reportFileResolverFactory = reportFileResolverFactory;
    this.jdbcTemplate = jdbcTemplate;
    this.parametroService = parametroService;
    this.processoService = processoService;
    this.reportResolverService = reportResolverService;
  }

  /**
   * Changes the caller's params in place when the copy count or starting label exceeds its cap.
   */
  public InputStream createProcessoEtiquetaPdfReport(RelatorioEtiquetaParams params) {
    // The typing update runs only when entidade, tipo, ano and numeroini are all non-null;
    // otherwise the report is built without it.
    if (Objects.nonNull(params.getEntidade()) && Objects.nonNull(params.getTipo()) &&
      Objects.nonNull(params.getAno()) && Objects.nonNull(params.getNumeroini())) {
      processoService.updateDigitacaoEtiqueta(params.getEntidade(), params.getTipo(),
        params.getAno(), params.getNumeroini());
    }

    // The number filter is added to the template before it is replicated, so every copy carries
    // the same filter.
    String sqlInicial = montaFiltroSqlIntervalo(params,
      FileUtils.readResourceAsString(ProcessoEtiquetaRelatorioService.PROCESSO_ETIQUETA));

    // The same values serve as bind variables for the query and as report parameters for the
    // datasource.
    MapSqlParameterSource jdbcParameters = params.toJdbcParameters();

    // Example: with a cap of 10, a request for 25 copies becomes 10, so the template is repeated
    // ten times.
    if (params.getQtdecopias() > quantidadeMaximaCopias) {
      params.setQtdecopias(quantidadeMaximaCopias);
    }

    if (params.getEtiquetainicial() > qtdMaxEtiquetaInicial) {
      params.setEtiquetainicial(qtdMaxEtiquetaInicial);
    }

    // Example: 2 copies and starting label 3 give template, union all, template, then two filler
    // selects, then the final ordering over the first three columns.
    String sql = montarCopiasSql(params.getQtdecopias(), sqlInicial) +
      montarSqlEtiquetaInicial(params.getEtiquetainicial(), params.getEntidade()) +
      "\n order by 1,2,3";

    RalronexBeanPropertyRowMapper mapper = new RalronexBeanPropertyRowMapper(EtiquetaDatasetRecord.class);
    List<EtiquetaDatasetRecord> records = jdbcTemplate.query(sql, jdbcParameters.getValues(), mapper);

    ReportDatasource datasource =
      ReportDatasourceWithTimezone.builder(TimezoneHeaderUtils.getZoneId().orElse(null))
        .add(ProcessoEtiquetaRelatorioService.DATASET_ETIQUETA, () -> SimpleDataset.of(records, EtiquetaDatasetRecord.class))
        .params(new HashMapParamsLoader(jdbcParameters.getValues()))
        .build();

    // An empty modelo picks the template named by the MODELO_ETIQUETA parameter, falling back to
    // the default label template; otherwise the given file is used. modelo must not be null.
    ReportFileResolver reportFile = params.getModelo().isEmpty()
      ? this.reportResolverService.fromParam(ParametroEnum.MODELO_ETIQUETA, RelatorioProtocolo.ETIQUETA.getDefaultRpt())
      : this.reportFileResolverFactory.fromFile(params.getModelo());

    return EloReportFactory.crystal()
      .reportFile(reportFile)
      .setReportDatasource(datasource)
      .build()
      .exportToPdfStream();
  }

  /**
   * Adds etiquetaInicial minus one blank rows, so a value of 1 or less adds nothing. Example: 4
   * adds three rows. Each blank row has zeros in tipo, numero and ano.
   */
  private String montarSqlEtiquetaInicial(Long etiquetaInicial, Long entidade) {
    StringBuilder sql = new StringBuilder();
    for (int i = 1; i < etiquetaInicial; i++) {
      sql.append(" \n  union all \n ")
        .append(" select 0 as tipo, 0 as numero, 0 as ano ,null as dataprocesso, null as horaorigem,")
        .append("        '.' as nome , '' as tipodescricao, '' as assuntodescricao, 0 as assuntocodigo,")
        .append("        '' as endereco , '' as endnumero, '' as endbairro, '' as digitacao, '' as telefone, '' as localorigem, '' as localorigemdescricao, ")
        .append("        '' as localdestino, '' as localdestinodescricao, '' as senhainternet, '' as endcomplemento, '' as endcep, '' as enduf, ")
        .append("        '' as endcidade, '.' as assuntocomplemento, '' as processocomplemento, '' as descentidade, '' as codbarra ")
        .append(" from entidade where entidade = ").append(entidade);
    }
    return sql.toString();
  }

  // replicando sql
  private String montarCopiasSql(Long qtdCopias, String sql) {
    // Returns an empty string when qtdCopias is zero or less.
    StringBuffer novoSql = new StringBuffer();
    for (int i = 0; i < qtdCopias; i++) {
      // The separator goes only between copies. Example: 3 copies give the template three times
      // joined by two union all.
      if (!novoSql.toString().isEmpty()) {
        novoSql.append(" \n union all  ");
      }
      novoSql.append(sql);
    }
    return novoSql.toString();
  }

  private String montaFiltroSqlIntervalo(RelatorioEtiquetaParams params, String sql) {
    StringBuilder novoSql = new StringBuilder(sql);
    // numeroIntervalo must not be null. An empty value adds no filter. The added text starts with
    // "and", so it extends whatever condition ends the template.
    if (!params.getNumeroIntervalo().isEmpty()) {
      // mantém apenas números, vírgulas e espaços na lista do "in"
      novoSql.append(" and (p.numero in (")
        .append(params.getNumeroIntervalo().replaceAll("[^0-9,\\s]", ""))
        .append("))");
    }

    return novoSql.toString();

  }

}
