/*
 * Declares the Feign calls to the remote person API for creating, reading, patching and activating
 * people, and for queries by registration date. Several operations come in pairs on the same path,
 * one that takes an explicit Authorization header value and one that does not, so callers choose
 * whether to pass the token themselves. Some calls return plain DTOs and others wrap them in
 * ResponseEntity, where the caller reads both the status and the body.
 */
package br.com.ralronex.unico.client;

import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.unico.client.dto.PessoaAMDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.PessoaEsocialRequestDTO;
import br.com.ralronex.unico.client.dto.PessoaExistsDTO;

import java.time.LocalDate;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "unico-pessoas", url = "${eureka-host:http://localhost:8761}/unico-api")
public interface PessoaFeignClient {

	/**
	 * The unannotated PessoaDTO is sent as the request body. This overload also sets the
	 * Authorization header to the given string, while the next one sends no such header from its
	 * arguments.
	 */
	@RequestMapping(value = "rest/pessoas", method = RequestMethod.POST)
	PessoaDTO savePessoa(@RequestHeader("Authorization") String authorization, PessoaDTO pessoa);

	@RequestMapping(value = "rest/pessoas", method = RequestMethod.POST)
	PessoaDTO savePessoa(PessoaDTO pessoa);

	/**
	 * Sends the list of partial updates as a JSON Patch body to the person with this id. The
	 * deprecated overload below does the same and also sets Authorization.
	 */
	@RequestMapping(method = RequestMethod.PATCH, value = "rest/pessoas/{id}", consumes = {
			"application/json-patch+json" })
	ResponseEntity<PessoaDTO> patch(@RequestBody List<JsonUpdatePartial> updates, @PathVariable("id") Long id);

	@Deprecated
	@RequestMapping(method = RequestMethod.PATCH, value = "rest/pessoas/{id}", consumes = {
			"application/json-patch+json" })
	ResponseEntity<PessoaDTO> patch(@RequestBody List<JsonUpdatePartial> updates, @PathVariable("id") Long id, @RequestHeader("Authorization") String authorization);

	/**
	 * Results come back as a page inside an EloPage, wrapped in a ResponseEntity and filtered by
	 * the required search expression.
	 */
	@RequestMapping(value = "rest/pessoas", method = RequestMethod.GET)
	ResponseEntity<EloPage<PessoaDTO>> findPessoaByRSQL(@RequestHeader("Authorization") String authorization, @RequestParam(value = "search", required = true) String search);

	@RequestMapping(value = "rest/pessoas/{id}", method = RequestMethod.GET)
	PessoaDTO findPessoaById(@RequestHeader("Authorization") String authorization, @PathVariable("id") Long id);

	@RequestMapping(method = RequestMethod.PUT, value = "rest/pessoas/{id}/protocolo")
	ResponseEntity<PessoaDTO> ativaProtocolo(@PathVariable("id") Long id, @RequestHeader("Authorization") String authorization);

	@RequestMapping(method = RequestMethod.PUT, value = "rest/pessoas/{id}/contribuinte")
	ResponseEntity<PessoaDTO> ativaContribuinte(@PathVariable("id") Long id, @RequestHeader("Authorization") String authorization);

	/**
	 * Both dates are required and are sent in ISO date form, year-month-day. This call and the
	 * next differ only in their path and in the DTO type of the returned list.
	 */
	@GetMapping("rest/pessoas/filter")
	List<PessoaDTO> findAllByDataCadastroBetween(
			@RequestParam(name = "dataInicial") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataInicial,
			@RequestParam(name = "dataFinal") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataFinal);
	
	@GetMapping("rest/pessoas/am/periodo")
	List<PessoaAMDTO> findAllAMByDataCadastroBetween(
			@RequestParam(name = "dataInicial") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataInicial,
			@RequestParam(name = "dataFinal") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE) LocalDate dataFinal);

	/**
	 * The cnpjcpf value goes into the path as given, and the answer is a page of PessoaExistsDTO
	 * entries, not a boolean.
	 */
	@GetMapping("rest/pessoas/exists/{cnpjcpf}")
	EloPage<PessoaExistsDTO> exists(@PathVariable("cnpjcpf")  String cnpjcpf);
	
	@RequestMapping(method = RequestMethod.PATCH, value = "rest/pessoas/atualizar-controle-esocial")
	ResponseEntity<Void> atualizarControleEnvioEsocial(@RequestBody PessoaEsocialRequestDTO request);
	
	@PutMapping(value = "rest/pessoas/{id}/ativa-pessoa-funcionario")
	public ResponseEntity<Void> ativaPessoaFuncionario(@PathVariable("id") Long id, @RequestHeader("Authorization") String authorization);


}
