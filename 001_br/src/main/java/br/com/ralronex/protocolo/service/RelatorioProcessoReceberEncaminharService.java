/*
 * Produces the receive/forward process report as an InputStream, in CSV when exportarExcel is true
 * and in PDF otherwise. A single report datasource feeds both formats. Its "main" dataset comes
 * from a repository query driven by the request params, and its header parameters come from
 * CabecalhoParamLoader. The report template is looked up through ParametroReportResolver for
 * PROCESSO_RECEBER_ENCAMINHAR.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.report.loader.CabecalhoParamLoader;
import br.com.ralronex.protocolo.report.resolver.ParametroReportResolver;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoReceberEncaminharParams;
import br.com.ralronex.report.EloReportFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class RelatorioProcessoReceberEncaminharService{

    private final ProcessoRepository processoRepository;
    private final CabecalhoParamLoader cabecalhoLoader;
    private final ParametroReportResolver parametroRelatorioResolver;
    private final ObjectMapper objectMapper;

    /**
     * The query is passed as a supplier instead of being run while the datasource is built.
     */
    public InputStream createProcessoReceberEncaminharReport(RelatorioProcessoReceberEncaminharParams params) {
        var reportDatasource = ReportDatasource.builder()
                .add("main", () -> processoRepository.getProcessoReceberEncaminharDatasetRecord(params))
                .params(cabecalhoLoader)
                .build();
        // Only an explicit true selects CSV; a null or false flag falls through to the PDF export.
        if(Objects.nonNull(params.getExportarExcel()) && params.getExportarExcel()){
            return EloReportFactory.jasper()
                    .reportFile(() -> parametroRelatorioResolver.resolveFromRelatorio(RelatorioProtocolo.PROCESSO_RECEBER_ENCAMINHAR))
                    .setReportDatasource(reportDatasource)
                    .setObjectMapper(objectMapper)
                    .build()
                    .exportToCsvStream();
        }
        // This builds the same report as the CSV branch, with only the export call differing.
        return EloReportFactory.jasper()
                .reportFile(() -> parametroRelatorioResolver.resolveFromRelatorio(RelatorioProtocolo.PROCESSO_RECEBER_ENCAMINHAR))
                .setReportDatasource(reportDatasource)
                .setObjectMapper(objectMapper)
                .build()
                .exportToPdfStream();
    }

}
