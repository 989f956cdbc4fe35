/*
 * REST controller at /api/sqls-modelos. It gets the standard CRUD endpoints from CrudResource for
 * SqlModelo keyed by UUID, and it adds a GET check that reports whether an identificador is
 * already taken.
 */
package br.com.ralronex.adm.modelodados.resource;

import br.com.ralronex.adm.modelodados.domain.SqlModelo;
import br.com.ralronex.adm.modelodados.service.SqlModeloService;
import br.com.ralronex.core.resource.support.CrudResource;

import java.util.UUID;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/sqls-modelos")
public class SqlModeloResource extends CrudResource<SqlModelo, UUID> {

    @Override
    public SqlModeloService getCrudService() {
        // This narrowing cast only works when the service wired into CrudResource is a
        // SqlModeloService. Any other type throws ClassCastException.
        return (SqlModeloService) super.getCrudService();
    }

    /**
     * The id is optional so a record that is not yet saved can be checked. It then reaches the
     * service as null, and the boolean comes back with status 200.
     */
    @GetMapping(value = "/verifica-identificador-repetido")
    public ResponseEntity<Boolean> verificaIdentificadorRepetido(@RequestParam(value = "id", required = false) UUID id, @RequestParam(value = "identificador") String identificador) {
        return ResponseEntity.ok(this.getCrudService().existsWithOtherIdAndSameDescricao(id, identificador));
    }
}
