/*
 * REST endpoints for the interested parties of a process, each addressed by the process identity
 * tipo, numero, ano and entidade. All three operations forward to ProcessoInteressadoService. The
 * lookup and delete endpoints get ProcessoInteressadoParams bound straight from the query string,
 * while create builds it with ProcessoInteressadoParams.of.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.params.ProcessoInteressadoParams;
import br.com.ralronex.protocolo.service.ProcessoInteressadoService;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@RequestMapping("/api/processos-interessados")
public class ProcessoInteressadoResource {

    private final ProcessoInteressadoService service;

    @GetMapping(value = "/by-processo", params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<List<ProcessoInteressadoDTO>> findByProcesso(ProcessoInteressadoParams params) {
        return ResponseEntity.ok(service.findByProcesso(params));
    }

    /**
     * The process key comes from the query parameters and the party data from the JSON body. The
     * arguments go to of as tipo, ano, numero, entidade, so this call must follow the factory's
     * parameter order, not the order of the mapping.
     */
    @PostMapping(params = {"tipo", "numero", "ano", "entidade"})
    public ResponseEntity<ProcessoInteressadoDTO> create(@RequestParam(value = "tipo") Long tipo,
                                                         @RequestParam(value = "ano") Long ano,
                                                         @RequestParam(value = "numero") Long numero,
                                                         @RequestParam(value = "entidade") Long entidade,
                                                         @RequestBody ProcessoInteressadoDTO dto) {
        return ResponseEntity.ok(service.create(ProcessoInteressadoParams.of(tipo, ano, numero, entidade), dto));
    }

    /**
     * Needs codigo in addition to the process key to pick one party within the process, and
     * answers 204 with no body once the service returns.
     */
    @DeleteMapping(params = {"tipo", "numero", "ano", "codigo", "entidade"})
    public ResponseEntity<Void> deleteById(ProcessoInteressadoParams params) {
        service.deleteById(params);
        return ResponseEntity.noContent().build();
    }
}
