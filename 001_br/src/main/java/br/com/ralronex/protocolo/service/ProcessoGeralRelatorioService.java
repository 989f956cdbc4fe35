/*
 * Builds the general processes report from two datasets. One is a header for the entity and year;
 * the other is the process list that ProcessoRepository returns for the request. Both datasets and
 * the request values used as report parameters go into a single datasource. The same default
 * template is then exported as CSV or PDF, depending on the exportarExcel flag.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.param.HashMapParamsLoader;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoParams;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.InputStream;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class ProcessoGeralRelatorioService {
  public static final String DATASET_CABECALHO = "Cabeçalho";
  public static final String DATASET_PROCESSOS_GERAL  = "ProcessosGeral";

  private final ProcessoRepository processoRepository;
  private final ReportFileResolverFactory reportFileResolverFactory;

  public ProcessoGeralRelatorioService(ProcessoRepository processoRepository,
      ReportFileResolverFactory reportFileResolverFactory) {
    this.processoRepository = processoRepository;
    this.reportFileResolverFactory = reportFileResolverFactory;
  }

  public InputStream createProcessoGeralPdfReport(RelatorioProcessoParams params) {
    // Both datasets are given as suppliers, so the repository queries run when the datasource
    // invokes them rather than while the builder is assembled here.
    ReportDatasource datasource = ReportDatasource.builder()
      .add(ProcessoGeralRelatorioService.DATASET_CABECALHO, () -> this.processoRepository.getCabecalhoEntidade(params.getEntidade(), params.getExercicio()))
      .add(ProcessoGeralRelatorioService.DATASET_PROCESSOS_GERAL, () -> this.processoRepository.getProcessoGeral(params))
      .params(new HashMapParamsLoader(params.toJdbcParameters().getValues()))
      .build();

    // A null exportarExcel counts as false and produces a PDF. A true value produces CSV output,
    // not a spreadsheet file.
    if (Objects.nonNull(params.getExportarExcel()) && params.getExportarExcel()) {
      return EloReportFactory.crystal()
        .reportFile(this.reportFileResolverFactory.fromFile(RelatorioProtocolo.PROCESSOS_GERAL.getDefaultRpt()))
        .setReportDatasource(datasource)
        .build()
        .exportToCsvStream();

    } else {
      return EloReportFactory.crystal()
        .reportFile(this.reportFileResolverFactory.fromFile(RelatorioProtocolo.PROCESSOS_GERAL.getDefaultRpt()))
        .setReportDatasource(datasource)
        .build()
        .exportToPdfStream();
    }
  }

}
