/*
 * REST endpoints that merge a process's files into a single PDF in the background and let clients
 * check on that merge. The merge request resolves the entity and then the process from the tipo,
 * numero, ano and entidade query parameters. It refuses if the process status is already PENDENTE,
 * runs the inclusion check for the current user and marks the process PENDENTE. It then hands the
 * work to the async service and answers 204. The other two endpoints read state back through the
 * grouping service: one returns a notification or 204, the other a boolean.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.adm.service.AsyncContext;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.AgrupamentoDTO;
import br.com.ralronex.protocolo.dto.NotificacaoAgrupamentoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.enums.StatusAgrupamento;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ProcessoArquivoAgrupamentoService;
import br.com.ralronex.protocolo.service.ProcessoArquivoAsyncService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.io.IOException;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/processos-agrupamento")
@Slf4j
public class ProcessoAgrupamentoResource {
    /**
     * Every collaborator arrives through the constructor and is never reassigned, so the resource
     * keeps no per-request state between calls.
     */
    private final ProcessoPesquisaService processoPesquisaService;
    private final EntidadeService entidadeService;
    private final ProcessoArquivoAsyncService processoArquivoAsyncService;
    private final ProcessoArquivoAgrupamentoService agrupamentoService;
    private final ProcessoService processoService;
    private final ProcessoArquivoService processoArquivoService;
    private final UsuarioService usuarioService;

    public ProcessoAgrupamentoResource(ProcessoPesquisaService processoPesquisaService,
            EntidadeService entidadeService, ProcessoArquivoAsyncService processoArquivoAsyncService,
            ProcessoArquivoAgrupamentoService agrupamentoService, ProcessoService processoService,
            ProcessoArquivoService processoArquivoService, UsuarioService usuarioService) {
        this.processoPesquisaService = processoPesquisaService;
        this.entidadeService = entidadeService;
        this.processoArquivoAsyncService = processoArquivoAsyncService;
        this.agrupamentoService = agrupamentoService;
        this.processoService = processoService;
        this.processoArquivoService = processoArquivoService;
        this.usuarioService = usuarioService;
    }

    /**
     * Spring routes here only when all four query parameters are present; they bind into
     * PesquisaProcessoParams, while the JSON body carries the grouping choices.
     */
    @PostMapping(value = "/agrupar-arquivos", params = { "tipo", "numero",
            "ano", "entidade" })
    public ResponseEntity<Void> agruparArquivosEmUnicoPdf(
            @RequestBody AgrupamentoDTO agrupamentoDTO,
            PesquisaProcessoParams params)
            throws IOException, InterruptedException {
        // The authentication is read on the request thread because it is handed explicitly to the
        // async service, and its name also feeds the permission check below.
        Authentication auth = SecurityContextHolder.getContext()
                .getAuthentication();

        Entidade entidade = entidadeService.findOne(params.getEntidade());
        // A missing entity ends the request with 404 before any process lookup is attempted.
        if (Objects.isNull(entidade)) {
            throw RestException.notFound("Entidade não localizada.");
        }

        Processo processo = processoPesquisaService.loadProcesso(entidade,
                params.getTipo(), params.getNumero(), params.getAno());

        // This guards against a second merge: the status is set to PENDENTE further down, so a
        // repeated request for a process still marked pending fails here with a validation error.
        if (StatusAgrupamento.PENDENTE.equals(processo.getStatusAgrupamento())) {
            throw new EloValidationException(
                    "O Agrupamento de arquivos já está em andamento.");
        }

        // The return value is ignored, so this call affects the flow only through an exception it
        // may raise. It runs before the status update, so a refused user leaves the status
        // unchanged.
        processoArquivoService.permiteIncluirArquivoLocalAtual(processo,
                usuarioService.findUsuarioByName(auth.getName()));

        // The status is written before dispatching, so the guard above and the verification
        // endpoints already see PENDENTE while the PDF is being assembled.
        processoService.updateStatusAgrupamentoById(StatusAgrupamento.PENDENTE,
                processo.getId());

        // The 204 response carries no result of the merge itself.
        callAsyncMontarDocumentoPdf(agrupamentoDTO, params, entidade, auth);
        return ResponseEntity.noContent().build();
    }

    /**
     * AsyncContext.getContext() is evaluated here on the calling thread and passed along with the
     * authentication, so the background work receives the context of the request that started it.
     */
    public void callAsyncMontarDocumentoPdf(AgrupamentoDTO agrupamentoDTO,
            PesquisaProcessoParams params, Entidade entidade,
            Authentication auth) throws IOException, InterruptedException {
        processoArquivoAsyncService.montarDocumentoPdf(agrupamentoDTO, params,
                entidade, auth, AsyncContext.getContext());
    }

    @PutMapping(value = "/verificar-agrupamento", params = { "tipo", "numero",
            "ano", "entidade" })
    public ResponseEntity<NotificacaoAgrupamentoDTO> verificarAgrupamentoPendente(
            PesquisaProcessoParams params) {

        Entidade entidade = entidadeService.findOne(params.getEntidade());
        // Unlike the merge endpoint, a missing entity is only logged and answered like "nothing
        // pending", with 204 rather than 404.
        if (Objects.isNull(entidade)) {
            log.error("Entidade não localizada.");
            return ResponseEntity.noContent().build();
        }

        NotificacaoAgrupamentoDTO notificacaoAgrupamento = agrupamentoService
                .verificarAgrupamentoPendente(params, entidade);

        // A null notification means there is nothing to report, giving 204 with no body; otherwise
        // 200 carries the DTO.
        if (Objects.isNull(notificacaoAgrupamento)) {
            return ResponseEntity.noContent().build();
        }

        return ResponseEntity.ok(notificacaoAgrupamento);
    }

    /**
     * Answers 200 with the boolean the grouping service returns for the process identified by the
     * four parameters.
     */
    @GetMapping(value = "/existe-processo-em-agrupamento", params = { "tipo",
            "numero", "ano", "entidade" })
    public ResponseEntity<Boolean> existeProcessoEmAgrupamento(
            PesquisaProcessoParams params) {
        Entidade entidade = entidadeService.findOne(params.getEntidade());
        return ResponseEntity.ok(
                agrupamentoService.existeProcessoEmAgrupamento(entidade,
                        params));
    }
}
