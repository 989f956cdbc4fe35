/*
 * REST endpoints that attach one process to another, detach it, list the processes attached to a
 * process and tell whether a process is attached. Each endpoint first turns its identification
 * into a loaded Processo through the search service, then delegates to the attachment service.
 * That identification comes from the body DTO or from the tipo, numero, ano and entidade
 * parameters. Results are mapped to ProcessoDTO only when listing.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.AnexarProcessosDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.service.ProcessoAnexoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * There is no class-level mapping, so each method declares the full /api/processos/anexos path
 * itself.
 */
@RestController
public class ProcessoAnexoResource {

    private final ProcessoAnexoService service;
    private final ProcessoPesquisaService processoPesquisaService;
    private final ProtocoloMapper mapper;

    public ProcessoAnexoResource(ProcessoAnexoService service,
            ProcessoPesquisaService processoPesquisaService,
            ProtocoloMapper mapper) {
        this.service = service;
        this.processoPesquisaService = processoPesquisaService;
        this.mapper = mapper;
    }

    /**
     * Both processes are loaded, the one being attached and its target, each from its own entity
     * id, type id, number and year in the body. The current user's name goes to the service, and
     * the request DTO is echoed back as the response.
     */
    @PostMapping("/api/processos/anexos")
    public ResponseEntity<AnexarProcessosDTO> anexar(
            @RequestBody AnexarProcessosDTO dto) {
        Authentication authentication = SecurityContextHolder.getContext()
                .getAuthentication();

        Processo processoAnexo =
                processoPesquisaService
                        .loadProcesso(
                                Entidade.of(dto.getProcessoAnexo().getEntidade()
                                        .getId()),
                                dto.getProcessoAnexo().getTipo().getId(),
                                dto.getProcessoAnexo().getNumero(),
                                dto.getProcessoAnexo().getAno());

        Processo processo =
                processoPesquisaService.loadProcesso(
                        Entidade.of(dto.getProcesso().getEntidade().getId()),
                        dto.getProcesso().getTipo().getId(),
                        dto.getProcesso().getNumero(),
                        dto.getProcesso().getAno());

        service.anexarProcesso(processo, processoAnexo,
                authentication.getName());
        return ResponseEntity.ok().body(dto);
    }

    /**
     * This is a DELETE with a body. Only processoAnexo is read, so the detach is identified by the
     * attached process alone, and the service builds the whole response.
     */
    @DeleteMapping("/api/processos/anexos")
    public ResponseEntity<Void> deleteAnexo(
            @RequestBody AnexarProcessosDTO dto) {
        Entidade entidade =
                Entidade.of(dto.getProcessoAnexo().getEntidade().getId());
        Processo processoAnexo =
                processoPesquisaService.loadProcesso(entidade,
                        dto.getProcessoAnexo().getTipo().getId(),
                        dto.getProcessoAnexo().getNumero(),
                        dto.getProcessoAnexo().getAno());
        return service.removerProcessoAnexo(processoAnexo);
    }

    @GetMapping(value = "/api/processos/anexos",
            params = { "tipo", "numero", "ano", "entidade" })
    public ResponseEntity<List<ProcessoDTO>> findProcessosAnexos(
            PesquisaProcessoParams params) {
        // The entity is made from the id without being loaded. If the service returns an empty
        // list, the response is an empty JSON array with 200.
        Entidade entidade = new Entidade(params.getEntidade());
        Processo processo =
                processoPesquisaService.loadProcesso(entidade, params.getTipo(),
                        params.getNumero(), params.getAno());

        List<Processo> processos = service.getProcessosAnexos(processo);
        List<ProcessoDTO> dto = processos.stream()
                .map(mapper::toProcessoDTO)
                .collect(Collectors.toList());
        return ResponseEntity.ok().body(dto);
    }

    /**
     * Returns the service's verdict on whether this process is attached to another; the route
     * mentions a parent process, but the answer is only a boolean.
     */
    @GetMapping(value = "/api/processos/anexos/buscaProcessoPai",
            params = { "tipo", "numero", "ano", "entidade" })
    public ResponseEntity<Boolean> findProcessoPai(
            PesquisaProcessoParams params) {
        Entidade entidade = new Entidade(params.getEntidade());
        Processo processo =
                processoPesquisaService.loadProcesso(entidade, params.getTipo(),
                        params.getNumero(), params.getAno());

        return ResponseEntity.ok().body(service.isProcessoAnexado(processo));
    }
}
