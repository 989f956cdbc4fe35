/*
 * Declares the Feign calls to the remote entity API. An entity can be looked up by id, by console
 * entity UUID or as the principal entity, or found through a searchable paged listing. Other calls
 * fetch the principal entity's brasao as raw bytes and the tenant id as a string.
 */
package br.com.ralronex.unico.client;

import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.unico.client.domain.EntidadeDTO;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "unico-entidades", url = "${eureka-host:http://localhost:8761}/unico-api")
public interface EntidadeFeignClient {

	@GetMapping("api/entidades/{id}")
	EntidadeDTO findOne(@PathVariable("id") Long id);

	@GetMapping("api/entidades/principal/entidade")
	EntidadeDTO findEntidadePrincipal();

	/**
	 * Both search and fields may be left out, the Pageable supplies the paging, and the reply
	 * comes back as an EloPage.
	 */
	@GetMapping("api/entidades")
	EloPage<EntidadeDTO> getEntidades(@RequestParam(value = "search", required = false) String search,
			@RequestParam(value = "fields", required = false) String fields, Pageable pageable);

	@GetMapping("rest/entidades/principal/brasao")
	byte[] getBrasao();

	@GetMapping("rest/entidades/tenantId")
	String getTenantId();

	@GetMapping("api/entidades/entidade-console/{idEntidadeConsole}")
	EntidadeDTO findByEntidadeConsole(@PathVariable("idEntidadeConsole") UUID idEntidadeConsole);
	
	
}
