/*
 * Generates the forwarding receipt PDF for processes and writes it to the response. The request
 * body is completed with the logged-in entity and the exercicio header before it reaches the
 * report service. The returned stream is closed by try-with-resources once it has been written.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.service.ComprovanteEncaminhamentoProcessoRelatorioService;
import br.com.ralronex.protocolo.web.controller.params.RelatorioComprovanteEncaminhamentoParams;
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
public class ComprovanteEncaminhamentoProcessoRelatorioController {

    private final ComprovanteEncaminhamentoProcessoRelatorioService comprovanteEncaminhamentoService;

    public ComprovanteEncaminhamentoProcessoRelatorioController(ComprovanteEncaminhamentoProcessoRelatorioService comprovanteEncaminhamentoService) {
        this.comprovanteEncaminhamentoService = comprovanteEncaminhamentoService;
    }

    @PostMapping("/comprovante-encaminhamento")
    public void imprimirComprovanteEncaminhamentoProcesso(@RequestBody RelatorioComprovanteEncaminhamentoParams params,
                                                          @RequestHeader("exercicio") Long exercicio, HttpServletResponse response,
                                                          HttpServletRequest request) throws IOException {
        // Turns off ETag content caching for this request, so the PDF goes straight to the
        // response instead of being buffered by the shallow ETag filter.
        ShallowEtagHeaderFilter.disableContentCaching(request);
        // Any entidade or exercicio sent in the body is overwritten by the logged-in entity and
        // the header value.
        params.setEntidade(RequestHeaderHelper.getEntidadeLogada());
        params.setExercicio(exercicio);

        try (InputStream comprovanteEmcaminhamento = comprovanteEncaminhamentoService.createComprovanteEncaminhamentoPdfReport(params)) {
            // The download file name comes from the COMPROVANTE_ENCAMINHAMENTO_PROCESSO report
            // definition.
            ResponseUtils.writePdfToResponse(response, comprovanteEmcaminhamento, RelatorioProtocolo.COMPROVANTE_ENCAMINHAMENTO_PROCESSO.getNomePdf(), null);
        }
    }

}
