/*
 * Lists the processes stored in a box and prints a given list of them as a PDF. impressao wraps
 * each DTO in a ProcessoCaixaReport and exposes the records as the "main" dataset. Header
 * parameters come from CabecalhoParamLoader, and the datasource is rendered through the
 * processo-caixa.jrxml Jasper template as a PDF stream.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.loader.DatasetLoader;
import br.com.ralronex.fluent.dataset.loader.DatasetLoaders;
import br.com.ralronex.protocolo.domain.ProcessoCaixaReport;
import br.com.ralronex.protocolo.dto.ProcessoCaixaDTO;
import br.com.ralronex.protocolo.report.loader.CabecalhoParamLoader;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ProcessoCaixaService {

    private final ProcessoRepository repository;
    private final CabecalhoParamLoader cabecalhoLoader;
    private final ReportFileResolverFactory reportResolver;
    private final ObjectMapper objectMapper;

    /**
     * The box is identified by its code and year.
     */
    public List<ProcessoCaixaDTO> getProcessosByCaixaPk(Long codigo, Long ano){
        return repository.getProcessosByCaixa(codigo, ano);
    }

    /**
     * Prints only the records passed in and does not reload them from the repository; the returned
     * stream holds the exported PDF.
     */
    public InputStream impressao(List<ProcessoCaixaDTO> listaToPrint) {
        List<ProcessoCaixaReport> reports = listaToPrint.stream()
                .map(dto -> new ProcessoCaixaReport(dto))
                .collect(Collectors.toList());
        // Datasource do report jasper
        DatasetLoader<ProcessoCaixaReport> mainDatasetLoader = DatasetLoaders.fromRecords(reports, ProcessoCaixaReport.class);
        ReportDatasource datasource = ReportDatasource.builder()
                .add("main", mainDatasetLoader)
                .params(cabecalhoLoader)
                .build();
        // Geração do pdf
        return EloReportFactory.jasper()
                .reportFile(reportResolver.fromFile("processo-caixa.jrxml"))
                .setReportDatasource(datasource)
                .setObjectMapper(objectMapper)
                .build()
                .exportToPdfStream();
    }

}
