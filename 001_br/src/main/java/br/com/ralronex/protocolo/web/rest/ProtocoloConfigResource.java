/*
 * Serves the protocol configuration as DTOs from ProtocoloConfigService, either without an entity
 * or for the entity whose id is in the path.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.dto.ConfiguracaoProtocoloDTO;
import br.com.ralronex.protocolo.service.ProtocoloConfigService;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/protocolo")
public class ProtocoloConfigResource {

    private final ProtocoloConfigService service;

    public ProtocoloConfigResource(ProtocoloConfigService service) {
        this.service = service;
    }

    /**
     * /config calls the no-argument getConfig, which leaves the choice of entity to the service.
     */
    @GetMapping("/config")
    public ResponseEntity<ConfiguracaoProtocoloDTO> fetchConfig() {
        return ResponseEntity.ok(service.getConfig());
    }

    /**
     * The path segment is bound as a Long, so a non-numeric segment fails binding before the
     * service is called.
     */
    @GetMapping("/config/{idEntidade}")
    public ResponseEntity<ConfiguracaoProtocoloDTO> fetchConfig(@PathVariable("idEntidade") Long idEntidade) {
        return ResponseEntity.ok(service.getConfig(idEntidade));
    }
}
