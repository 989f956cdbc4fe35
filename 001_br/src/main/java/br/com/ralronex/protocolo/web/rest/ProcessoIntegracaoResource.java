/*
 * Drives the integration of processes with another system through ProcessoIntegracaoService:
 * listing processes not yet integrated, resending the pending ones in bulk, and saving one process
 * for integration. ProcessoPesquisaService is used only to load the Processo for the
 * single-process endpoint.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoIntegracao;
import br.com.ralronex.protocolo.dto.ProcessoPKSimplesDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.enums.StatusIntegracaoEnum;
import br.com.ralronex.protocolo.service.ProcessoIntegracaoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;

import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/integracao-processos")
public class ProcessoIntegracaoResource {

    private final ProcessoIntegracaoService service;
    private final ProcessoPesquisaService processoPesquisaService;

    public ProcessoIntegracaoResource(ProcessoIntegracaoService service,
                                      ProcessoPesquisaService processoPesquisaService) {
        this.service = service;
        this.processoPesquisaService = processoPesquisaService;
    }

    @GetMapping
    public ResponseEntity<List<ProcessoPKSimplesDTO>> findAllProcessosNaoIntegrados() {
        return ResponseEntity.ok(service.findAllProcessosNaoIntegrados());
    }

    /**
     * Resending has three outcomes. It answers 204 when the service reports no statuses to look
     * for and 404 when no pending record matches them. Otherwise it answers 200 after each record
     * has been passed to enviarProcessoIntegracao in turn on the request thread. An exception from
     * one send ends the loop, so later records are not sent in that call.
     */
    @PostMapping(value = "/reenviar")
    public ResponseEntity<Void> reenviarProcessos() {

        Set<StatusIntegracaoEnum> integracoes = service.getStatusIntegracaoEnums();

        if (integracoes.isEmpty()) {
             return ResponseEntity.noContent().build();
        }

        log.info("Reenviando processos não integrados");
        List<ProcessoIntegracao> processosNaoIntegrados = service.findAllPendenteIntegrado(integracoes);

        if (processosNaoIntegrados.isEmpty()) {
            log.info("Nenhum processo para ser integrado");
            return ResponseEntity.notFound().build();
        }

        for (var processoIntegracao : processosNaoIntegrados) {
            service.enviarProcessoIntegracao(processoIntegracao);
        }

        log.info("Finalizada integração de processos não integrados");
        return ResponseEntity.ok().build();
    }

    /**
     * PesquisaProcessoParams is bound from the tipo, numero, ano and entidade query parameters.
     * The process must load before salvarProcessoIntegracao runs, and the reply is 200 with no
     * body.
     */
    @PostMapping(params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<Void> integrarProcessoAise(PesquisaProcessoParams params) {
        Processo processo = processoPesquisaService.loadProcesso(Entidade.of(params.getEntidade()), params.getTipo(),
                params.getNumero(), params.getAno());
        service.salvarProcessoIntegracao(processo);

        return ResponseEntity.ok().build();
    }
}
