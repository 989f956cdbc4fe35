/*
 * Lists the processes stored in a box identified by codigo and ano, and renders the same list as a
 * PDF download. Both endpoints fetch the list with getProcessosByCaixaPk using the same pair. The
 * report endpoint then passes that list to service.impressao and streams the resulting InputStream
 * into the servlet response, so the PDF content always matches the list endpoint's data.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.dto.ProcessoCaixaDTO;
import br.com.ralronex.protocolo.service.ProcessoCaixaService;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.filter.ShallowEtagHeaderFilter;

@RestController
@RequestMapping("/api/processos-caixa")
public class ProcessoCaixaResource {

    /**
     * Assigned only in the constructor, although it is not declared final.
     */
    private ProcessoCaixaService service;

    public ProcessoCaixaResource(ProcessoCaixaService service) {
        this.service = service;
    }

    /**
     * The params attribute makes this mapping match only when both codigo and ano are present in
     * the query string.
     */
    @GetMapping(value = "/processos", params = {"codigo","ano"})
    public ResponseEntity<List<ProcessoCaixaDTO>> getProcessoByCaixa(
            @RequestParam(value = "codigo") Long codigo,
            @RequestParam(value = "ano") Long ano) {
        return ResponseEntity.ok(service.getProcessosByCaixaPk(codigo, ano));
    }

    @PostMapping(value = "/impressao/pdf", params = {"codigo","ano"}, produces = "application/octet-stream")
    public void getProcessoByCaixaReport(
            @RequestParam(value = "codigo") Long codigo,
            @RequestParam(value = "ano") Long ano,
            HttpServletRequest request,
            HttpServletResponse response) throws IOException {
        List<ProcessoCaixaDTO> processoCaixa = service.getProcessosByCaixaPk(codigo, ano);
        // Turns off ShallowEtagHeaderFilter content caching for this request. Without this, the
        // filter would buffer the whole PDF in memory to compute an ETag before anything reaches
        // the client.
        ShallowEtagHeaderFilter.disableContentCaching(request);
        // Try-with-resources closes the generated stream after writing, including when
        // writePdfToResponse throws.
        try(InputStream arquivoImpressao = service.impressao(processoCaixa)) {
            ResponseUtils.writePdfToResponse(response, arquivoImpressao, "Processo-Caixa.pdf", null);
        }
    }
}
