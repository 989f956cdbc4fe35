/*
 * REST endpoints for external observers of a process, addressed by UUID: send one an e-mail, save
 * one, or delete one. Save and delete pass the caller's Authentication on to
 * ProcessoObservadorExternoService. Saving maps the DTO to an entity and back with a converter
 * created per request.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.converter.ProcessoObservadorExternoDTOConverter;
import br.com.ralronex.protocolo.domain.ProcessoObservadorExterno;
import br.com.ralronex.protocolo.dto.ProcessoObservadorExternoDTO;
import br.com.ralronex.protocolo.service.ProcessoObservadorExternoService;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/processos-observadores-externos")
public class ProcessoObservadorExternoResource {

    private final ProcessoObservadorExternoService service;

    public ProcessoObservadorExternoResource(final ProcessoObservadorExternoService service) {
        this.service = service;
    }

    /**
     * The checked ExecutionException, InterruptedException and TimeoutException from sendEmail are
     * not caught here, so 200 is sent only after sendEmail has returned.
     */
    @PostMapping("/{id}/send-email")
    public ResponseEntity<Void> sendEmail(@PathVariable(value = "id") UUID id) throws ExecutionException, InterruptedException,
            TimeoutException {
        service.sendEmail(id);
        return ResponseEntity.ok().build();
    }

    @PostMapping
    public ResponseEntity<ProcessoObservadorExternoDTO> save(@RequestBody ProcessoObservadorExternoDTO dto, Authentication authentication) {
        ProcessoObservadorExternoDTOConverter converter = new ProcessoObservadorExternoDTOConverter();
        // The reply is built from the entity returned by the service, not from the incoming DTO.
        ProcessoObservadorExterno entity = service.save(converter.from(dto), authentication);
        return ResponseEntity.ok(converter.to(entity));
    }

    /**
     * The entity is looked up by id before deleting, and the service receives the entity rather
     * than the id. What happens for an unknown id is decided inside findOne and delete.
     */
    @DeleteMapping("/{id}")
    public ResponseEntity<Void> remove(@PathVariable(value = "id") UUID id, Authentication authentication) {
        ProcessoObservadorExterno observadorExterno = service.findOne(id);
        service.delete(observadorExterno, authentication);
        return ResponseEntity.ok().build();
    }

}
