package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.protocolo.domain.GrupoAssinante;

import java.util.UUID;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every CRUD endpoint comes from CrudResource with UUID keys; nothing is overridden.
 */
@RestController
@RequestMapping("/api/grupos-assinantes")
public class GrupoAssinanteResource extends CrudResource<GrupoAssinante, UUID> {
	
}
