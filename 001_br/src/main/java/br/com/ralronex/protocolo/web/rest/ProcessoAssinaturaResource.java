/*
 * Exposes REST endpoints that hand signature-integration work to AssinaturaIntegracaoService, with
 * ProcessoService used only to look up a process before publishing. Most handlers pass the request
 * straight to one service method and wrap the result in a 200 or 204 response. Only /publicar
 * branches. It builds a composite process key from the DTO and finalizes the signature process
 * under the authenticated user's name. Unless told not to, it then emits an UPDATED outbox event
 * for each attached file, and it answers 404 when no process matches. The controller keeps no
 * per-request state.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.AssinaturaIntegracaoRequestDTO;
import br.com.ralronex.protocolo.dto.PkProcessoDTO;
import br.com.ralronex.protocolo.dto.RetornoIntegracaoAssinaturaDTO;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaIntegracaoService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/processos-assinatura")
public class ProcessoAssinaturaResource {

    private final AssinaturaIntegracaoService assinaturaIntegracaoService;
    private final ProcessoService processoService;

    public ProcessoAssinaturaResource(AssinaturaIntegracaoService assinaturaIntegracaoService, ProcessoService processoService) {
        this.assinaturaIntegracaoService = assinaturaIntegracaoService;
        this.processoService = processoService;
    }

    /**
     * Handles a single integration request. It logs the integration type and id, then returns
     * whatever saveProcessoIntegracao produces with status 200.
     */
    @PostMapping("/gerar-protocolo-assinatura")
    public ResponseEntity<RetornoIntegracaoAssinaturaDTO> gerarProcessoAssinatura(@RequestBody AssinaturaIntegracaoRequestDTO assinaturaIntegracaoDTO) {
        log.info("Início geração de protocolo assinatura Individual  Movimento:{} id:{}", assinaturaIntegracaoDTO.getTipoIntegracao(), assinaturaIntegracaoDTO.getId());
        return ResponseEntity.ok(assinaturaIntegracaoService.saveProcessoIntegracao(assinaturaIntegracaoDTO));
    }

    /**
     * Batch variant. The list size is logged first, and the whole list goes to
     * saveProcessoIntegracaoLote in one call. An empty list logs 0 and is still delegated.
     */
    @PostMapping("/gerar-protocolo-assinaturas")
    public ResponseEntity<List<RetornoIntegracaoAssinaturaDTO>> gerarProcessoAssinaturas(@RequestBody List<AssinaturaIntegracaoRequestDTO> assinaturasIntegracaoDTO) {
        log.info("Início geração de protocolo assinaturas Lote:{}", assinaturasIntegracaoDTO.size());
        return ResponseEntity.ok(assinaturaIntegracaoService.saveProcessoIntegracaoLote(assinaturasIntegracaoDTO));
    }

    /**
     * Takes no input. What gets republished is decided entirely inside the service, and the
     * endpoint replies with an empty 200.
     */
    @PostMapping("/republicar")
    public ResponseEntity<Void> republicarProcessoAssinatura() {
        assinaturaIntegracaoService.republish();
        return ResponseEntity.ok().build();
    }

    @PostMapping("/publicar")
    public ResponseEntity<Void> publicarProcessoAssinatura(@RequestBody PkProcessoDTO pkProcessoDTO, @RequestParam(name = "ignorarProcessoArquivo", required = false) Boolean ignorarProcessoArquivo) {
        // The key combines entidade, tipo, numero and ano. Entidade and tipo are wrapped through
        // Entidade.of and TipoProcesso.of, and all four parts must match for findById to return a
        // process.
        Optional<Processo> processo = processoService.findById(ProcessoPK.of(Entidade.of(pkProcessoDTO.getEntidade()),
                TipoProcesso.of(pkProcessoDTO.getTipo()), pkProcessoDTO.getNumero(), pkProcessoDTO.getAno()));
        if(processo.isPresent()) {
            // Finalization runs before any file is published, so file events go out only after
            // finalizarProcessoAssinatura returns without throwing. The user name comes from the
            // Spring Security context of the current request.
            assinaturaIntegracaoService.finalizarProcessoAssinatura(processo.get(), SecurityContextHolder.getContext().getAuthentication().getName());
            // Boolean.TRUE.equals treats an omitted parameter (null) the same as false. Files are
            // therefore published unless the caller passes ignorarProcessoArquivo=true.
            if (!Boolean.TRUE.equals(ignorarProcessoArquivo)) {
                // Makes one publicarAtualizacaoArquivo call per attached file, each tagged
                // OutboxActions.UPDATED. A process with no files publishes nothing.
                processo.get().getArquivos().forEach(processoArquivo -> assinaturaIntegracaoService.publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED));
            }
            return ResponseEntity.ok().build();
        }
        return ResponseEntity.notFound().build();
    }

    @PostMapping("/gerar-processo-fluxo-assinatura")
    public ResponseEntity<RetornoIntegracaoAssinaturaDTO> gerarProcessoFluxoAssinatura(@RequestBody AssinaturaIntegracaoRequestDTO assinaturaIntegracaoRequestDTO) {
        return ResponseEntity.ok(assinaturaIntegracaoService.gerarProcessoFluxoAssinatura(assinaturaIntegracaoRequestDTO));
    }

    /**
     * ignoraAssinaturas is optional and passed through unchanged, so the service can receive null.
     * A successful call replies 204.
     */
    @DeleteMapping("/remover-processo/{processoId}")
    public ResponseEntity<Void> removerProcesso(@PathVariable("processoId") UUID id, @RequestParam(value = "ignoraAssinaturas", required = false) Boolean ignoraAssinaturas) {
        assinaturaIntegracaoService.removerProcesso(id, ignoraAssinaturas);
        return ResponseEntity.noContent().build();
    }

    /**
     * Spring converts the tipo path segment into TipoIntegracaoEnum. A segment that matches no
     * constant fails binding before this method runs.
     */
    @DeleteMapping("/remover-arquivos-assinatura/{tipoIntegracaoAssinatura}/{idIntegracaoAssinatura}")
    public ResponseEntity<Void> removerArquivosAssinatura(@PathVariable("tipoIntegracaoAssinatura") TipoIntegracaoEnum tipoIntegracaoAssinatura,
                                                          @PathVariable("idIntegracaoAssinatura") String idIntegracaoAssinatura) {
        assinaturaIntegracaoService.removerArquivosAssinatura(tipoIntegracaoAssinatura, idIntegracaoAssinatura);
        return ResponseEntity.noContent().build();
    }

}
