/*
 * Builds the process label (etiqueta) PDF from the posted parameters, stamped with the logged-in
 * entity and the exercicio header. It writes the PDF to the response and closes the report stream
 * afterwards.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.service.ProcessoEtiquetaRelatorioService;
import br.com.ralronex.protocolo.web.controller.params.RelatorioEtiquetaParams;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.io.IOException;
import java.io.InputStream;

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
public class ProcessoEtiquetaRelatorioController {

    private final ProcessoEtiquetaRelatorioService processoEtiquetaRelatorioService;

    public ProcessoEtiquetaRelatorioController(ProcessoEtiquetaRelatorioService processoEtiquetaRelatorioService) {
        this.processoEtiquetaRelatorioService = processoEtiquetaRelatorioService;
    }


    @PostMapping("/etiqueta")
    public void imprimirProcesso(@RequestBody RelatorioEtiquetaParams params, @RequestHeader("exercicio") Long exercicio, HttpServletRequest request, HttpServletResponse response) throws IOException {

        // Body values for entidade and exercicio are replaced by the session entity and the header
        // value.
        params.setEntidade(RequestHeaderHelper.getEntidadeLogada());
        params.setExercicio(exercicio);
        // Disabling ETag caching after setting the params is still in time, because nothing has
        // been written to the response yet.
        ShallowEtagHeaderFilter.disableContentCaching(request);

        // The stream is closed when the block ends, even if writing fails. The file name is taken
        // from the ETIQUETA report definition.
        try (InputStream processoEtiqueta = processoEtiquetaRelatorioService.createProcessoEtiquetaPdfReport(params)) {
            ResponseUtils.writePdfToResponse(response, processoEtiqueta, RelatorioProtocolo.ETIQUETA.getNomePdf(), null);
        }
    }

}
