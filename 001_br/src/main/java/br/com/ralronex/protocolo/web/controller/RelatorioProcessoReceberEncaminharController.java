/*
 * Exposes one POST endpoint that generates the report of processes to receive or forward for the
 * logged-in entity and streams it to the response, named as CSV or PDF depending on the
 * exportarExcel flag in the body.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.service.RelatorioProcessoReceberEncaminharService;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoReceberEncaminharParams;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.filter.ShallowEtagHeaderFilter;

@RestController
@RequestMapping("/api/relatorios/processos")
public class RelatorioProcessoReceberEncaminharController {

    private final RelatorioProcessoReceberEncaminharService service;

    public RelatorioProcessoReceberEncaminharController(RelatorioProcessoReceberEncaminharService service) {
        this.service = service;
    }

    @PostMapping("/processo-receber-encaminhar")
    public void imprimirProcessoReceberEncaminhar(@RequestBody RelatorioProcessoReceberEncaminharParams params, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The entity from the request header replaces any value sent in the body, so the report is
        // scoped to the logged-in entity.
        params.setEntidade(RequestHeaderHelper.getEntidadeLogada());
        // Disables the ETag filter's content caching so the generated file is not buffered before
        // being written.
        ShallowEtagHeaderFilter.disableContentCaching(request);

        try (InputStream relatorio = service.createProcessoReceberEncaminharReport(params)) {
        	// The service call is the same for both formats and receives the flag inside params;
        	// here only the file name differs: CSV when exportarExcel is true, PDF when it is
        	// false or null.
        	if(Objects.nonNull(params.getExportarExcel()) && Boolean.TRUE.equals(params.getExportarExcel())){
        		ResponseUtils.writePdfToResponse(response, relatorio, RelatorioProtocolo.PROCESSO_RECEBER_ENCAMINHAR.getNomeCsv(), null);
        	}else {        		
        		ResponseUtils.writePdfToResponse(response, relatorio, RelatorioProtocolo.PROCESSO_RECEBER_ENCAMINHAR.getNomePdf(), null);
        	}
        }
    }
}
