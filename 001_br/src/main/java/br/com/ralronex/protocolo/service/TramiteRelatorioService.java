/*
 * Builds tramitação reports as PDF or CSV streams from SQL templates read off the classpath, with
 * filter and ordering clauses appended to them. Each export method builds a ReportDatasource from
 * two parts: a header dataset fetched through ProcessoRepository, and a JDBC streaming dataset
 * filled by the assembled SQL. The same JDBC parameter values are passed as report parameters, and
 * a Crystal report built by EloReportFactory exports the result. The general report switches SQL,
 * report file and dataset name on the report option. The per-local report uses its own template
 * and optional filters.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.loader.DatasetLoaders;
import br.com.ralronex.fluent.param.HashMapParamsLoader;
import br.com.ralronex.protocolo.enums.TipoRelatorioTramiteEnum;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.web.controller.params.RelatorioTramiteParams;
import br.com.ralronex.protocolo.web.controller.params.RelatorioTramitePorLocalParams;
import br.com.ralronex.report.EloReport;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.InputStream;
import java.util.Objects;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class TramiteRelatorioService {

    /**
     * Dataset names the report reads its data under; the header dataset is registered by all three
     * report paths.
     */
    public static final String DATASET_CABECALHO = "Cabeçalho";
    public static final String DATASET_TRAMITE = "TramitacaoDetalhado";
    public static final String DATASET_TRAMITE_RESUMO = "ResumoTramitacaoDetalhado";
    public static final String DATASET_TRAMITE_LOCAL = "TramitacaoPorLocal";

    /**
     * Classpath paths read by FileUtils.readResourceAsString; every appended clause begins with "
     * AND", " GROUP BY" or " ORDER BY", so each template has to end inside an open WHERE clause.
     */
    private static final String TRAMITE = "sql/tramite.sql";
    private static final String TRAMITE_RESUMO = "sql/tramite-agrupado-local-destino.sql";
    private static final String TRAMITE_POR_LOCAL = "sql/tramite-por-local.sql";

    private final DataSource dataSource;
    private final ReportFileResolverFactory reportFileResolverFactory;
    private final ProcessoRepository processoRepository;

    public TramiteRelatorioService(DataSource dataSource, ReportFileResolverFactory reportFileResolverFactor,
                                   ProcessoRepository processoRepository) {
        this.dataSource = dataSource;
        this.reportFileResolverFactory = reportFileResolverFactor;
        this.processoRepository = processoRepository;
    }

    /**
     * Detailed report by default; when the option equals AGRUPADO_LOCAL_DESTINO, SQL, report file
     * and dataset name are all replaced together so they stay consistent with one another.
     */
    public InputStream createTramiteGeralPdfReport(RelatorioTramiteParams params) {
        StringBuilder sql = getSqlRelatorioTramitePadrao(params);

        RelatorioProtocolo defaultRpt = RelatorioProtocolo.TRAMITE;
        String nameDataSetCrystal = DATASET_TRAMITE;

        // The constant's value is the receiver of equals, so a null report option just keeps the
        // detailed defaults.
        if (TipoRelatorioTramiteEnum.AGRUPADO_LOCAL_DESTINO.getValor().equals(params.getReportOptions())) {
            sql = getSqlRelatorioTramiteAgrupado(params);
            defaultRpt = RelatorioProtocolo.TRAMITE_AGRUPADO_LOCAL_DESTINO;
            nameDataSetCrystal = DATASET_TRAMITE_RESUMO;
        }

        // The header is given as a lambda, so the repository query runs only when the loader
        // invokes it; toJdbcParameters is called twice, once to bind the query and once to supply
        // report parameters.
        var datasource = ReportDatasource.builder()
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(params.getEntidade(), params.getExercicio()))
                .add(nameDataSetCrystal, DatasetLoaders.jdbcStreaming(sql.toString(), params.toJdbcParameters(), dataSource))
                .params(new HashMapParamsLoader(params.toJdbcParameters().getValues()))
                .build();

        return getReportTramite(defaultRpt, datasource).exportToPdfStream();
    }

    /**
     * Same dataset selection as the PDF method, differing only in the export call, so a change to
     * one branch has to be repeated here.
     */
    public InputStream createTramiteGeralCsvReport(RelatorioTramiteParams params) {
        StringBuilder sql = getSqlRelatorioTramitePadrao(params);

        RelatorioProtocolo defaultRpt = RelatorioProtocolo.TRAMITE;
        String nameDataSetCrystal = DATASET_TRAMITE;

        if (TipoRelatorioTramiteEnum.AGRUPADO_LOCAL_DESTINO.getValor().equals(params.getReportOptions())) {
            sql = getSqlRelatorioTramiteAgrupado(params);
            defaultRpt = RelatorioProtocolo.TRAMITE_AGRUPADO_LOCAL_DESTINO;
            nameDataSetCrystal = DATASET_TRAMITE_RESUMO;
        }

        var datasource = ReportDatasource.builder()
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(params.getEntidade(), params.getExercicio()))
                .add(nameDataSetCrystal, DatasetLoaders.jdbcStreaming(sql.toString(), params.toJdbcParameters(), dataSource))
                .params(new HashMapParamsLoader(params.toJdbcParameters().getValues()))
                .build();

        return getReportTramite(defaultRpt, datasource).exportToCsvStream();
    }

    private StringBuilder getSqlRelatorioTramitePadrao(RelatorioTramiteParams params) {
        StringBuilder sql = new StringBuilder(FileUtils.readResourceAsString(TRAMITE));

        // Zero or a negative localBase adds no filter; otherwise a row is kept only when the
        // process's step at SEQUENCIA - 1 has LOCAL equal to :localbase, ignoring FUNCAO 'E' rows.
        // For example, for T.SEQUENCIA 5, step 4's local is compared; if step 4 is an 'E' row, the
        // subquery yields nothing and the row is dropped.
        if (params.getLocalBase() > 0) {
            sql.append(" AND ((SELECT T2.LOCAL ")
                    .append("     FROM TRAMITACAO T2 ")
                    .append("    WHERE P.TIPO = T2.TIPO ")
                    .append("      AND P.ANO = T2.ANO ")
                    .append("      AND P.NUMERO = T2.NUMERO ")
                    .append("      AND P.ENTIDADE = T2.ENTIDADE ")
                    .append("      AND T2.FUNCAO <> 'E' ")
                    .append("      AND T2.SEQUENCIA = (T.SEQUENCIA - 1)) = :localbase ) ");
        }
        // Appended after the optional filter so that the filter stays inside the WHERE clause.
        sql.append(" ORDER BY LOCAL_BASE, T.LOCAL, P.LOCALDESTINO ");
        return sql;
    }

    private StringBuilder getSqlRelatorioTramiteAgrupado(RelatorioTramiteParams params) {
        StringBuilder sql = new StringBuilder(FileUtils.readResourceAsString(TRAMITE_RESUMO));

        // Same previous-step filter as the detailed SQL, placed before GROUP BY so that it filters
        // rows before they are aggregated per entity, status and destination.
        if (params.getLocalBase() > 0) {
            sql.append(" AND ((SELECT T2.LOCAL ")
                    .append("     FROM TRAMITACAO T2 ")
                    .append("    WHERE P.TIPO = T2.TIPO ")
                    .append("      AND P.ANO = T2.ANO ")
                    .append("      AND P.NUMERO = T2.NUMERO ")
                    .append("      AND P.ENTIDADE = T2.ENTIDADE ")
                    .append("      AND T2.FUNCAO <> 'E' ")
                    .append("      AND T2.SEQUENCIA = (T.SEQUENCIA - 1)) = :localbase ) ");
        }
        sql.append(" GROUP BY P.ENTIDADE, P.STATUS, P.LOCALDESTINO ORDER BY P.LOCALDESTINO ");
        return sql;
    }

    /**
     * Per-local report as PDF; the CSV variant below shares the same datasource builder.
     */
    public InputStream createTramitePorLocalReport(RelatorioTramitePorLocalParams params) {
        return getReportTramite(RelatorioProtocolo.TRAMITE_POR_LOCAL, getReportDatasource(params)).exportToPdfStream();
    }

    /**
     * Resolves the .rpt file from the enum's getDefaultRpt through the resolver factory; the
     * argument named params is the assembled datasource, not request parameters.
     */
    private EloReport getReportTramite(RelatorioProtocolo report, ReportDatasource params) {
        return EloReportFactory.crystal()
                .reportFile(this.reportFileResolverFactory.fromFile(report.getDefaultRpt()))
                .setReportDatasource(params)
                .build();
    }

    public InputStream createTramitePorLocalCsvReport(RelatorioTramitePorLocalParams params) {
        return getReportTramite(RelatorioProtocolo.TRAMITE_POR_LOCAL, getReportDatasource(params)).exportToCsvStream();
    }

    /**
     * Registers the header and the per-local rows; the rows are named by the DATASET_TRAMITE_LOCAL
     * constant.
     */
    private ReportDatasource getReportDatasource(RelatorioTramitePorLocalParams params) {
        String sql = appendSqlFiltersAndOrder(params);

        return ReportDatasource.builder()
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(params.getEntidade(), params.getExercicio()))
                .add(DATASET_TRAMITE_LOCAL, DatasetLoaders.jdbcStreaming(sql, params.toJdbcParameters(), dataSource))
                .params(new HashMapParamsLoader(params.toJdbcParameters().getValues()))
                .build();
    }

    /**
     * Each filter whose parameter is present adds an AND clause with a named parameter, which
     * toJdbcParameters must supply; status uses isNotBlank, so an empty or whitespace status adds
     * no filter.
     */
    private String appendSqlFiltersAndOrder(RelatorioTramitePorLocalParams params) {
        StringBuilder sql = new StringBuilder(FileUtils.readResourceAsString(TRAMITE_POR_LOCAL));
        if (Objects.nonNull(params.getEntidade())) {
            sql.append(" AND P.ENTIDADE = :entidade ");
        }

        if (Objects.nonNull(params.getTipo())) {
            sql.append(" AND P.TIPO = :tipo ");
        }

        if (StringUtils.isNotBlank(params.getStatus())) {
            sql.append(" AND P.STATUS = :status");
        }

        if (Objects.nonNull(params.getAssunto())) {
            sql.append(" AND P.CODASSUNTO = :assunto");
        }

        if (Objects.nonNull(params.getPeriodoProcessoInicial())) {
            sql.append(" AND P.DATAPROCESSO >= :periodoProcessoInicial");
        }

        if (Objects.nonNull(params.getPeriodoProcessoFinal())) {
            sql.append(" AND P.DATAPROCESSO <= :periodoProcessoFinal");
        }

        if (Objects.nonNull(params.getPeriodoTramiteInicial())) {
            sql.append(" AND P.DATA >= :periodoTramiteInicial");
        }

        if (Objects.nonNull(params.getPeriodoTramiteFinal())) {
            sql.append(" AND P.DATA <= :periodoTramiteFinal");
        }

        // A present localBase adds a filter bound to :localAbertura. A row matches when its
        // opening local equals it, or its current local or base local equals it while differing
        // from the opening local. For example, a process opened at 2 and now at 7 matches a value
        // of 7.
        if (Objects.nonNull(params.getLocalBase())) {
            sql.append(" AND (P.LOCAL_ABERTURA = :localAbertura ")
                    .append("   OR (P.CODLOCAL_ATUAL = :localAbertura AND P.CODLOCAL_ATUAL <> P.LOCAL_ABERTURA) ")
                    .append("   OR (P.LOCAL_BASE = :localAbertura and P.LOCAL_BASE <> P.LOCAL_ABERTURA)) ");
        }

        // The ORDER BY goes last, after every optional AND clause.
        sql.append(" ORDER BY P.LOCAL_ABERTURA, P.FUNCAO, P.LOCAL_BASE, P.CODLOCAL_ATUAL ");

        return sql.toString();
    }
}
