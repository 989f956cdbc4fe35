/*
 * Serves system parameters for the current entity and fiscal year. The entity comes from
 * RequestHeaderHelper's context holder and the year from the required EXERCICIO header, and both
 * scope the lookups and saves. Entities and DTOs are converted through ProtocoloMapper in both
 * directions. Group validation is delegated to a validator chosen by ParametroValidatorFactory for
 * the given group id. Saving a list runs in two steps: persisting first, then triggering follow-up
 * actions on the list the save returns.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ParametroDTO;
import br.com.ralronex.protocolo.dto.ResponseParametroValidation;
import br.com.ralronex.protocolo.service.ModuloService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.strategy.impl.parametro.ParametroValidatorFactory;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/parametros")
public class ParametroResource {

	private static final String NOT_FOUND_MESSAGE = "Registro não encontrado.";

	private final ParametroService service;
	private final ModuloService moduloService;
	private final ProtocoloMapper mapper;
	private final ParametroValidatorFactory parametroValidatorFactory;

	public ParametroResource(ParametroService service, ModuloService moduloService, ProtocoloMapper mapper,
			ParametroValidatorFactory parametroValidatorFactory) {
		this.service = service;
		this.mapper = mapper;
		this.moduloService = moduloService;
		this.parametroValidatorFactory = parametroValidatorFactory;
	}

	@GetMapping("/{id}")
	public ResponseEntity<ParametroDTO> findParametro(@PathVariable Long id, @RequestHeader("EXERCICIO") Long exercicio) {
		Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
		// The parameter id is resolved together with the entity id and year, and the service
		// result is mapped to a DTO and returned with status 200.
		return ResponseEntity.ok(mapper.toParametroDTO(service.findOneOrDefault(id, entidade.getId(), exercicio)));
	}

	@GetMapping("/validar-grupo/{idGrupo}")
	public ResponseEntity<ResponseParametroValidation> validGroup(@PathVariable Long idGrupo) {
		// The factory picks the validator for idGrupo, and its validar result is returned as is.
		return ResponseEntity.ok(parametroValidatorFactory.getParametroValidator(idGrupo).validar());
	}

	@GetMapping("/lista")
	public ResponseEntity<List<ParametroDTO>> findParametros(@RequestHeader("EXERCICIO") Long exercicio) {

		Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

		List<Parametro> lstParametro = service.findAllList(entidade, exercicio);

		List<ParametroDTO> dto = lstParametro.stream().map(mapper::toParametroDTO).collect(Collectors.toList());

		return ResponseEntity.ok().body(dto);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/update-lista")
	public ResponseEntity<List<ParametroDTO>> updateLista(@RequestBody @Valid List<ParametroDTO> dto,
			Authentication authentication, @RequestHeader("EXERCICIO") Long exercicio) {

		Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();

		// Each DTO is mapped to an entity before saving, and the list the service returns feeds
		// the next step.
		List<Parametro> parametrosAlterados = service.saveAll(dto.stream().map(mapper::toParametro).collect(Collectors.toList()),
				entidade.getId(), exercicio);

		// This must follow saveAll, since the actions receive the list that saveAll returned.
		service.actionsParametrosAlterados(parametrosAlterados);

		// The response echoes the request DTOs as received, not a fresh mapping of the saved
		// entities.
		return ResponseEntity.ok().body(dto);
	}

}
