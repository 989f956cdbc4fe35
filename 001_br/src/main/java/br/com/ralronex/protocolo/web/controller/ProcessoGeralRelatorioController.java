/*
 * Produces the general process report from the posted filters plus the logged-in entity and the
 * exercicio header. It is written under a CSV file name when spreadsheet export is requested and
 * under a PDF name otherwise. The same service stream is used in both cases; only the file name
 * given to the response writer changes.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.service.ProcessoGeralRelatorioService;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoParams;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.filter.ShallowEtagHeaderFilter;

@Controller
@RequestMapping("/api/relatorios/processos")
public class ProcessoGeralRelatorioController {

    private final ProcessoGeralRelatorioService processoGeralRelatorioService;

    public ProcessoGeralRelatorioController(ProcessoGeralRelatorioService processoGeralRelatorioService) {
        this.processoGeralRelatorioService = processoGeralRelatorioService;
    }

    @PostMapping(value = "/geral")
    public void imprimirProcesso(@RequestBody RelatorioProcessoParams params, @RequestHeader("exercicio") Long exercicio,
                                 HttpServletRequest request, HttpServletResponse response) throws IOException {
        params.setExercicio(exercicio);
        params.setEntidade(RequestHeaderHelper.getEntidadeLogada());
        // Content caching is turned off so the report is not held in the ETag filter's buffer
        // before being sent.
        ShallowEtagHeaderFilter.disableContentCaching(request);

        // The report is generated once, before the format is chosen, and the stream is closed
        // after either branch writes it.
        try (InputStream processoGeral = processoGeralRelatorioService.createProcessoGeralPdfReport(params)) {
            // exportarExcel is a nullable Boolean, so null counts as false. Null or false gives
            // the PDF name; true gives the CSV name.
            if (Objects.nonNull(params.getExportarExcel()) && params.getExportarExcel()) {
                ResponseUtils.writePdfToResponse(response, processoGeral, RelatorioProtocolo.PROCESSOS_GERAL.getNomeCsv(), null);
            }
            else {
                ResponseUtils.writePdfToResponse(response, processoGeral, RelatorioProtocolo.PROCESSOS_GERAL.getNomePdf(), null);
            }
        }

    }
}
