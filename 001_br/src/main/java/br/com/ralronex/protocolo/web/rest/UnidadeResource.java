/*
 * Exposes REST endpoints under /api/unidades for Unidade records and hands storage and mapping to
 * BaseResourceDTO. The numeric id in the path does not identify a Unidade on its own. findOne,
 * update and remove each pair it with the Entidade held by RequestHeaderHelper for the current
 * request to form a UnidadePK, so the same id addresses different records under different
 * Entidades. save passes the DTO to the base class unchanged.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadePK;
import br.com.ralronex.protocolo.dto.UnidadeDTO;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The UnidadeResource class
 */
@RestController
@RequestMapping("/api/unidades")
public class UnidadeResource
        extends BaseResourceDTO<Unidade, UnidadePK, UnidadeDTO> {

    /**
     * For example, GET /api/unidades/5 builds UnidadePK.of(entidade, 5) from the request's
     * Entidade.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/{id}")
    public ResponseEntity<UnidadeDTO> findOne(@PathVariable Long id) {

        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

        UnidadePK unidadePK = UnidadePK.of(entidade, id);

        return super.findOne(unidadePK);
    }
    
    @Override
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<UnidadeDTO> save(
            @RequestBody @Valid UnidadeDTO dto,
            Authentication authentication,
            UriComponentsBuilder builder,
            HttpServletRequest request) {
        return super.save(dto, authentication, builder, request);
    }

    
    /**
     * The record to update is keyed by the path id together with the request's Entidade.
     */
    @RequestMapping(method = RequestMethod.PUT, value = "/{id}")
    public ResponseEntity<UnidadeDTO> update(@RequestBody @Valid UnidadeDTO dto, @PathVariable Long id, Authentication authentication) {

        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

        UnidadePK unidadePK = UnidadePK.of(entidade, id);

        return super.update(dto, unidadePK, authentication);
    }

    /**
     * Deletes the Unidade keyed the same way as findOne.
     */
    @RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
    public ResponseEntity<Void> remove(@PathVariable Long id) {

        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

        UnidadePK unidadePK = UnidadePK.of(entidade, id);

        return super.remove(unidadePK);
    }
}
