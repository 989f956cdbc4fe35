/*
 * Exposes REST endpoints under /api/unidadesorcamentaria that read, create, update and delete
 * UnidadeOrcamentaria records through the generic BaseResourceDTO handlers. The key is nested: it
 * holds a Unidade plus a codigo, and the Unidade is itself found by the current request's Entidade
 * plus an orgao number. So findOne, update and remove each take the Entidade from
 * RequestHeaderHelper, load the Unidade through UnidadeService, and only then build the key for
 * the base class. save passes the DTO through unchanged.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentaria;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentariaPK;
import br.com.ralronex.protocolo.domain.UnidadePK;
import br.com.ralronex.protocolo.dto.UnidadeOrcamentariaDTO;
import br.com.ralronex.protocolo.service.UnidadeService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The UnidadeOrcamentariaResource class
 */
@RestController
@RequestMapping("/api/unidadesorcamentaria")
public class UnidadeOrcamentariaResource
        extends BaseResourceDTO<UnidadeOrcamentaria, UnidadeOrcamentariaPK, UnidadeOrcamentariaDTO> {

    /**
     * Used only to load the Unidade that forms the first half of the composite key.
     */
    private final UnidadeService unidadeService;

    public UnidadeOrcamentariaResource(UnidadeService unidadeService) {
        this.unidadeService = unidadeService;
    }
    
    /**
     * Matches only GET requests that carry both query parameters. For example, ?orgao=3&codigo=12
     * looks up codigo 12 under orgao 3 of the current Entidade.
     */
    @RequestMapping(method = RequestMethod.GET, params = { "orgao", "codigo" })
    public ResponseEntity<UnidadeOrcamentariaDTO> findOne(@RequestParam("orgao") Long orgao, @RequestParam("codigo") Long codigo) {

        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

        // The Unidade is loaded rather than just keyed, so the composite key below holds the
        // fetched entity. What happens when no Unidade exists depends on UnidadeService.findOne.
        Unidade unidade = unidadeService.findOne(UnidadePK.of(entidade, orgao));

        UnidadeOrcamentariaPK unidadeOrcamentariaPK = UnidadeOrcamentariaPK.of(unidade, codigo);

        return super.findOne(unidadeOrcamentariaPK);

    }
    
    @Override
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<UnidadeOrcamentariaDTO> save(
            @RequestBody @Valid UnidadeOrcamentariaDTO dto,
            Authentication authentication,
            UriComponentsBuilder builder,
            HttpServletRequest request) {
        return super.save(dto, authentication, builder, request);
    }

    /**
     * There is no path or query identifier. The key comes from the body through
     * dto.getOrgao().getId() and dto.getCodigo(), so the body must carry a non-null orgao.
     */
    @RequestMapping(method = RequestMethod.PUT)
    public ResponseEntity<UnidadeOrcamentariaDTO> update(@RequestBody @Valid UnidadeOrcamentariaDTO dto, Authentication authentication) {

        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

        Unidade unidade = unidadeService.findOne(UnidadePK.of(entidade, dto.getOrgao().getId()));

        UnidadeOrcamentariaPK unidadeOrcamentariaPK = UnidadeOrcamentariaPK.of(unidade, dto.getCodigo());

        return super.update(dto, unidadeOrcamentariaPK, authentication);
    }

    /**
     * Resolves the key the same way as findOne and needs the same two query parameters.
     */
    @RequestMapping(method = RequestMethod.DELETE, params = { "orgao", "codigo" })
    public ResponseEntity<Void> remove(@RequestParam("orgao") Long orgao, @RequestParam("codigo") Long codigo) {

        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

        Unidade unidade = unidadeService.findOne(UnidadePK.of(entidade, orgao));

        UnidadeOrcamentariaPK unidadeOrcamentariaPK = UnidadeOrcamentariaPK.of(unidade, codigo);

        return super.remove(unidadeOrcamentariaPK);
    }
}
