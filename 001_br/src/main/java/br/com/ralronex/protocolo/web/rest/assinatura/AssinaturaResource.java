/*
 * Exposes the signature operations under /api/arquivos-assinaturas and passes each request to one
 * of three injected services: AssinaturaService for individual and digital signing, removal,
 * cancellation and rejection, AssinaturaLoteService for batch work, and AssinaturaSolicitaService
 * for signing requests. Most endpoints just forward to a service and answer 200, either with no
 * body or with the service's return value. Only two endpoints add logic of their own. Individual
 * signing handles a PDF positioning failure itself, and a signing request reads the requester from
 * the security context and sends notifications after recording the request.
 */
package br.com.ralronex.protocolo.web.rest.assinatura;

import br.com.ralronex.protocolo.converter.ProcessoArquivoAssinaturaDTOConverter;
import br.com.ralronex.protocolo.dto.AssinaturaDTO;
import br.com.ralronex.protocolo.dto.AssinaturaDigitalFinalizadaDTO;
import br.com.ralronex.protocolo.dto.AssinaturaLoteDTO;
import br.com.ralronex.protocolo.dto.LoteProcessamentoAssinaturaDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoAssinaturaDTO;
import br.com.ralronex.protocolo.dto.RejeitarAssinaturaLoteDTO;
import br.com.ralronex.protocolo.exception.AssinadorDigitalException;
import br.com.ralronex.protocolo.exception.PDFPrecisaPosicionar;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaLoteService;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaService;
import br.com.ralronex.protocolo.service.assinatura.AssinaturaSolicitaService;

import com.google.zxing.WriterException;

import java.io.IOException;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/arquivos-assinaturas")
public class AssinaturaResource {

    private final AssinaturaService assinaturaService;
    private final AssinaturaLoteService processoArquivoAssinaturaLoteService;
    private final AssinaturaSolicitaService assinaturaSolicitaService;

    public AssinaturaResource(AssinaturaService assinaturaService, AssinaturaLoteService processoArquivoAssinaturaLoteService, AssinaturaSolicitaService assinaturaSolicitaService) {
        this.assinaturaService = assinaturaService;
        this.processoArquivoAssinaturaLoteService = processoArquivoAssinaturaLoteService;
        this.assinaturaSolicitaService = assinaturaSolicitaService;
    }

    /**
     * If the service throws PDFPrecisaPosicionar, the identifier is first flagged as needing a
     * positioned signature. The error is then rethrown as AssinadorDigitalException with the
     * original as its cause. Because the flag call comes before the throw, it runs even though the
     * request ends in an error. IOException and WriterException are not caught and reach the
     * caller unchanged.
     */
    @PostMapping("/assinar")
    public ResponseEntity<Void> assinar(@RequestBody AssinaturaDTO assinaturaDTO) throws IOException, WriterException {
        try {
            assinaturaService.assinarIndividual(assinaturaDTO);
        } catch (PDFPrecisaPosicionar e) {
            assinaturaService.setObrigaPosicionamentoAssinatura(assinaturaDTO.getIdentificador());
            throw new AssinadorDigitalException(e.getMessage(), e);
        }
        return ResponseEntity.ok().build();
    }

    /**
     * The String returned by criarProcessamentoEmLote becomes the response body as it is.
     */
    @PostMapping("/assinar-lote")
    public ResponseEntity<String> assinarLote(@RequestBody AssinaturaLoteDTO assinaturaLoteDTO) {
        return ResponseEntity.ok(processoArquivoAssinaturaLoteService.criarProcessamentoEmLote(assinaturaLoteDTO));
    }

    /**
     * The Boolean from assinarLoteProximo is sent back without being checked or changed.
     */
    @PostMapping("/assinar-lote/proximo")
    public ResponseEntity<Boolean> assinarLoteProximo(@RequestBody LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO) {
        return ResponseEntity.ok(processoArquivoAssinaturaLoteService.assinarLoteProximo(loteProcessamentoAssinaturaDTO));
    }

    /**
     * This overload shares the name assinar with the individual endpoint, but Spring tells them
     * apart by path. This one returns no result, even though the service may sign several files in
     * one call.
     */
    @PostMapping("/assinar-digitalmente")
    public ResponseEntity<Void> assinar(@RequestBody AssinaturaDigitalFinalizadaDTO assinaturaDigitalFinalizadaDTO) {
        assinaturaService.assinarArquivosDigitalmente(assinaturaDigitalFinalizadaDTO);
        return ResponseEntity.ok().build();
    }

    /**
     * When the rsql parameter is absent, the service receives an empty string, never null.
     */
    @GetMapping("/quantidade-assinar-lote")
    public ResponseEntity<Long> getQuantidadeAssinarLote(@RequestParam(name = "rsql", defaultValue = "", required = false) String rsql) {
        return ResponseEntity.ok(processoArquivoAssinaturaLoteService.getQuantidadeAssinarLote(rsql));
    }

    /**
     * Pending entries are addressed by their String identifier, while removal and cancellation
     * below use the numeric id.
     */
    @DeleteMapping("/{identificador}/remover-pendentes")
    public ResponseEntity<Void> removerPendentes(@PathVariable("identificador") String identificador) {
        this.assinaturaService.removerPendentes(identificador);
        return ResponseEntity.ok().build();
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<Void> removerAssinatura(@PathVariable("id") Long id) {
        this.assinaturaService.removerAssinatura(id);
        return ResponseEntity.ok().build();
    }

    @PutMapping("/{id}/cancelar")
    public ResponseEntity<Void> cancelarAssinatura(@PathVariable("id") Long id) {
        this.assinaturaService.cancelarAssinatura(id);
        return ResponseEntity.ok().build();
    }

    /**
     * The whole request body is bound as plain text to the reason, not parsed as JSON.
     */
    @PostMapping("/{identificador}/rejeitar-assinatura")
    public ResponseEntity<Void> rejeitarAssinaturaDigital(@PathVariable(name = "identificador") String identificador, @RequestBody String motivo) {
        this.assinaturaService.rejeitarAssinatura(identificador, motivo);
        return ResponseEntity.ok().build();
    }

    @PostMapping("/{identificador}/solicitar")
    public ResponseEntity<Void> solicitarAssinatura(@PathVariable(name = "identificador") String identificador, @RequestBody List<String> solicitacoes) {
        // The requester is the authenticated principal's name, so clients cannot choose it in the
        // request.
        String usuarioSolicitanteId = SecurityContextHolder.getContext().getAuthentication().getName();
        assinaturaSolicitaService.solicitarAssinatura(identificador, solicitacoes, usuarioSolicitanteId);
        // Notifications are sent only after solicitarAssinatura returns. If it throws, none are
        // sent. Each list element, duplicates included, gets its own enviaNotificacao call.
        solicitacoes.forEach(assinaturaSolicitaService::enviaNotificacao);
        return ResponseEntity.ok().build();
    }

    @PostMapping("/{identificador}/solicitar-assinatura-digital")
    public ResponseEntity<ProcessoArquivoAssinaturaDTO> solicitarAssinatura(@PathVariable(name = "identificador") String identificador) {
        // A new converter is created for every call, and its DTO is returned.
        return ResponseEntity.ok(new ProcessoArquivoAssinaturaDTOConverter().to(assinaturaSolicitaService.solicitarAssinaturaDigital(identificador)));
    }

    /**
     * Answers 200 with an empty body once the batch rejection returns.
     */
    @PostMapping("/rejeitar-assinatura-lote")
    public ResponseEntity<String> rejeitarLote(@RequestBody RejeitarAssinaturaLoteDTO rejeitarAssinaturaLoteDTO) {
        this.assinaturaService.rejeitarAssinaturasEmLote(rejeitarAssinaturaLoteDTO);
        return ResponseEntity.ok().build();
    }

    @GetMapping("/{identificador}/utiliza-assinatura-posicional")
    public ResponseEntity<Boolean> utilizaAssinaturaPosicional(@PathVariable("identificador") String identificador) {
        return ResponseEntity.ok(this.assinaturaService.utilizaAssinaturaPosicional(identificador));
    }
}
