/*
 * Serves PDF documents about protocol processes over HTTP: receipt, cover, view, request form,
 * routing slips and statistics. Most endpoints build a PesquisaProcessoParams, resolve the
 * Processo through loadProcesso, hand it to ProcessoRelatorioService and stream the returned
 * InputStream into the response through ResponseUtils, closing it with try-with-resources. The
 * routing-slip endpoint first turns each body item into a Tramite through loadTramite, which fails
 * with a not-found RestException when an item cannot be resolved. Every endpoint disables
 * ShallowEtagHeaderFilter content caching before writing, so the generated bytes are not buffered
 * to compute an ETag.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.NumberUtils;
import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.dto.params.PesquisaTramiteParams;
import br.com.ralronex.protocolo.enums.TipoPapeletaProcessoEnum;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.EstatisticasReportService;
import br.com.ralronex.protocolo.service.ProcessoRelatorioService;
import br.com.ralronex.protocolo.web.controller.params.RelatorioEstatisticasProcessoParams;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.filter.ShallowEtagHeaderFilter;

@Controller
@RequestMapping("/api/processos/relatorios")
public class ProcessoRelatorioController {

    private final ProcessoRepository processoRepository;
    private final ProcessoRelatorioService processoRelatorioService;
    private final EstatisticasReportService estatisticasReportService;

    public ProcessoRelatorioController(ProcessoRepository processoRepository, ProcessoRelatorioService processoRelatorioService, EstatisticasReportService estatisticasReportService) {
        this.processoRepository = processoRepository;
        this.processoRelatorioService = processoRelatorioService;
        this.estatisticasReportService = estatisticasReportService;
    }

    @GetMapping("/comprovante")
    public void imprimirComprovanteProcesso(@RequestParam("tipo") Long tipo, @RequestParam("numero") Long numero, @RequestParam("ano") Long ano, @RequestParam("entidade") Long entidade, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The constructor takes (tipo, ano, numero, entidade), which is not the order of the
        // request parameters; swapping ano and numero here would look up a different process.
        PesquisaProcessoParams params = new PesquisaProcessoParams(tipo, ano, numero, entidade);
        ShallowEtagHeaderFilter.disableContentCaching(request);

        // loadProcesso runs inside the resource declaration, so a repository failure happens
        // before any stream exists; once created, the stream is closed after writing whether or
        // not writing succeeds.
        try (InputStream comprovanteProcesso = processoRelatorioService.createComprovantePdfReport(loadProcesso(params))) {
            ResponseUtils.writePdfToResponse(response, comprovanteProcesso, RelatorioProtocolo.COMPROVANTE_PROCESSO.getNomePdf(), null);
        }
    }

    @GetMapping("/capa")
    public void imprimirCapaProcesso(@RequestParam("tipo") Long tipo, @RequestParam("numero") Long numero, @RequestParam("ano") Long ano, @RequestParam("entidade") Long entidade, HttpServletRequest request, HttpServletResponse response) throws IOException {
        PesquisaProcessoParams params = new PesquisaProcessoParams(tipo, ano, numero, entidade);
        ShallowEtagHeaderFilter.disableContentCaching(request);

        try (InputStream capaProcesso = processoRelatorioService.createCapaPdfReport(loadProcesso(params), false)) {
            ResponseUtils.writePdfToResponse(response, capaProcesso, RelatorioProtocolo.CAPA_PROCESSO.getNomePdf(), null);
        }
    }

    /**
     * PesquisaProcessoParams is bound from the query string by field name, and the params
     * attribute makes this mapping match only requests that carry all four parameters.
     */
    @RequestMapping(value = "/visualizacao", method = RequestMethod.GET, params = {"tipo", "numero", "ano", "entidade"})
    public void imprimirVisualizacaoProcesso(PesquisaProcessoParams params, HttpServletRequest request, HttpServletResponse response) throws IOException {
        ShallowEtagHeaderFilter.disableContentCaching(request);

        try (InputStream capaProcesso = processoRelatorioService.createVisualizacaoPdfReport(loadProcesso(params))) {
            ResponseUtils.writePdfToResponse(response, capaProcesso, RelatorioProtocolo.VISUALIZACAO_PROCESSO.getNomePdf(), null);
        }
    }

    @RequestMapping(value = "/requerimento", method = RequestMethod.GET, params = {"tipo", "numero", "ano", "entidade"})
    public void imprimirRequerimentoProcesso(PesquisaProcessoParams params, HttpServletRequest request, HttpServletResponse response) throws IOException {
        ShallowEtagHeaderFilter.disableContentCaching(request);

        // Unlike the other single-process endpoints, the request form is built from the search
        // parameters themselves, without loading the Processo here.
        try (InputStream requerimento = processoRelatorioService.createRequerimentoPdfReport(params)) {
            ResponseUtils.writePdfToResponse(response, requerimento, RelatorioProtocolo.REQUERIMENTO_PROCESSO.getNomePdf(), null);
        }
    }

    @RequestMapping(value = "/papeleta/{tipo}", method = RequestMethod.POST)
    public void imprimirPapeletaTramite(
        @RequestBody List<PesquisaTramiteParams> params,
        HttpServletRequest request,
        HttpServletResponse response,
        @PathVariable(name = "tipo", required = false) TipoPapeletaProcessoEnum tipo
    ) throws IOException {
        // Tramites are loaded in body order; an item whose process or sequence is not found throws
        // before any output is written, so one bad item fails the whole request.
        List<Tramite> tramites = new ArrayList<>();
        params.forEach(param1 -> tramites.add(loadTramite(param1)));

        // Only the first item supplies entidade and ano for the whole report. If the list is
        // empty, or that item's field is null (map then yields an empty Optional), the value falls
        // back to the logged-in entity and to the exercicio header, the latter read as an int and
        // widened to long.
        Optional<PesquisaTramiteParams> param = params.stream().findFirst();
        Long entidade = param.map(PesquisaTramiteParams::getEntidade).orElseGet(RequestHeaderHelper::getEntidadeLogada);
        Long exercicio = param.map(PesquisaTramiteParams::getAno)
            .orElseGet(() -> (long) ContextHolder.getHeaderValueExercicio().intValue());
        String nome = RelatorioProtocolo.PAPELETA_PROCESSO.getNomePdf();

        // Calling equals on the constant keeps a missing tipo (null) on the default file name
        // instead of throwing.
        if (TipoPapeletaProcessoEnum.LOTE.equals(tipo)) {
            nome = RelatorioProtocolo.PAPELETA_PROCESSO_LOTE.getNomePdf();
        }

        ShallowEtagHeaderFilter.disableContentCaching(request);

        try (InputStream papeleta = processoRelatorioService.createPapeletaPdfReport(tramites, tipo, entidade, exercicio)) {
            ResponseUtils.writePdfToResponse(response, papeleta, nome, null);
        }
    }

    @PostMapping(value = "/estatisticas/impressao/pdf", produces = "application/octet-stream")
    public void imprimirEstatisticas(@RequestBody RelatorioEstatisticasProcessoParams params, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The entity always comes from the request context, overwriting any idEntidade sent in the
        // body.
        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        params.setIdEntidade(entidade.getId());
        ShallowEtagHeaderFilter.disableContentCaching(request);
        
        try (InputStream arquivoImpressao = estatisticasReportService.impressaoEstatisticas(params)) {
            ResponseUtils.writePdfToResponse(response, arquivoImpressao, "estatisticas.pdf", null);
        }
    }

    /**
     * Returns the repository result as is, which may be null; loadTramite checks for that, while
     * the other callers pass it straight to the service. A null entidade in the params means the
     * logged-in entity.
     */
    private Processo loadProcesso(PesquisaProcessoParams params) {
    	if(Objects.isNull(params.getEntidade())) {
    		return processoRepository.findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeId(params.getAno(), params.getTipo(), params.getNumero(), RequestHeaderHelper.getEntidadeLogada());
    	}else {
    		return processoRepository.findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeId(params.getAno(), params.getTipo(), params.getNumero(), params.getEntidade());
        }
    }

    private Tramite loadTramite(PesquisaTramiteParams params) {
        // The tramite's numero is converted with NumberUtils.toLong to fit the process search,
        // keeping the same constructor argument order.
        Processo processo = loadProcesso(new PesquisaProcessoParams(params.getTipo(), params.getAno(), NumberUtils.toLong(params.getNumero()), params.getEntidade()));

        if (processo == null) {
            throw RestException.notFound(String.format("Não foi possível encontrar o processo %s", params));
        }

        // A positive sequencia selects that exact tramite and fails with not-found if the process
        // has none with it; zero or negative falls back to the latest tramite whose function is
        // ENCAMINHADO, so sequencia 3 fetches tramite 3 while sequencia 0 fetches the last
        // forwarding.
        if (params.getSequencia() > 0) {
            return processo.findBySequencia(params.getSequencia()).orElseThrow(() -> {
                throw RestException.notFound(String.format("Não foi possível encontrar o processo %s pela sequência %s", params.getNumero(), params.getSequencia()));
            });
        }

        return processo.getUltimoTramiteByFuncao(Funcao.ENCAMINHADO);
    }

}
