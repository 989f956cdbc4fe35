/*
 * Exposes the CRUD endpoints inherited from CrudResource for ORCUnidade entities with Long ids,
 * with no overrides or additions.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.protocolo.domain.ORCUnidade;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/orc-unidades")
public class ORCUnidadeResource extends CrudResource<ORCUnidade, Long> {

}
