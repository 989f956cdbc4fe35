/*
 * REST endpoints for Situacao: standard CRUD inherited from BaseResourceDTO, a paged search by
 * process type, and a republish action. The injected SituacaoService field serves the search.
 * Republish reaches the service through getService, which narrows the base class's service to
 * SituacaoService.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.service.SituacaoService;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequestMapping("/api/situacoes")
@RequiredArgsConstructor
public class SituacaoResource extends BaseResourceDTO<Situacao, Long, SituacaoDTO> {

    private final SituacaoService service;

    /**
     * The cast succeeds only if the service held by the base class is a SituacaoService; otherwise
     * a ClassCastException is thrown at call time.
     */
    @Override
    public SituacaoService getService() {
        return (SituacaoService) super.getService();
    }

    /**
     * Paged list for the tipoProcesso in the path. Spring builds the Pageable from the request's
     * paging query parameters, and search is an empty Optional when the parameter is absent.
     */
    @GetMapping("/find-all/{tipoProcesso}")
    public ResponseEntity<Page<SituacaoDTO>> findAll(@PathVariable Long tipoProcesso,
                                                     @RequestParam(value = "search", required = false) Optional<String> search,
                                                     Pageable pageable) {
        return ResponseEntity.ok(service.findAll(tipoProcesso, search, pageable));
    }

    /**
     * The CRUD overrides only add request mappings and delegate to the base implementations with
     * the same arguments.
     */
    @Override
    @RequestMapping(method = RequestMethod.GET, value = "/{id}")
    public ResponseEntity<SituacaoDTO> findOne(@PathVariable Long id) {
        return super.findOne(id);
    }

    @Override
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<SituacaoDTO> save(@RequestBody @Valid SituacaoDTO dto, Authentication authentication,
                                            UriComponentsBuilder builder, HttpServletRequest request) {
        return super.save(dto, authentication, builder, request);
    }

    @Override
    @RequestMapping(method = RequestMethod.PUT, value = "/{id}")
    public ResponseEntity<SituacaoDTO> update(@RequestBody @Valid SituacaoDTO dto, @PathVariable("id") Long id,
                                              Authentication authentication) {
        return super.update(dto, id, authentication);
    }

    @Override
    @RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
    public ResponseEntity<Void> remove(@PathVariable("id") Long id) {
        return super.remove(id);
    }

    /**
     * A POST with no body; it answers 200 with no content once republish returns.
     */
    @PostMapping("/republish")
    public ResponseEntity<Void> republish() {
        this.getService().republish();
        return ResponseEntity.ok().build();
    }
}
