/*
 * Runs the PDF grouping of a process in the background and records how it ended. The work goes to
 * ProcessoArquivoAgrupamentoService. On success the process status becomes SUCCESS; on any
 * exception it becomes ERROR. Either way, the page is told through the WebSocket service whether
 * it should update.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.service.AsyncContext;
import br.com.ralronex.adm.service.NotificationWebSocketService;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.AgrupamentoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.enums.StatusAgrupamento;

import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Async;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class ProcessoArquivoAsyncService {

    private final ProcessoArquivoAgrupamentoService agrupamentoService;
    private final ProcessoService processoService;
    private final NotificationWebSocketService notificationWebSocketService;

    public ProcessoArquivoAsyncService(ProcessoArquivoAgrupamentoService agrupamentoService,
                                       ProcessoService processoService,
                                       NotificationWebSocketService notificationWebSocketService
    ) {
        this.agrupamentoService = agrupamentoService;
        this.processoService = processoService;
        this.notificationWebSocketService = notificationWebSocketService;
    }

    @Async
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void montarDocumentoPdf(AgrupamentoDTO agrupamentoDTO, PesquisaProcessoParams params, Entidade entidade, Authentication auth, AsyncContext context) {
        // This must run first, because request-bound context does not follow the call onto the
        // executor thread.
        context.restoreContext();

        ProcessoPK processoPK = ProcessoPK.of(entidade, TipoProcesso.of(params.getTipo()), params.getNumero(), params.getAno());
        try {

            agrupamentoService.montarDocumentoAgrupadoPdf(agrupamentoDTO, processoPK, auth);
            // The status is set only after the grouped file has been saved.
            processoService.updateStatusAgrupamentoById(StatusAgrupamento.SUCCESS, processoPK);
            notificationWebSocketService.notifyPageShouldUpdate(true, "Anexos agrupados com sucesso!");

            log.info("Anexos do Processo {} agrupados com sucesso.", processoPK);
        } catch (Exception e) {
            log.error("[AGRUPAMENTO] Não foi possível agrupar o processo {}", processoPK, e);
            // Every exception, whether checked or unchecked, marks the process as ERROR, and the
            // exception message is passed to the page notification.
            processoService.updateStatusAgrupamentoById(StatusAgrupamento.ERROR, processoPK);
            notificationWebSocketService.notifyPageShouldUpdate(false, e.getMessage());
            // Restores the thread's interrupt flag when the failure was an interruption.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
