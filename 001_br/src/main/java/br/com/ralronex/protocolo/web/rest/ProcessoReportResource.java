/*
 * Builds exportable report views of two process lists for the current user: those waiting to be
 * received and those waiting to be forwarded. Both endpoints follow one path. They read the
 * principal, build TramitacaoListagemParams capped by maximoRegistros, query
 * ProcessoPesquisaService, and convert each entity to a DTO with the inherited converter. The
 * resulting page then goes to ReportViewData together with the requested fields and the search
 * text. The column limit for the report comes from RalronexProperties.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.config.RalronexProperties;
import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.params.TramitacaoListagemParams;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.reportexport.exporter.ReportViewData;
import br.com.ralronex.reportexport.exporter.ReportViewModel;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/processos-reports")
public class ProcessoReportResource extends BaseResourceDTO<Processo, ProcessoPK, ProcessoDTO> {

    private final ProcessoPesquisaService processoPesquisaService;
    private final RalronexProperties ralronexProperties;

    public ProcessoReportResource(final ProcessoPesquisaService processoPesquisaService,
                                  final RalronexProperties ralronexProperties) {

        this.processoPesquisaService = processoPesquisaService;
        this.ralronexProperties = ralronexProperties;
    }

    /**
     * search defaults to an empty string, and an absent filtrarResponsavelTramite binds to false
     * because it is a primitive boolean. maximoRegistros and fields are required, so a request
     * without them fails to bind.
     */
    @GetMapping("/lista-recebimento/report")
    public ReportViewModel listaRecebimentoReport(@RequestParam(value = "search", required = false, defaultValue = "") String search,
                                                  @RequestParam(value = "fields") String fields,
                                                  @RequestParam(value = "maximoRegistros") int maximoRegistros,
                                                  @RequestParam(value = "filtrarResponsavelTramite", required = false) boolean filtrarResponsavelTramite,
                                                  final Pageable pageable) {

        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        final Page<ProcessoDTO> resultData = processoPesquisaService
                .listarProcessosReceber(buildParams(authentication, search, pageable, maximoRegistros), filtrarResponsavelTramite)
                .map(getConverter()::to);
        return buildReport(fields, resultData, search);
    }

    /**
     * Takes no filter flag. Both boolean arguments to listarProcessosEncaminhar are fixed to false
     * for this report.
     */
    @GetMapping("/lista-encaminhamento/report")
    public ReportViewModel listaEncaminhamentoReport(@RequestParam(value = "search", required = false, defaultValue = "") String search,
                                                     @RequestParam(value = "fields") String fields,
                                                     @RequestParam(value = "maximoRegistros") int maximoRegistros,
                                                     final Pageable pageable) {

        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        final Page<ProcessoDTO> resultData = processoPesquisaService
                .listarProcessosEncaminhar(buildParams(authentication, search, pageable, maximoRegistros), false, false)
                .map(getConverter()::to);
        return buildReport(fields, resultData, search);
    }

    /**
     * The fields string and the configured maximum column count both go to withFields. The search
     * text is passed only to label the filter on the report, since the data page is already
     * filtered.
     */
    private ReportViewModel buildReport(String fields,
                                        Page<ProcessoDTO> data,
                                        String search) {

        return ReportViewData.<ProcessoDTO>builder(getMetaModel())
                .withFields(fields, ralronexProperties.getReport().getMaximoColunas())
                .withPage(data)
                .withSearchFilter(search)
                .build()
                .toReportModelAndView();
    }

    /**
     * The page size always comes from maximoRegistros and the report always starts at the first page,
     * while the client's sort is kept. For example, page=2, size=20, maximoRegistros=500 becomes
     * PageRequest(0, 500, sort).
     */
    private TramitacaoListagemParams buildParams(final Authentication authentication, final String search, final Pageable pageable, final int maximoRegistros) {
        final TramitacaoListagemParams params = new TramitacaoListagemParams();
        // Every query is scoped to the authenticated user's name, and no caller-supplied user is
        // accepted.
        params.setUsuario(authentication.getName());
        // PageRequest.of rejects a size below one, so maximoRegistros of zero or less fails with
        // IllegalArgumentException before any query runs.
        params.setPageable(PageRequest.of(0, maximoRegistros, pageable.getSort()));
        params.setSearch(search);
        return params;
    }
}
