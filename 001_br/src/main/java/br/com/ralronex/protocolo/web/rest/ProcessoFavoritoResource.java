/*
 * Exposes REST endpoints for a user's favorite processes: list the current user's favorites, save
 * one, check whether one exists, and remove one. Saving and removing by id go through the
 * inherited BaseResourceDTO machinery. The exists and remove endpoints build the composite
 * ProcessoFavoritoPK by hand: a Processo whose ProcessoPK is assembled from entidade, tipo, numero
 * and ano, paired with a Usuario. The list and remove endpoints read the current user from the
 * SecurityContextHolder rather than from a method argument.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoFavorito;
import br.com.ralronex.protocolo.domain.ProcessoFavoritoPK;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.ProcessoFavoritoDTO;
import br.com.ralronex.protocolo.service.ProcessoFavoritoService;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequestMapping("/api/processos-favoritos")
public class ProcessoFavoritoResource
        extends BaseResourceDTO<ProcessoFavorito, ProcessoFavoritoPK, ProcessoFavoritoDTO> {

    /**
     * Narrows the inherited service to ProcessoFavoritoService so the type-specific calls
     * findAllByUsuario and existsById can be made. It relies on the base class holding a service
     * of that type, since the cast throws ClassCastException otherwise.
     */
    @Override
    public ProcessoFavoritoService getService() {
        return (ProcessoFavoritoService) super.getService();
    }

    /**
     * Only the authenticated principal's favorites are returned, with the Authentication name as
     * the user key. Each entity is mapped to a DTO by the inherited converter, so a user with no
     * favorites gets 200 with an empty list.
     */
    @GetMapping("/usuario")
    	public ResponseEntity<List<ProcessoFavoritoDTO>> findAllByUsuario() {
            Authentication auth = SecurityContextHolder.getContext().getAuthentication();

            return ResponseEntity
    			.ok(getService().findAllByUsuario(auth.getName())
    			.stream()
    				.map(getConverter()::to)
    				.collect(Collectors.toList())
    			);
    	}

    @Override
    @PostMapping
    public ResponseEntity<ProcessoFavoritoDTO> save(@RequestBody ProcessoFavoritoDTO dto, Authentication authentication,
                                                    UriComponentsBuilder builder, HttpServletRequest request) {
        return super.save(dto, authentication, builder, request);
    }

    /**
     * An empty usuario answers false without calling the service. Here the user id comes from the
     * usuario query parameter, unlike remove, which uses the authenticated name.
     */
    @GetMapping(value = "/exists", params = {"numero", "ano", "tipo", "entidade", "usuario"})
    public ResponseEntity<Boolean> existsById(@RequestParam(value = "numero") Long numero,
                                              @RequestParam(value = "ano") Long ano,
                                              @RequestParam(value = "tipo") Long tipo,
                                              @RequestParam(value = "entidade") Long entidade,
                                              @RequestParam(value = "usuario") String usuario) {

        if (usuario.isEmpty()) {
            return ResponseEntity.ok(Boolean.FALSE);
        }

        Processo processo = new Processo();
        // ProcessoPK.of takes entity, type, number, then year, which is not the order the request
        // parameters are declared in above.
        processo.setId(ProcessoPK.of(Entidade.of(entidade), TipoProcesso.of(tipo), numero, ano));
        Usuario user = new Usuario();
        user.setId(usuario);
        return ResponseEntity.ok(getService().existsById(ProcessoFavoritoPK.of(processo, user)));
    }

    @DeleteMapping(params = {"numero", "ano", "tipo", "entidade", "usuario"})
    public ResponseEntity<ProcessoFavoritoDTO> remove(@RequestParam(value = "numero") Long numero,
                                                      @RequestParam(value = "ano") Long ano,
                                                      @RequestParam(value = "tipo") Long tipo,
                                                      @RequestParam(value = "entidade") Long entidade,
                                                      @RequestParam(value = "usuario") String usuario) {

        // The usuario query parameter must be present for this mapping to match, but the key below
        // is built from the authenticated name, so the parameter's value does not affect which
        // record is removed.
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        Processo processo = new Processo();
        processo.setId(ProcessoPK.of(Entidade.of(entidade), TipoProcesso.of(tipo), numero, ano));
        Usuario user = new Usuario();
        user.setId(auth.getName());
        ProcessoFavoritoPK id = ProcessoFavoritoPK.of(processo, user);
        // The response echoes a DTO built from a new ProcessoFavorito holding only the key, not
        // the record that was stored.
        super.remove(id);
        return ResponseEntity.ok(getConverter().to(new ProcessoFavorito(id)));
    }

}
