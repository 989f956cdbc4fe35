/*
 * CRUD endpoints for SqlModelo inherited from CrudResource, plus a check on whether an
 * identificador is already in use.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.protocolo.domain.SqlModelo;
import br.com.ralronex.protocolo.service.SqlModeloService;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/sqls-modelos")
public class SqlModeloResource extends CrudResource<SqlModelo, Long> {

    /**
     * Narrows the inherited service so the extra query method is reachable; a service of another
     * type would fail this cast.
     */
    @Override
    public SqlModeloService getCrudService() {
        return (SqlModeloService) super.getCrudService();
    }

    /**
     * Both query parameters are required; the service receives the id and the identificador, and
     * its Boolean is returned unchanged.
     */
    @GetMapping("/verifica-identificador-repetido")
    public ResponseEntity<Boolean> verificaIdentificadorRepetido(@RequestParam("id") Long id,
                                                                 @RequestParam("identificador") String identificador) {
        return ResponseEntity.ok(getCrudService().existsWithOtherIdAndSameDescricao(id, identificador));
    }

}
