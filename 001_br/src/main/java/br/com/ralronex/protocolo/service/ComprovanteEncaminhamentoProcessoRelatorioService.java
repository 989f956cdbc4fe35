/*
 * Builds the process forwarding receipt as a PDF. It loads a SQL file from the classpath and lets
 * the request params set its ordering. It then feeds two named datasets and the request's
 * parameter values into a Crystal report resolved from RelatorioProtocolo, and returns the
 * exported stream.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.loader.DatasetLoaders;
import br.com.ralronex.fluent.param.HashMapParamsLoader;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.web.controller.params.RelatorioComprovanteEncaminhamentoParams;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.InputStream;

import javax.sql.DataSource;

import org.springframework.stereotype.Service;

@Service
public class ComprovanteEncaminhamentoProcessoRelatorioService {

    /**
     * Dataset names are public so they stay in step with the dataset names the report file
     * expects.
     */
    public static final String DATASET_CABECALHO = "Cabeçalho";
    public static final String DATASET_COMPROVANTE_ENCAMINHAMENTO = "ComprovanteEncaminhamento";
    /**
     * Classpath path of the SQL used for the receipt rows.
     */
    private static final String COMPROVANTE_ENCAMINHAMENTO = "sql/comprovante-encaminhamento.sql";


    private final DataSource dataSource;
    private final ReportFileResolverFactory reportFileResolverFactory;
    private final ProcessoRepository processoRepository;


    public ComprovanteEncaminhamentoProcessoRelatorioService(DataSource dataSource, ReportFileResolverFactory reportFileResolverFactor, ProcessoRepository processoRepository) {
        this.dataSource = dataSource;
        this.reportFileResolverFactory = reportFileResolverFactor;
        this.processoRepository = processoRepository;
    }

    public InputStream createComprovanteEncaminhamentoPdfReport(RelatorioComprovanteEncaminhamentoParams params) {
        // The SQL text goes through params.orderBy, and the text it returns is what runs.
        String sql = params.orderBy(FileUtils.readResourceAsString(COMPROVANTE_ENCAMINHAMENTO));

        // The header dataset is a supplier, so the repository query is deferred until the report
        // builder asks for it. The receipt rows are streamed over JDBC with the request's
        // parameters. The same parameter values are also passed as report parameters, so SQL and
        // report see identical inputs.
        ReportDatasource datasource = ReportDatasource.builder()
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(params.getEntidade(), params.getExercicio()))
                .add(DATASET_COMPROVANTE_ENCAMINHAMENTO, DatasetLoaders.jdbcStreaming(sql, params.toJdbcParameters(), dataSource))
                .params(new HashMapParamsLoader(params.toJdbcParameters().getValues()))
                .build();

        // The report file comes from the enum entry's default rpt name. The caller receives the
        // PDF stream and is responsible for reading and closing it.
        return EloReportFactory.crystal()
                .reportFile(reportFileResolverFactory.fromFile(RelatorioProtocolo.COMPROVANTE_ENCAMINHAMENTO_PROCESSO.getDefaultRpt()))
                .setReportDatasource(datasource)
                .build()
                .exportToPdfStream();
    }
}
