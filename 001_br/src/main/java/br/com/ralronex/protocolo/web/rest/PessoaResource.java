/*
 * Handles person records on top of BaseResourceDTO, whose inherited service and DTO conversion do
 * most of the work; the overridden CRUD methods only redeclare the mappings and delegate to the
 * parent. The paged search builds an RSQL filter from the free-text term, limited to active
 * people, and optionally orders the results by similarity on the name. Each row is converted with
 * CPF and CNPJ masking flags read from parameters. Document lookups return the first match or the
 * full duplicate list, and the history endpoint reads audit revisions through RevisionReader.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.adm.rsql.RsqlSpecification;
import br.com.ralronex.adm.utils.SpecificationWithOrderBySimilarity;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.jpa.hibernate.envers.Revision;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionReader;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecord;
import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.converter.PessoaDTOConverter;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.PessoaService;

import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequestMapping(value = "/api/pessoas")
@AllArgsConstructor
public class PessoaResource extends BaseResourceDTO<Pessoa, Long, PessoaDTO> {

	private final RevisionReader reader;
	private final ParametroService parametroService;
	private final EntityManager em;

	/**
	 * Casts the inherited service, so the bean wired into the base class must be a PessoaService.
	 */
	private PessoaService getPessoaService() {
		return (PessoaService) getService();
	}

	@Override
	@GetMapping("/{id}")
	public ResponseEntity<PessoaDTO> findOne(@PathVariable Long id) {
		return super.findOne(id);
	}

	@GetMapping("/duplicados/{cnpjcpf}")
	public ResponseEntity<List<PessoaDTO>> duplicates(@PathVariable("cnpjcpf") String cnpjCpf) {
		if (!StringUtils.isEmpty(cnpjCpf)) {
			List<Pessoa> pessoaPage = getPessoaService().getPessoaDuplicateByCpfCnpj(cnpjCpf);
			return ResponseEntity.ok().body(collectionToDTO(pessoaPage));
		}
		return null;
	}

	@GetMapping("/dto")
	public ResponseEntity<Page<PessoaDTO>> findAllDTO(@RequestParam(value = "search", required = false) String search,
													  Pageable pageable) {
		String rsqlFilter = "ativo==true";
		boolean useCustomOrdering = false;
		// A digits-only term such as 123 ends up as ativo==true and (cnpjCpf=="*123*" or
		// id=="123") after the placeholder step below, with no similarity ordering.
		if(StringUtils.isNumeric(search)) {
			rsqlFilter = rsqlFilter.concat(" and (cnpjCpf==\"*%search%*\" or id==\"%search%\")");
		} else if (StringUtils.isNotBlank(search)) {
			// Strips punctuation so a formatted document still matches: "12.345-6" becomes 123456,
			// and "Ana" gives cnpjCpf=="*ANA*" or nome=="*Ana*".
			String searchDocumento = search.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
			if (StringUtils.isNotBlank(searchDocumento)) {
				rsqlFilter = rsqlFilter.concat(" and (cnpjCpf==\"*" + searchDocumento + "*\" or nome==\"*%search%*\")");
			} else {
				// A term with no letters or digits, such as "--", filters on the name alone.
				rsqlFilter = rsqlFilter.concat(" and nome==\"*%search%*\"");
			}
			useCustomOrdering = true;
		}
		if (Objects.nonNull(search)) {
			// Placeholders are filled last, and double quotes are removed from the term so it
			// cannot close the quoted RSQL value early; the document part needs no such step
			// because it is already alphanumeric.
			rsqlFilter = rsqlFilter.replace("%search%", search.replace("\"", ""));
		}
		Specification<Pessoa> rsqlSpec = new RsqlSpecification<>(em, rsqlFilter);
		if (useCustomOrdering) {
			rsqlSpec = new SpecificationWithOrderBySimilarity<>(rsqlSpec, "nome", search);
			// The page is rebuilt without its sort, so the caller's ordering does not compete with
			// the similarity ordering on nome.
			pageable = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize());
		}
		Page<Pessoa> pessoasPage = getService().findAll(rsqlSpec, pageable);

		PessoaDTOConverter converter = new PessoaDTOConverter();

		// Both masking flags are read once per request and applied to every person on the page.
		Boolean isMaskCPF = parametroService.getParamValueAsBoolean(
				ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo());
		Boolean isMaskCNPJ = parametroService.getParamValueAsBoolean(
				ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo());
		return ResponseEntity.ok(pessoasPage.map(pessoa -> converter.to(pessoa, isMaskCPF, isMaskCNPJ)));
	}

	@Override
	@PostMapping
	public ResponseEntity<PessoaDTO> save(
			@RequestBody @Valid PessoaDTO dto,
			Authentication authentication,
			UriComponentsBuilder builder,
			HttpServletRequest request) {
		return super.save(dto, authentication, builder, request);
	}

	@Override
	@PutMapping("/{id}")
	public ResponseEntity<PessoaDTO> update(@RequestBody @Valid PessoaDTO dto,
											@PathVariable("id") Long id,
											Authentication authentication) {
		return super.update(dto, id, authentication);
	}

	@Override
	@DeleteMapping("/{id}")
	public ResponseEntity<Void> remove(@PathVariable("id") Long id) {
		return super.remove(id);
	}

	@GetMapping("/consultapessoa/{cnpjcpf}")
	public ResponseEntity<PessoaDTO> findAllByAtivoIsTrueAndCnpjCpfOrderById(@PathVariable("cnpjcpf") String cnpjCpf) {
		List<Pessoa> pessoas = getPessoaService().findAllByAtivoIsTrueAndCnpjCpfOrderById(cnpjCpf);
		// With no active match, an empty PessoaDTO is used instead, so the endpoint still answers
		// 200 with that object passed through reducePessoaDto.
		PessoaDTO dto = collectionToDTO(pessoas).stream().findFirst().orElse(new PessoaDTO()).reducePessoaDto();

		return ResponseEntity.ok().body(dto);
	}

	@GetMapping("/cpfcnpj/{cnpjcpf}")
	public ResponseEntity<Pessoa> findPessoaByCnpjCpf(@PathVariable("cnpjcpf") String cnpjCpf) {
		List<Pessoa> listPessoa = getPessoaService().getPessoaByCnpjCpfOrderById(cnpjCpf);

		if (listPessoa.isEmpty()) {
			// An empty result is signalled through a RestException carrying status 204 and a
			// message.
			throw new RestException(HttpStatus.NO_CONTENT, "Não foi encontrado nenhuma pessoa com este cpf/cnpj.");
		}

		// Returns the entity itself, the first element of the service's list, rather than a DTO.
		return ResponseEntity.ok(listPessoa.get(0));
	}

	@GetMapping("/{id}/history")
	public ResponseEntity<List<RevisionRecord<Pessoa>>> findhistoryPessoa(@PathVariable("id") Long id) {
		// Returns the revision records of this id from Pessoa's audit history, typed with the
		// Revision entity.
		return ResponseEntity.ok(reader.findHistory(Pessoa.class, Revision.class, id, null));
	}

}
