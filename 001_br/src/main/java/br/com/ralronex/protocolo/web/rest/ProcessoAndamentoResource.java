/*
 * REST endpoints for process movements (andamentos), declared on top of the generic CRUD resource.
 * Endpoints that target a process first load it from the tipo, numero, ano and entidade parameters
 * through the search service, then delegate to the movement service. The others work from a
 * movement id or from the authenticated user's name. The service also supplies a suggested number
 * for a movement type and year.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.dto.LocalUsuarioComunicacaoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.ProcessoAndamentoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;

import java.util.List;
import java.util.Locale;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Extends CrudResource typed on ProcessoAndamento with Long ids; the mappings below sit alongside
 * whatever that base class declares.
 */
@RestController
@RequestMapping("/api/processo-andamentos")
public class ProcessoAndamentoResource
        extends CrudResource<ProcessoAndamento, Long> {
    private final ProcessoAndamentoService service;
    private final ProcessoPesquisaService processoPesquisaService;

    public ProcessoAndamentoResource(ProcessoAndamentoService service,
            ProcessoPesquisaService processoPesquisaService) {
        this.service = service;
        this.processoPesquisaService = processoPesquisaService;
    }

    /**
     * This is a paged listing filtered by the optional search text, with the current user's name
     * from the security context passed to the service.
     */
    @GetMapping("/dto")
    public ResponseEntity<Page<ProcessoAndamentoDTO>> getAllDTO(
            @RequestParam(value = "search", required = false) String search,
            Pageable pageable) {
        Authentication auth =
                SecurityContextHolder.getContext().getAuthentication();

        return ResponseEntity
                .ok(service.getAllDTO(search, pageable, auth.getName()));
    }

    /**
     * The entity is built from its id with Entidade.of rather than looked up. The request body is
     * then saved against the loaded process.
     */
    @PostMapping(params = { "tipo", "numero", "ano", "entidade" })
    public ResponseEntity<ProcessoAndamento> save(PesquisaProcessoParams params,
            @RequestBody ProcessoAndamento andamento) {

        Processo processo = processoPesquisaService.loadProcesso(
                Entidade.of(params.getEntidade()), params.getTipo(),
                params.getNumero(), params.getAno());

        return ResponseEntity.ok(service.save(processo, andamento));
    }

    /**
     * resposta is a required query parameter, while the attached files come in an optional body,
     * so the list may be null and is passed to the service as it is.
     */
    @PutMapping("/responder/{id}")
    public ProcessoAndamento responder(@PathVariable("id") Long id,
            @RequestParam(required = true,
                    name = "resposta") String resposta,
            @RequestBody(required = false) List<ProcessoArquivoDTO> arquivos) {
        return service.responder(id, resposta, arquivos);
    }

    /**
     * The four process parameters must be present for routing but are neither bound nor used; only
     * the id matters. An unknown id gives 404, otherwise the stored movement and the body are
     * passed to update.
     */
    @PutMapping(value = "/{id}", params = { "tipo", "numero", "ano",
            "entidade" })
    public ResponseEntity<ProcessoAndamento> update(
            @PathVariable("id") Long id,
            @RequestBody ProcessoAndamento atualizado) {
        return service.findById(id).map(
                andamento -> ResponseEntity.ok(service.update(andamento, atualizado)))
                .orElse(ResponseEntity.notFound().build());
    }

    /**
     * This shares the name responder with the answer endpoint but is a separate overload with its
     * own route; the ano parameter is received as anoProcesso.
     */
    @GetMapping("/numero-recomendado")
    public ResponseEntity<Long> responder(
            @RequestParam(name = "tipoAndamentoId") Long tipoAndamentoId,
            @RequestParam(name = "ano") Long anoProcesso) {
        return ResponseEntity
                .ok(service.getNumeroRecomendado(tipoAndamentoId, anoProcesso));
    }

    /**
     * Cria um andamento de comunicação no processo para os locais/usuarios
     * informados.
     *
     * @param params
     * @param locaisUsuariosComunicacao {@link LocalUsuarioComunicacaoDTO}
     * @return
     */
    @PostMapping(value = "/andamento-comunicacao",
            params = { "tipo", "numero", "ano", "entidade" })
    public ResponseEntity<Void> createAndamentoComunicacao(
            PesquisaProcessoParams params,
            @RequestBody LocalUsuarioComunicacaoDTO locaisUsuariosComunicacao) {

        // The entity is created with its constructor from the id alone before the process is
        // loaded.
        Processo processo = processoPesquisaService.loadProcesso(
                new Entidade(params.getEntidade()), params.getTipo(),
                params.getNumero(), params.getAno());

        service.createAndamentoComunicacao(processo, locaisUsuariosComunicacao);

        return ResponseEntity.ok().build();
    }

    /**
     * Registra o <b>aceite</b> do andamento informado.
     */
    @PutMapping("/{id}/aceite")
    public ResponseEntity<Locale.Builder> update(@PathVariable("id") Long id,
            @RequestBody String resposta) {
        service.aceite(id, resposta);
        return ResponseEntity.ok().build();
    }
}
