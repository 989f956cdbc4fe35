/*
 * Exposes REST endpoints under /api/usuarios-locais that list, add and remove links between users
 * and Local records. Queries go to UsuarioLocalService, reached through getService, which narrows
 * the base class's service to that type. Removal by user and local works in three steps. It
 * rebuilds the composite UsuarioLocalPK from a bare Usuario, the Local number and the current
 * request's Entidade, looks the link up, and only then calls the inherited remove.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioLocalPK;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.service.UsuarioLocalService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/usuarios-locais")
public class UsuarioLocalResource extends BaseResourceDTO<UsuarioLocal, UsuarioLocalPK, UsuarioLocalDTO> {

    /**
     * The cast assumes that the service behind this resource is a UsuarioLocalService. If it is
     * not, every handler here fails with ClassCastException.
     */
    @Override
    public UsuarioLocalService getService() {
        return (UsuarioLocalService) super.getService();
    }

    /**
     * search defaults to an empty string, so this handler never passes null for it. Page, size and
     * sort come from Spring's Pageable binding.
     */
    @GetMapping("/autocomplete/{local}")
    public ResponseEntity<Page<UsuarioPermissaoLocalDTO>> getUsuariosByLocal(@PathVariable("local") Long local,
                                                                     @RequestParam(value = "search", defaultValue = "", required = false) String search,
                                                                     Pageable pageable) {
        return ResponseEntity.ok(getService().getUsuariosByLocal(local, search, pageable));
    }

    /**
     * Uses the same search and paging as above but is not tied to one Local. Which users are
     * included is left to the service.
     */
    @GetMapping("/autocomplete")
    public ResponseEntity<Page<UsuarioPermissaoLocalDTO>> getUsuariosByEntidade(@RequestParam(value = "search", defaultValue = "", required = false) String search,
                                                                      Pageable pageable) {
        return ResponseEntity.ok(getService().getUsuariosByEntidade(search, pageable));
    }

    @GetMapping("/local/{id}")
    public ResponseEntity<List<UsuarioPermissaoLocalDTO>> findAllUsuariosByLocal(@PathVariable("id") Long id){
        return ResponseEntity.ok(getService().findAllUsuariosByLocal(id));
    }

    /**
     * The user id comes from the path and everything else from the body. The DTO returned by the
     * service is sent back with status 200.
     */
    @PostMapping("/usuario/{usuario}")
    public ResponseEntity<UsuarioPermissaoLocalDTO> saveUserByLocal(@PathVariable("usuario") String user, @RequestBody UsuarioLocalDTO dto){
        return ResponseEntity.ok(getService().addUserByLocal(user,dto));
    }

    @DeleteMapping("/usuario/{usuario}/local/{local}")
    public ResponseEntity<Void> remove(@PathVariable("usuario") String user,
                                       @PathVariable("local") Long localId) {
        // Usuario and Local are built in memory only to form the lookup key; nothing is loaded or
        // saved here.
        Usuario usuario = new Usuario(user);
        Local local = new Local(LocalPK.of(RequestHeaderHelper.getEntidadeContextHolder(), localId));

        // If no link exists, nothing is removed and the response below is still 200. The base
        // remove's own ResponseEntity is discarded either way.
        this.getService().findById(new UsuarioLocalPK(usuario, local)).ifPresent(ul -> super.remove(ul.getId()));

        return ResponseEntity.ok().build();
    }
}
