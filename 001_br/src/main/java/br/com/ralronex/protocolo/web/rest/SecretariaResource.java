/*
 * CRUD endpoints for Secretaria, whose key is composite: the entity of the current request plus
 * the numeric id in the path. findOne, update and remove build a SecretariaPK from both parts and
 * pass it to the BaseResourceDTO methods. save passes the DTO unchanged to the base save.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Secretaria;
import br.com.ralronex.protocolo.domain.SecretariaPK;
import br.com.ralronex.protocolo.dto.SecretariaDTO;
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

@RestController
@RequestMapping("/api/secretarias")
public class SecretariaResource extends BaseResourceDTO<Secretaria, SecretariaPK, SecretariaDTO> {

    /**
     * A request for id 3 under entity 2 looks up SecretariaPK.of(entity 2, 3); the same id under
     * another entity addresses a different record.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/{id}")
    public ResponseEntity<SecretariaDTO> findOne(@PathVariable Long id) {
        final Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        final SecretariaPK secretariaPK = SecretariaPK.of(entidade, id);
        return super.findOne(secretariaPK);
    }

    /**
     * builder and request are forwarded so the base save receives everything its signature takes.
     */
    @Override
    @RequestMapping(method = RequestMethod.POST)
    public ResponseEntity<SecretariaDTO> save(@RequestBody @Valid SecretariaDTO dto,
                                              Authentication authentication,
                                              UriComponentsBuilder builder,
                                              HttpServletRequest request) {
        return super.save(dto, authentication, builder, request);
    }

    /**
     * The path id is combined with the request's entity before the base update runs, so a PUT only
     * addresses secretarias of that entity.
     */
    @RequestMapping(method = RequestMethod.PUT, value = "/{id}")
    public ResponseEntity<SecretariaDTO> update(@RequestBody @Valid SecretariaDTO dto,
                                                @PathVariable Long id,
                                                Authentication authentication) {
        final Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        final SecretariaPK secretariaPK = SecretariaPK.of(entidade, id);
        return super.update(dto, secretariaPK, authentication);
    }

    /**
     * Removal uses the same composite key, built the same way as in findOne.
     */
    @RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
    public ResponseEntity<Void> remove(@PathVariable Long id) {
        final Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        final SecretariaPK secretariaPK = SecretariaPK.of(entidade, id);
        return super.remove(secretariaPK);
    }
}
