/*
 * CRUD endpoints for Roteiro, scoped to the entity of the current request. Reads and saves take
 * the Entidade from RequestHeaderHelper and pass it to RoteiroService along with the id or DTO.
 * Deletion falls back to the BaseResourceDTO implementation. Each override keeps the base
 * signatures, so the base class contract still holds.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Roteiro;
import br.com.ralronex.protocolo.dto.RoteiroDTO;
import br.com.ralronex.protocolo.service.RoteiroService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequestMapping("/api/roteiros")
public class RoteiroResource extends BaseResourceDTO<Roteiro, Long, RoteiroDTO> {

    private final RoteiroService roteiroService;

    public RoteiroResource(RoteiroService roteiroService) {
        this.roteiroService = roteiroService;
    }

    /**
     * Looks up the roteiro by id within the request's entity and returns it as a DTO.
     */
    @Override
    @GetMapping("/{id}")
    public ResponseEntity<RoteiroDTO> findOne(@PathVariable Long id) {
        final Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        return ResponseEntity.ok(this.roteiroService.findOne(id, entidade));
    }

    /**
     * builder and request are required by the overridden signature; the service receives only the
     * DTO, the entity and the authentication.
     */
    @Override
    @PostMapping
    public ResponseEntity<RoteiroDTO> save(@RequestBody @Valid RoteiroDTO dto,
                                           Authentication authentication,
                                           UriComponentsBuilder builder,
                                           HttpServletRequest request) {
        final Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        // The response is 200 with the DTO that the service returns.
        return ResponseEntity.ok(this.roteiroService.save(dto, entidade, authentication));
    }

    @Override
    @PutMapping("/{id}")
    public ResponseEntity<RoteiroDTO> update(@RequestBody @Valid RoteiroDTO dto,
                                             @PathVariable("id") Long id,
                                             Authentication authentication) {
        final Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        return ResponseEntity.ok(this.roteiroService.save(dto, entidade, authentication));
    }

    /**
     * Delegates to the inherited remove with the plain Long id; no entity is resolved here.
     */
    @Override
    @DeleteMapping("/{id}")
    public ResponseEntity<Void> remove(@PathVariable("id") Long id) {
        return super.remove(id);
    }

}
