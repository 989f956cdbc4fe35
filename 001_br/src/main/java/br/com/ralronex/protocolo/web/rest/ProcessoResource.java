/*
 * Exposes the HTTP API for processes under /api/processos: lookup by composite key, creation
 * (plain, with files or through integration), full and JSON-patch updates, tramitação, links
 * between processes, many paged work lists, revision history and a few requester-facing
 * operations. Most handlers follow one path. They resolve an Entidade from the request parameters
 * or from RequestHeaderHelper's context holder, load the Processo through ProcessoPesquisaService,
 * and delegate the business step to ProcessoService or a sibling service. They then convert the
 * result with a converter built on parameter flags read from ParametroService on every call. The
 * controller keeps no mutable state: the current user always comes from the Authentication or
 * SecurityContextHolder, and the restriction and parameter settings are fetched again in each
 * request.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.jpa.hibernate.envers.Revision;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionReader;
import br.com.ralronex.core.jpa.hibernate.envers.RevisionRecord;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.core.web.rest.BaseResourceDTO;
import br.com.ralronex.protocolo.config.SecurityUtils;
import br.com.ralronex.protocolo.converter.ProcessoDTOConverter;
import br.com.ralronex.protocolo.converter.ProcessoEnxutoDTOConverter;
import br.com.ralronex.protocolo.domain.Caixa;
import br.com.ralronex.protocolo.domain.CaixaPK;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.AcessoProcessoDTO;
import br.com.ralronex.protocolo.dto.ArquivoDocumentoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.AvaliacaoProcessoDTO;
import br.com.ralronex.protocolo.dto.CaixaDTO;
import br.com.ralronex.protocolo.dto.ConfigRestricao;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssuntoDTO;
import br.com.ralronex.protocolo.dto.ProcessoContagemMesAnoDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoEnxutoDTO;
import br.com.ralronex.protocolo.dto.ProcessoIntegracaoDTO;
import br.com.ralronex.protocolo.dto.ProcessoSaveRequestDTO;
import br.com.ralronex.protocolo.dto.ReferenciarProcessoDTO;
import br.com.ralronex.protocolo.dto.RequerimentoObservacaoProcessoAuditDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.dto.params.PesquisaMultiplosProcessosParams;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.dto.params.TramitacaoListagemParams;
import br.com.ralronex.protocolo.exception.OperacaoNaoPermitidaException;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.TipoProcessoRepository;
import br.com.ralronex.protocolo.service.CaixaService;
import br.com.ralronex.protocolo.service.CorrecaoFluxoService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.ProcessoPermissaoService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.ProcessoTaxaService;
import br.com.ralronex.protocolo.service.ProcessoValidacaoService;
import br.com.ralronex.protocolo.service.RestricaoService;
import br.com.ralronex.protocolo.service.TramiteService;
import br.com.ralronex.protocolo.strategy.TramiteBusinessStrategy;
import br.com.ralronex.protocolo.strategy.impl.tramite.TramiteAlterarCaixaStrategy;
import br.com.ralronex.protocolo.web.controller.params.RelatorioContagemMesAnoParams;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import com.google.common.collect.Sets;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Inherits save, update, getConverter, getService, getMetaModel and collectionToDTO from
 * BaseResourceDTO, typed for Processo entities keyed by ProcessoPK and exchanged as ProcessoDTO;
 * several endpoints here wrap or reuse those inherited operations instead of reimplementing them.
 */
@Slf4j
@RestController
@RequestMapping("/api/processos")
public class ProcessoResource extends BaseResourceDTO<Processo, ProcessoPK, ProcessoDTO> {
	
	/**
	 * Default length of the date window in pesquisaProcessoAssunto: when no start date is sent,
	 * the search starts six months before today.
	 */
	protected static final Long QTD_MESES = 6L;
	/**
	 * Limit checked in getProcessoForUpdating; a requester change is refused only when the process
	 * has strictly more tramites than this, so a process with 3 tramites is rejected while one
	 * with 2 still passes.
	 */
	private static final Long QTD_MAXIMA_TRAMITES = 2L;
	/**
	 * Reads the audited revisions of Processo for the /history endpoint; no other method uses it.
	 */
	private final RevisionReader reader;
	private final ProcessoService processoService;
	private final ProcessoPesquisaService processoPesquisaService;
	private final ProcessoArquivoService processoArquivoService;
	private final CorrecaoFluxoService correcaoFluxoservice;
	private final ProcessoPermissaoService processoPermissaoService;
	private final CaixaService caixaService;
	private final ProtocoloMapper mapperProtocolo;
	private final ProcessoValidacaoService processoValidacaoService;
	private final ParametroService parametroService;
	private final TipoProcessoRepository tipoProcessoRepository;
	private final RestricaoService restricaoService;
	private final ProcessoTaxaService processoTaxaService;

	/**
	 * Every collaborator arrives through this constructor and is stored in a final field, so the
	 * controller holds no per-request state between calls.
	 */
	public ProcessoResource(RevisionReader reader, ProcessoService processoService,
		ProcessoPesquisaService processoPesquisaService, ProcessoArquivoService processoArquivoService,
		CorrecaoFluxoService correcaoFluxoservice, ProcessoPermissaoService processoPermissaoService,
		CaixaService caixaService, ProtocoloMapper mapperProtocolo, ProcessoValidacaoService processoValidacaoService,
		ParametroService parametroService, TipoProcessoRepository tipoProcessoRepository,
		RestricaoService restricaoService, ProcessoTaxaService processoTaxaService) {
		this.reader = reader;
		this.processoService = processoService;
		this.processoPesquisaService = processoPesquisaService;
		this.processoArquivoService = processoArquivoService;
		this.correcaoFluxoservice = correcaoFluxoservice;
		this.processoPermissaoService = processoPermissaoService;
		this.caixaService = caixaService;
		this.mapperProtocolo = mapperProtocolo;
		this.processoValidacaoService = processoValidacaoService;
		this.parametroService = parametroService;
		this.tipoProcessoRepository = tipoProcessoRepository;
		this.restricaoService = restricaoService;
		this.processoTaxaService = processoTaxaService;
	}

	/**
	 * Chosen for requests that carry all four key parameters; Spring prefers this mapping over the
	 * three-parameter one below because its params condition is more specific.
	 */
	@GetMapping(params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<ProcessoDTO> findProcessoWithEntidade(PesquisaProcessoParams params) {
		return getProcessoByPesquisaParams(params);
	}

	/**
	 * Handles lookups sent without entidade; in the shared helper a null entidade makes the entity
	 * come from the request header context instead.
	 */
	@GetMapping(params = {"tipo", "numero", "ano"})
	public ResponseEntity<ProcessoDTO> findProcesso(PesquisaProcessoParams params) {
		return getProcessoByPesquisaParams(params);
	}

	/**
	 * Shared by both lookup mappings: resolve the entity, load the process, enforce the access
	 * restriction, then build the full DTO with masking and ordering flags and attach derived
	 * data.
	 */
	private ResponseEntity<ProcessoDTO> getProcessoByPesquisaParams(PesquisaProcessoParams params) {
		// The restriction configuration is taken before loading so the same snapshot is used for
		// the access check below.
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		// An explicit entidade parameter wins; only when it is absent does the entity come from
		// RequestHeaderHelper's context holder.
		Entidade entidade = Objects.nonNull(params.getEntidade()) ? new Entidade(params.getEntidade())
			: RequestHeaderHelper.getEntidadeContextHolder();
		Processo processo = this.processoPesquisaService.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno());
		// Access is refused with HTTP 403 instead of 404, so the caller learns the process exists
		// but is hidden by local, type or confidentiality restrictions.
		if (!this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo)) {
			throw new RestException(HttpStatus.FORBIDDEN,
				"Visualização bloqueada. O usuário não possui acesso aos locais aos quais o processo teve tramitação, "
					+ "não possui permissão para o tipo do processo ou está "
					+ "classificado como sigiloso.");
		}
		
		// The five flags are read fresh on every request and handed to the converter positionally,
		// so their order in the to(...) call must match the converter's parameter order.
		Boolean isMaskCPF = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo());
		Boolean isMaskCNPJ = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo());
		Boolean isMaskUser = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo());
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Boolean isOrdemDecrescenteApenasCampoCalculado = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_DECRESCENTE_ANEXO.getCodigo());
		// A new converter instance is created per request rather than using the inherited
		// getConverter(), because only this one accepts the masking and attachment ordering flags.
		ProcessoDTOConverter processoDTOConverter = new ProcessoDTOConverter();
		ProcessoDTO dto =  processoDTOConverter.to(processo, isMaskCPF, isMaskCNPJ, isMaskUser, isOrdemCrescenteAnexo, isOrdemDecrescenteApenasCampoCalculado);
		// The parent process is looked up by id and attached after conversion, so it reflects
		// ProcessoService's view rather than anything the converter fills.
		dto.setProcessoPai(this.processoService.getProcessoPai(processo.getId()));
		// Each tramite gets its days-in-location value computed against the full tramite list of
		// the same DTO, so the calculation can compare a tramite with its neighbours.
		dto.getTramites().forEach(t -> t.setQuantidadeDiasLocal(TramiteService.getDiasParadoSetor(dto.getTramites(), t)));
		return ResponseEntity.ok(dto);
	}

	/**
	 * Returns the caller's archived processes matching type, number and year, as candidates for
	 * reopening.
	 */
	@GetMapping(value = "/processo-arquivado", params = {"tipo", "numero", "ano"})
	public ResponseEntity<List<ProcessoDTO>> getProcessoArquivado(PesquisaProcessoParams params) {
		// The user name from the security context scopes the search to processes this user may
		// handle with the given functions.
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		Set<Funcao> funcoes = Sets.newHashSet(Funcao.ARQUIVADO);
		List<Processo> processos = this.processoPesquisaService
			.getProcessosByFuncao(auth.getName(), params.getTipo(), params.getNumero().toString(), params.getAno(),
				funcoes);
		// Validation runs on the whole list before conversion, so if it throws, the request ends
		// without returning any DTO.
		this.processoValidacaoService.validarReaberturaProcesso(processos);
		return ResponseEntity.ok().body(this.collectionToDTO(processos));
	}

	/**
	 * Requires the entity parameter explicitly and reports what the authenticated user may do on
	 * the loaded process as an AcessoProcessoDTO.
	 */
	@GetMapping(value = "/permissoes", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<AcessoProcessoDTO> checkProcessoPermissions(PesquisaProcessoParams params) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		Entidade entidade = new Entidade(params.getEntidade());
		return ResponseEntity.ok(this.processoPermissaoService
			.checkPermissionsProcesso(
				this.processoPesquisaService.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno()),
				authentication.getName()));
	}

	/**
	 * Main paged process list. Rows are not filtered by the restriction rules here; each row
	 * instead carries the result of permiteAcessoAoProcesso as a flag for the converter.
	 */
	@GetMapping("/lista")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> findAllLista(
		@RequestParam(value = "search", required = false) Optional<String> search, Pageable pageable,
		HttpServletRequest request) {
		log.debug("Inicio metódo findAll.");
		log.debug("Buscando config de restricoes.");
		// The restriction config also supplies the current user's id, which becomes the listing's
		// user filter below.
		var configRestricao = this.restricaoService.getConfigRestricao();
		log.debug("Finalizando config de restrições.");
		var params = new TramitacaoListagemParams();
		// A missing search parameter becomes an empty string, so the search service always
		// receives a non-null filter.
		params.setSearch(search.orElse(""));
		params.setPageable(pageable);
		params.setUsuario(configRestricao.getUsuario().getId());
		log.debug("Busca configLGPD.  ");
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		log.debug("Inicio da busca dos processos.  ");
		// The restriction config is passed into the search as well, so the query itself can apply
		// restriction rules beyond the per-row flag.
		Page<Processo> processos = this.processoPesquisaService.getProcessos(params, configRestricao);
		log.debug("Fim da busca dos processos. ");
		log.debug("Inicio do transformer em ProcessoDTO.");
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		// Conversion is done eagerly into a list; the access check and the converter run once per
		// row of the current page only.
		List<ProcessoEnxutoDTO> result = processos.stream()
			.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer)
			)
			.collect(Collectors.toList());
		log.debug("Fim do transformer em ProcessoDTO");
		// The page is rebuilt with the original pageable and the query's total count, so clients
		// still see the full total, not just the size of this page.
		return ResponseEntity.ok().body(new PageImpl<>(result, pageable, processos.getTotalElements()));
	}

	/**
	 * Overrides the inherited create to first create an optional linked fee record through
	 * integration and store its id in the DTO before the process itself is saved.
	 */
	@Override
	@Transactional
	@PostMapping
	public ResponseEntity<ProcessoDTO> save(@Valid @RequestBody ProcessoDTO dto, Authentication authentication,
		UriComponentsBuilder builder, HttpServletRequest request) {
		// Spring passes null when no Authentication is bound to the argument; the context holder
		// is then used so the base save still gets the current user.
		if (authentication == null) {
			authentication = SecurityContextHolder.getContext().getAuthentication();
		}
		// The fee is created before the process inside the transaction opened here; when the
		// service returns null the DTO's fee id is left as sent.
		Long idTaxaCriada = this.processoTaxaService.criarPorIntegracao(dto.getProcessoTaxa());
		if(Objects.nonNull(idTaxaCriada)) {
			dto.setIdProcessoTaxa(idTaxaCriada);
		}
		return super.save(dto, authentication, builder, request);
	}

	/**
	 * Creates the process and then links each uploaded file to it, returning the DTO produced by
	 * the last link call.
	 */
	@Transactional
	@PostMapping("/criar-processo-com-arquivos")
	public ResponseEntity<ProcessoDTO> createProcessWithFiles(@Valid @RequestBody ProcessoSaveRequestDTO dto,
		Authentication authentication, UriComponentsBuilder builder, HttpServletRequest request) {
		// The user for the file links comes from the security context, while the injected
		// authentication is only forwarded to save.
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// Calls this class's save directly; as a self-call it is not proxied, so it runs inside
		// this method's transaction instead of opening its own.
		ProcessoDTO saved = Objects
			.requireNonNull(save(dto.getProcesso(), authentication, builder, request).getBody(),
				"Ocorreu uma falha ao salvar o Processo");
		// Rebuilds the composite key from the saved DTO's entity id, type id, number and year to
		// reload the managed entity for the file links.
		ProcessoPK id = ProcessoPK
			.of(Entidade.of(saved.getEntidade().getId()), TipoProcesso.of(saved.getTipo().getId()),
				saved.getNumero(), saved.getAno());
		// Each vincularArquivoProcesso call returns a fresh DTO and only the last is kept; with no
		// files, or when the reload finds nothing, the DTO from save is returned unchanged.
		ProcessoDTO finalProcess = this.processoService.findById(id).map(processo -> {
			var dtoWithFile = saved;
			for (ArquivoDocumentoDTO arquivo : dto.getArquivos()) {
				dtoWithFile = this.processoArquivoService
					.vincularArquivoProcesso(processo, arquivo, auth.getName());
			}
			return dtoWithFile;
		}).orElse(saved);
		return ResponseEntity.ok(finalProcess);
	}

	/**
	 * Integration entry point with no bean validation on the body; creation and conversion are
	 * fully delegated to ProcessoService.
	 */
	@PostMapping("/criar-processo-integracao")
	public ResponseEntity<ProcessoDTO> criarProcessoIntegracao(@RequestBody ProcessoIntegracaoDTO processoIntegracaoDTO) {
		return ResponseEntity.ok(this.processoService.criarProcessoIntegracao(processoIntegracaoDTO));
	}

	/**
	 * Full update by composite key, guarded by the requester and open-state rules in
	 * getProcessoForUpdating.
	 */
	@Transactional
	@PutMapping(params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<ProcessoDTO> update(@Valid @RequestBody ProcessoDTO dto, PesquisaProcessoParams params) {
		// Counts as a requester change only when the stored process has a pessoa and its id
		// differs from the one in the body; a process without a stored pessoa never trips the
		// tramite limit.
		Processo processo = this.getProcessoForUpdating(params, proc ->
			Objects.nonNull(proc.getPessoa()) && !dto.getPessoa().getId().equals(proc.getPessoa().getId()));
		// The loaded entity's own id is passed to the base update, so the key comes from the
		// database rather than from the body.
		return super.update(dto, processo.getId(), SecurityContextHolder.getContext().getAuthentication());
	}

	/**
	 * Moves one or more processes to a new function or location in one call and returns the
	 * updated processes.
	 */
	@PostMapping("/tramitar")
	public ResponseEntity<List<ProcessoDTO>> tramitar(@Valid @RequestBody TramiteProcessosWrapper dto) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// The entity for the tramitação comes from the request header, while each process is
		// loaded with the entity id carried in its own body entry.
		Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
		List<Processo> processos = dto.getProcessos().stream().map(i -> this.processoPesquisaService.loadProcesso(
			Entidade.of(i.getEntidade().getId()), i.getTipo().getId(), i.getNumero(), i.getAno()))
			.collect(Collectors.toList());

		// Processes under tramitação control may only be forwarded one at a time: with two
		// processes, one controlled, and ENCAMINHADO the call gets 400; a single controlled
		// process or a batch using another function passes.
		if (processos.size() > 1 &&
			Processo.possuiProcessoComControleDeTramitacao(processos) &&
			Funcao.ENCAMINHADO.equals(dto.getFuncao())
		)
			throw new RestException(HttpStatus.BAD_REQUEST,
				"Só é possível tramitar um processo com controle de tramitação por vez!");

		return ResponseEntity.ok()
			.body(this.collectionToDTO(this.processoService.tramitar(processos, dto, entidade, authentication.getName())));
	}

	/**
	 * Returns the processes linked to the one identified by the parameters.
	 */
	@GetMapping(value = "/referenciados", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<ProcessoDTO>> findProcessosReferenciados(PesquisaProcessoParams params) {

		Entidade entidade = Entidade.of(params.getEntidade());
		Processo processo = this.processoPesquisaService.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno());
		List<Processo> processos = this.processoPesquisaService.getProcessosReferenciados(processo);

		return ResponseEntity.ok().body(collectionToDTO(processos));
	}

	/**
	 * Same lookup as /referenciados, but the service result also includes the principal process.
	 */
	@GetMapping(value = "/referenciados-and-principal", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<ProcessoDTO>> findProcessosReferenciadosAndPrincipal(PesquisaProcessoParams params) {

		Entidade entidade = Entidade.of(params.getEntidade());
		Processo processo = this.processoPesquisaService.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno());
		List<Processo> processos = this.processoPesquisaService.getTodosProcessosReferenciadosAndPrincipal(processo);

		return ResponseEntity.ok().body(collectionToDTO(processos));
	}

	/**
	 * Links the referenced process to the referencing one; both are loaded with their own entity,
	 * type, number and year from the body.
	 */
	@PostMapping("/referenciados")
	public ResponseEntity<ProcessoDTO> referenciar(@RequestBody ReferenciarProcessoDTO dto) {

		Processo processoReferenciado = this.processoPesquisaService.loadProcesso(
			Entidade.of(dto.getProcessoReferenciado().getEntidade().getId()), dto.getProcessoReferenciado().getTipo().getId(),
			dto.getProcessoReferenciado().getNumero(), dto.getProcessoReferenciado().getAno());

		Processo processoReferencia = this.processoPesquisaService.loadProcesso(
			Entidade.of(dto.getProcessoReferencia().getEntidade().getId()), dto.getProcessoReferencia().getTipo().getId(),
			dto.getProcessoReferencia().getNumero(), dto.getProcessoReferencia().getAno());

		// The argument order matters: the referencing process comes first and the referenced one
		// second, and the service returns the referenced process after linking.
		Processo processoReferenciadoSave = this.processoService.referenciarProcesso(processoReferencia, processoReferenciado);

		// The inherited converter is used and its result is cast to ProcessoDTO before returning.
		return ResponseEntity.ok().body((ProcessoDTO) this.getConverter().to(processoReferenciadoSave));
	}

	/**
	 * Removes the link of the referenced process; only the referenced side of the body is read,
	 * and the referencing side is never loaded.
	 */
	@DeleteMapping("/referenciados")
	public ResponseEntity<ProcessoDTO> deleteReferencia(@RequestBody ReferenciarProcessoDTO dto) {

		Entidade entidade = Entidade.of(dto.getProcessoReferenciado().getEntidade().getId());
		Processo processoReferenciado = this.processoPesquisaService.loadProcesso(entidade, dto.getProcessoReferenciado().getTipo().getId(),
			dto.getProcessoReferenciado().getNumero(), dto.getProcessoReferenciado().getAno());

		Processo processoSemReferencia = this.processoService.removerProcessoReferenciado(processoReferenciado);
		return ResponseEntity.ok().body((ProcessoDTO) this.getConverter().to(processoSemReferencia));
	}

	/**
	 * Key parameters go straight to the service, which performs the copy of files between linked
	 * processes.
	 */
	@PostMapping(value = "/referenciados/clone-arquivos", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<Void> cloneArquivos(PesquisaProcessoParams params) {
		this.processoService.cloneArquivoReferenciado(params);
		return ResponseEntity.ok().build();
	}

	/**
	 * Paged list of processes waiting to be received by the current user. The flag arrives as a
	 * String defaulting to "false"; Boolean.valueOf treats any value other than a case-insensitive
	 * "true" as false.
	 */
	@GetMapping("/lista-recebimento")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosReceber(
		@RequestParam(value = "filtrarResponsavelTramite", required = false, defaultValue = "false") String filtrarResponsavelTramite,
		Pageable pageable, TramitacaoListagemParams params) {
		var authentication = SecurityContextHolder.getContext().getAuthentication();
		// Work lists scope by the login name from the security context, whereas /lista uses the
		// user id from the restriction config.
		params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosReceber(params, Boolean.valueOf(filtrarResponsavelTramite));
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		// Page.map keeps the pageable and total of the query result, so no PageImpl rebuild is
		// needed as in /lista.
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Paged list of processes the user can forward; the last argument FALSE selects non-paralisado
	 * processes, and /lista-encaminhamento-paralisado passes TRUE.
	 */
	@GetMapping("/lista-encaminhamento")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosEncaminhar(
		@RequestParam(value = "filtrarResponsavelTramite", required = false, defaultValue = "false") String filtrarResponsavelTramite,
		Pageable pageable, TramitacaoListagemParams params) {

		var authentication = SecurityContextHolder.getContext().getAuthentication();
		params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosEncaminhar(params,
			Boolean.valueOf(filtrarResponsavelTramite), Boolean.FALSE);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Paged list of the current user's favourite processes, converted with the same short DTO and
	 * per-row access flag as the other work lists.
	 */
	@GetMapping("/lista-favoritos")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosFavoritos(Pageable pageable, TramitacaoListagemParams params) {

		var authentication = SecurityContextHolder.getContext().getAuthentication();
		params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosFavoritos(params);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Paged list of archived processes for the current user.
	 */
	@GetMapping("/lista-arquivado")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessoArquivados(Pageable pageable,
		TramitacaoListagemParams params) {

		var authentication = SecurityContextHolder.getContext().getAuthentication();
		params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosArquivados(params);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Paged list of processes the current user may archive.
	 */
	@GetMapping("/lista-arquivamento")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosArquivar(Pageable pageable, TramitacaoListagemParams params) {

		var authentication = SecurityContextHolder.getContext().getAuthentication();
		params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosArquivar(params);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Overdue processes for the user id taken from the restriction config; no
	 * TramitacaoListagemParams are bound for this endpoint.
	 */
	@GetMapping("/lista-vencidos")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosVencidos(Pageable pageable) {
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosVencidos(
			configRestricao.getUsuario().getId(), pageable);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Processes close to their deadline for the restriction config's user; the QTD_DIAS_AVENCER_MP
	 * value is also passed to the converter so each row can be flagged the same way.
	 */
	@GetMapping("/lista-a-vencer")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosAVencer(Pageable pageable) {
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosAVencer(
			configRestricao.getUsuario().getId(), pageable);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Processes still within their deadline for the restriction config's user.
	 */
	@GetMapping("/lista-dentro-prazo")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosDentroDoPrazo(Pageable pageable) {
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.listarProcessosDentroDoPrazo(
			configRestricao.getUsuario().getId(), pageable);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Checks a set of processes before receiving them: only those currently in ENCAMINHADO for
	 * this user are returned, after the batch passes the receive validation.
	 */
	@GetMapping(value = "/receberprocesso", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<ProcessoDTO>> getProcessosReceber(PesquisaMultiplosProcessosParams params) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		Set<Funcao> funcoes = Sets.newHashSet(Funcao.ENCAMINHADO);

		List<Processo> processos = this.processoPesquisaService
			.getProcessosByFuncao(auth.getName(), params.getTipo(), params.getNumero(), params.getAno(), funcoes);

		this.processoValidacaoService.validarRecebimentoProcesso(processos);

		return ResponseEntity.ok().body(this.collectionToDTO(processos));
	}

	/**
	 * Same flow as receberprocesso, but for forwarding: only processes currently RECEBIDO are
	 * candidates, checked with the forwarding validation.
	 */
	@GetMapping(value = "/encaminharprocesso", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<ProcessoDTO>> getProcessosEncaminhar(PesquisaMultiplosProcessosParams params) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		Set<Funcao> funcoes = Sets.newHashSet(Funcao.RECEBIDO);

		List<Processo> processos = this.processoPesquisaService
			.getProcessosByFuncao(auth.getName(), params.getTipo(), params.getNumero(), params.getAno(), funcoes);

		this.processoValidacaoService.validarEncaminhamentoProcesso(processos);

		return ResponseEntity.ok().body(this.collectionToDTO(processos));
	}

	/**
	 * Candidates for archiving may be in ABERTO, RECEBIDO or ENCAMINHADO; the result is a plain
	 * list of short DTOs rather than a page.
	 */
	@GetMapping(value = "/arquivarprocesso", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<ProcessoEnxutoDTO>> getProcessosArquivar(Pageable pageable,
		PesquisaMultiplosProcessosParams params) {

		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		Set<Funcao> funcoes = Sets.newHashSet(Funcao.ABERTO, Funcao.RECEBIDO, Funcao.ENCAMINHADO);
		List<Processo> processos = this.processoPesquisaService
			.getProcessosByFuncao(auth.getName(), params.getTipo(), params.getNumero(), params.getAno(), funcoes);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();

		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		// Validation runs after the config lookups but before any conversion, so if it throws, no
		// rows are returned.
		this.processoValidacaoService.validarArquivamentoProcesso(processos);
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.stream().map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
			.collect(Collectors.toList()));
	}
	
	/**
	 * Lookup that also applies the user's local permission; the service returning null is turned
	 * into 404 whether the process is missing or hidden as confidential.
	 */
	@GetMapping(value = "/pesquisarprocesso", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<ProcessoDTO> getProcesso(PesquisaProcessoParams params) {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		Entidade entidade = new Entidade(params.getEntidade());
		Processo processo = this.processoPesquisaService
				.getProcessoPermissaoLocal(entidade, auth.getName(), params.getTipo(), params.getNumero(), params.getAno());
		
		return Optional.ofNullable(processo)
				.map(getConverter()::to)
				.map(ResponseEntity::ok)
				.orElseThrow(() -> RestException.notFound("Processo não encontrado ou o usuário não possui permissão no local para visualizar processos sigilosos."));
	}
	
	/**
	 * Generates a flow correction for each process in the body in sequence, all with the same
	 * parecer and user, and answers 200 with no body.
	 */
	@PostMapping("/geracorrecaofluxo")
	public ResponseEntity<ProcessoDTO> geraCorrecaoFluxo(@RequestBody TramiteProcessosWrapper wrapper) {
		var authentication = SecurityContextHolder.getContext().getAuthentication();
		wrapper.getProcessos()
			.forEach(p -> {
				Processo processo = this.processoPesquisaService
					.loadProcesso(Entidade.of(p.getEntidade().getId()), p.getTipo().getId(), p.getNumero(), p.getAno());
				this.correcaoFluxoservice.geraCorrecaoFluxo(processo, authentication.getName(), wrapper.getParecer());
			});
		return ResponseEntity.ok().build();
	}

	/**
	 * Batch correction: processes are found through the lote of their last tramite, and only the
	 * parecer of the body is used.
	 */
	@PostMapping("/geracorrecaofluxo/{lote}")
	public ResponseEntity<Void> geraCorrecaoFluxoPorLote(@PathVariable("lote") Long lote, @RequestBody TramiteProcessosWrapper dto) {
		var authentication = SecurityContextHolder.getContext().getAuthentication();
		this.processoPesquisaService.findProcessoByTramiteLotePorUltimoTramite(lote)
			.forEach(p -> this.correcaoFluxoservice.geraCorrecaoFluxo(p, authentication.getName(), dto.getParecer()));
		return ResponseEntity.ok().build();
	}
	
	/**
	 * Lists the processes whose last tramite belongs to the given lote, converted with the
	 * inherited full converter.
	 */
	@GetMapping("/lote/{lote}")
	public ResponseEntity<List<ProcessoDTO>> buscarProcessosPorLote(@PathVariable("lote") Long lote) {
		List<ProcessoDTO> processoByTramiteLotePorUltimoTramite = this.processoPesquisaService.findProcessoByTramiteLotePorUltimoTramite(lote)
				.stream()
				.map(this.getConverter()::to)
				.collect(Collectors.toList());
		return ResponseEntity.ok().body(processoByTramiteLotePorUltimoTramite);
	}

	/**
	 * Paged list of processes of one pessoa, most recent first by process date as the service name
	 * states, with the same per-row flags as the work lists.
	 */
	@GetMapping("/pessoa/{pessoa}")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> findProcessoByPessoa(Pageable pageable, @PathVariable Long pessoa) {
		Page<Processo> processos = this.processoPesquisaService.findByPessoaIdOrderByDataProcessoDesc(pessoa, pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(
			processos.map(processo -> new ProcessoEnxutoDTOConverter()
				.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
					isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer))
		);
	}

	/**
	 * Emails the pessoa's process list; a null pageable is passed, and an empty result stops the
	 * request with a validation error before anything is sent.
	 */
	@PostMapping("/pessoa/enviar-lista-processo-por-email/{pessoa}")
	public ResponseEntity<Void> enviarListaProcessoPorEmail(@PathVariable Long pessoa) {
		Page<Processo> processos = this.processoPesquisaService.findByPessoaIdOrderByDataProcessoDesc(pessoa, null);
		if (processos.getContent().isEmpty()) {
			throw new EloValidationException("Não foi encontrado nenhum processo.");
		}

		this.processoService.enviarListaProcessoPorEmail(processos.getContent());
		return ResponseEntity.ok().build();
	}
	
	/**
	 * Returns only the keys of processes of one subject and pessoa within a date window.
	 */
	@GetMapping("/pesquisa-processo-assunto")
	public ResponseEntity<List<ProcessoPK>> pesquisaProcessoAssunto(@RequestParam(value = "idAssunto", required = true) Long idAssunto,
		@RequestParam(value = "idPessoa", required = true) Long idPessoa,
		@RequestParam(value = "dataProcessoInicio", required = false) LocalDate dataProcesoInicio,
		@RequestParam(value = "dataProcessoFim", required = false) LocalDate dataProcesoFim) {

		// Missing bounds are filled independently: with neither date sent the window is from six
		// months before today up to today; with only the end date sent the start still defaults to
		// six months ago.
		LocalDate dataIni = Optional.ofNullable(dataProcesoInicio).orElse(LocalDate.now().minusMonths(QTD_MESES));
		LocalDate dataFim = Optional.ofNullable(dataProcesoFim).orElse(LocalDate.now());

		List<ProcessoPK> idProcessos = this.processoPesquisaService
			.findPKProcessoByAssuntoAndPessoaAndPeriodoDataProcesso(idAssunto, idPessoa, dataIni, dataFim);

		return ResponseEntity.ok().body(idProcessos);
	}
	
	/**
	 * Both filters are optional and forwarded as possibly null; note the service takes entidade
	 * before ano.
	 */
	@GetMapping("/quantidade-processos-assunto")
	public ResponseEntity<List<ProcessoAssuntoDTO>> quantidadeProcessoAssunto(@RequestParam(value = "ano", required = false) Long ano,
		@RequestParam(value = "entidade", required = false) Long entidade) {
		return ResponseEntity.ok(this.processoService.findQuantidadeProcessosPorAssunto(entidade, ano));
	}
	
	/**
	 * The whole key arrives as one concatenated string from a barcode and is split and resolved by
	 * the service.
	 */
	@GetMapping("/codigo-barras/{pkConcatenada}")
	public ResponseEntity<ProcessoDTO> findProcessoByCodigoDeBarras(@PathVariable("pkConcatenada") String pkConcatenada) {
		return ResponseEntity.ok(this.processoService.findProcessoByNumeroAnoTipoConcat(pkConcatenada));
	}
	
	/**
	 * Revision history of one process. The type is loaded as a full entity from its repository,
	 * while the entity side of the key is only a reference built from its id.
	 */
	@GetMapping(value = "/history", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<RevisionRecord<Processo>>> findAllHistoryProcesso(PesquisaProcessoParams params) {
		Entidade entidade = Entidade.of(params.getEntidade());
		TipoProcesso tipoProcesso = tipoProcessoRepository.findOne(params.getTipo());
		ProcessoPK pk = ProcessoPK.of(entidade, tipoProcesso, params.getNumero(), params.getAno());
		// The last argument is passed as null, leaving any extra filtering of findHistory unset.
		return ResponseEntity.ok(this.reader.findHistory(Processo.class, Revision.class, pk, null));
	}
	
	/**
	 * Monthly and yearly process counts; the entity is always taken from the request header and
	 * overwrites any idEntidade sent in the body.
	 */
	@PostMapping("/contagem-processos")
	public ResponseEntity<ProcessoContagemMesAnoDTO>relatorioContagemPorMesEAno(@RequestBody RelatorioContagemMesAnoParams params){
		final var entidade = RequestHeaderHelper.getEntidadeContextHolder();
		params.setIdEntidade(entidade.getId());
		return ResponseEntity.ok(this.processoService.relatorioContagemPorMesEAno(params));
	}

	/**
	 * Moves an archived process to another box by recording a new tramite that copies the last one
	 * and changes only the box. Returns that new tramite.
	 */
	@PutMapping("/alterar-caixa")
	public ResponseEntity<TramiteDTO> trocarCaixa(
		@RequestParam("tipoProcesso") Long tipoProcesso,
		@RequestParam("numeroProcesso") Long numeroProcesso,
		@RequestParam("anoProcesso") Long anoProcesso,
		@RequestParam("codigoCaixa") Long codigoCaixa,
		@RequestParam("anoCaixa") Long anoCaixa,
		@RequestParam("entidadeProcesso") Long entidadeProcesso) {
		
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Falls back to the header entity when entidadeProcesso is null, the same rule used by the
		// lookup helper.
		Entidade entidade = Objects.nonNull(entidadeProcesso)? Entidade.of(entidadeProcesso) 
				:RequestHeaderHelper.getEntidadeContextHolder();
		
		ProcessoPK id = this.processoPesquisaService.loadPkById(tipoProcesso, numeroProcesso, anoProcesso, entidade);
		Processo processo = this.processoService.findOne(id);
		CaixaPK caixaPK = CaixaPK.of(codigoCaixa, anoCaixa);
		Caixa novaCaixa = caixaService.findOne(caixaPK);
		// A process without any tramite cannot change box; the lookup fails with
		// RegistroNaoEncontradoException naming the process number.
		Tramite ultimoTramite = processo.getUltimoTramite()
				.orElseThrow(() -> new RegistroNaoEncontradoException(String
						.format("Ultimo tramite para o processo %s, não foi encontrado.", processo.getId().getNumero())));
		
		// Location and situation are copied from the last tramite so that the new tramite keeps
		// the process where it is and in the same state.
		LocalDTO local = new LocalDTO();
		local.setEntidade(new EntidadeDTO(entidade.getId()));
		local.setId(ultimoTramite.getLocal().getId().getId());
		SituacaoDTO situacao = new SituacaoDTO(ultimoTramite.getSituacao().getId(),
				ultimoTramite.getSituacao().getDescricao(), ultimoTramite.getSituacao().getArquivamento(),
				ultimoTramite.getSituacao().getPagamentoPendente(), ultimoTramite.getSituacao().getAtiva());
		CaixaDTO caixa = new CaixaDTO(novaCaixa.getId().getCodigo(), novaCaixa.getId().getAno(),
				novaCaixa.getDescricao());
		
		// Converted before tramitação; its tramite list is used at the end to compute days in
		// location for the new tramite.
		ProcessoDTO processoDTO = this.getConverter().to(processo);
		TramiteProcessosWrapper wrapper = new TramiteProcessosWrapper();
		// The function is fixed to ARQUIVADO because the box change is recorded as a tramite of an
		// archived process.
		wrapper.setFuncao(Funcao.ARQUIVADO);
		// The parecer records the change as text, e.g. from box A to box B gives "Alteração de
		// caixa. De: A -> Para: B"; a last tramite without a box shows "Indefinido" as the origin.
		String descricaoUltimaCaixa = ultimoTramite.getCaixa() != null ? ultimoTramite.getCaixa().getDescricao()
				: "Indefinido";
		wrapper.setParecer(String.format("Alteração de caixa. De: %s -> Para: %s", descricaoUltimaCaixa,
				novaCaixa.getDescricao()));
		wrapper.setSituacao(situacao);
		wrapper.setCaixa(caixa);
		// Folhas, lote and private note are carried over from the last tramite unchanged, so only
		// box and parecer differ.
		wrapper.setQuantidadeFolhas(ultimoTramite.getQuantidadeFolhas());
		wrapper.setLote(ultimoTramite.getLote());
		wrapper.setNotaPrivada(ultimoTramite.getNotaPrivada());
		wrapper.setLocal(local);
		wrapper.getProcessos().add(processoDTO);
		
		// The box-change strategy replaces the default tramite rules for this call and is built
		// per request with the resolved entity.
		TramiteBusinessStrategy strategy = new TramiteAlterarCaixaStrategy(entidade, this.mapperProtocolo,
				parametroService);
		// Only one process is sent, so the first element of the returned list is the saved
		// process.
		Processo processoSalvo = this.processoService.tramitar(Collections.singletonList(processo), wrapper, entidade,
				authentication.getName(), strategy).get(0);
		ProcessoDTO processoSalvoDto = this.getConverter().to(processoSalvo);
		// The newest tramite of the saved process is the one just created; its absence is reported
		// with the same not-found exception as before.
		TramiteDTO tramiteDTO = processoSalvoDto.getUltimoTramite()
				.orElseThrow(() -> new RegistroNaoEncontradoException(String.format(
						"Ultimo tramite para o processo %s, não foi encontrado.", processoSalvoDto.getNumero())));
		// The response tramite is labelled with the current login name and its days in location,
		// computed against the tramites of the DTO converted before saving.
		tramiteDTO.setNomeUsuario(authentication.getName());
		tramiteDTO.setQuantidadeDiasLocal(TramiteService.getDiasParadoSetor(processoDTO.getTramites(), tramiteDTO));
		return ResponseEntity.ok(tramiteDTO);
	}

	/**
	 * Resolves the process by key and lets the service toggle its paralisado status; nothing is
	 * returned in the body.
	 */
	@PutMapping("/alterar-paralisado")
	public ResponseEntity<Void> alterarStatusParalisado(
		@RequestParam("tipoProcesso") Long tipoProcesso,
		@RequestParam("numeroProcesso") Long numeroProcesso,
		@RequestParam("anoProcesso") Long anoProcesso,
		@RequestParam("entidadeProcesso") Long entidadeProcesso) {

		Entidade entidade = Objects.nonNull(entidadeProcesso)? new Entidade(entidadeProcesso)
				:RequestHeaderHelper.getEntidadeContextHolder();
		ProcessoPK id = this.processoPesquisaService.loadPkById(tipoProcesso, numeroProcesso, anoProcesso, entidade);
		Processo processo = this.processoService.findOne(id);

		this.processoService.alterarStatusParalisado(processo);

		return ResponseEntity.ok().build();
	}
	
	/**
	 * Requester-facing list: an empty cpfCnpj falls back to the logged-in user name, so "/usuario"
	 * without parameters lists the caller's own processes.
	 */
	@GetMapping("/usuario")
	public ResponseEntity<Page<ProcessoDTO>> findProcessosByUsuario(
		@RequestParam(value = "cpfCnpj", defaultValue = "", required = false) String cpfCnpj,
		@RequestParam(value = "search", defaultValue = "", required = false) String search,
		Pageable pageable) {
		return ResponseEntity.ok(this.processoService.findProcessosByUsuario(
			Optional.ofNullable(cpfCnpj).filter(s -> !s.isEmpty()).orElse(SecurityUtils.getUsername()), search, pageable));
	}
	
	/**
	 * Evaluation by the requester: the process is looked up by key and by the document or user
	 * name, so a process that belongs to someone else is treated as not found.
	 */
	@PutMapping(value = "/avaliar", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<Void> avaliarProcesso(
		@RequestParam(value = "cpfCnpj", defaultValue = "", required = false) String cpfCnpj,
		@RequestBody AvaliacaoProcessoDTO avaliacaoProcessoDTO,
		PesquisaProcessoParams params) {
		Processo processo = this.processoPesquisaService
			.findProcessoByPkAndUsuario(params.getAno(), params.getTipo(), params.getNumero(), params.getEntidade(),
				Optional.ofNullable(cpfCnpj).filter(s -> !s.isEmpty()).orElse(SecurityUtils.getUsername()));

		// A null lookup result becomes 404 before any evaluation is stored; success answers 204
		// with no body.
		if (processo == null) throw RestException.notFound(
			"Processo não existe ou você não possui permissão para avaliar este processo.");

		this.processoService.avaliarProcesso(processo, avaliacaoProcessoDTO);

		return ResponseEntity.noContent().build();
	}
	
	/**
	 * Summary for the requester, found with the same key and document or user name rule as
	 * /avaliar; no match gives 404.
	 */
	@GetMapping(value = "/resumo", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<ProcessoDTO> findProcessoByPkAndUsuario(
		@RequestParam(value = "cpfCnpj", defaultValue = "", required = false) String cpfCnpj,
		PesquisaProcessoParams params) {
		Processo processo = this.processoPesquisaService
			.findProcessoByPkAndUsuario(params.getAno(), params.getTipo(), params.getNumero(), params.getEntidade(),
				Optional.ofNullable(cpfCnpj).filter(s -> !s.isEmpty()).orElse(SecurityUtils.getUsername()));
		return Optional.ofNullable(processo).map(this.getConverter()::to).map(ResponseEntity::ok).orElseThrow(() ->
			RestException.notFound("Processo não encontrado para este CPF.")
		);
	}

	/**
	 * Reopening by the requester; the raw request body is taken as the parecer text.
	 */
	@PutMapping(value = "/reabrir-processo", params = {"entidade", "tipo", "ano", "numero"})
	public ResponseEntity<Void> reabrirProcessoRequerente(@RequestBody String parecer,
		@RequestParam(value = "cpfCnpj", defaultValue = "", required = false) String cpfCnpj,
		PesquisaProcessoParams params) {
		ProcessoPK id = new ProcessoPK();
		id.setEntidade(Entidade.of(params.getEntidade()));
		id.setTipo(TipoProcesso.of(params.getTipo()));
		id.setNumero(params.getNumero());
		id.setAno(params.getAno());
		// The process must belong to the given document, or to the logged-in user when cpfCnpj is
		// empty.
		Processo processo = this.processoPesquisaService
			.findProcessoByPkAndUsuario(params.getAno(), params.getTipo(), params.getNumero(), params.getEntidade(),
				Optional.ofNullable(cpfCnpj).filter(s -> !s.isEmpty()).orElse(SecurityUtils.getUsername()));
		// The 404 message shows number and year as "numero/ano" using the Long values from the
		// parameters.
		if (Objects.isNull(processo)) {
			throw new RestException(HttpStatus.NOT_FOUND,
				String.format("Processo de número %d/%d não foi encontrado para o usuário.", params.getNumero(),
					params.getAno()));
		}
		this.processoService.reabrirProcessoRequerente(processo, parecer);
		return ResponseEntity.ok().build();
	}

	/**
	 * Loads the process by key and lets the service close or reopen it for the current
	 * authentication.
	 */
	@PutMapping(value = "/fechar-reabrir-processo", params = {"tipo", "ano", "numero", "entidade"})
	public ResponseEntity<Void> fecharReabrirProcesso(PesquisaProcessoParams params) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		Entidade entidade = new Entidade(params.getEntidade());
		Processo processo = this.processoPesquisaService
			.loadProcesso(entidade, params.getTipo(), params.getNumero(), params.getAno());
		this.processoService.fecharReabrirProcesso(processo, authentication);
		return ResponseEntity.ok().build();
	}

	/**
	 * The four key parts are bound by name from the query string; the service receives them in the
	 * order numero, tipo, ano, entidade.
	 */
	@GetMapping(value = "/lista-alteracao-requerimento", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<RequerimentoObservacaoProcessoAuditDTO>> listaAlteracaoRequerimento(Long tipo, Long numero, Long ano, Long entidade) {
		return ResponseEntity.ok(this.processoService.listaAlteracaoRequerimento(numero, tipo, ano, entidade));
	}


	/**
	 * Same binding and argument order as the requerimento audit list, but for changes to the
	 * observação field.
	 */
	@GetMapping(value = "/lista-alteracao-observacao", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<List<RequerimentoObservacaoProcessoAuditDTO>> listaAlteracaoObservacao(Long tipo, Long numero, Long ano, Long entidade) {
		return ResponseEntity.ok(this.processoService.listaAlteracaoObservacao(numero, tipo, ano, entidade));
	}
	
	/**
	 * Portal search returning full DTOs with masking and attachment ordering applied, rebuilt into
	 * a page that keeps the query's total count.
	 */
	@GetMapping("/portal")
	public ResponseEntity<Page<ProcessoDTO>> findAllPortal(
		@RequestParam(value = "search", required = false, defaultValue = "") String search,
		Pageable pageable) {
		final var processos = this.processoPesquisaService.findAllPortal(search, pageable);
		Boolean isMaskCPF = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo());
		Boolean isMaskCNPJ = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo());
		Boolean isMaskUser = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo());
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Boolean isOrdemDecrescenteApenasCampoCalculado = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_DECRESCENTE_ANEXO.getCodigo());
		List<ProcessoDTO> result = processos.stream()
			.map(processo -> new ProcessoDTOConverter()
				.to(processo, isMaskCPF, isMaskCNPJ, isMaskUser, isOrdemCrescenteAnexo, isOrdemDecrescenteApenasCampoCalculado))
			.collect(Collectors.toList());
		return ResponseEntity.ok().body(new PageImpl<>(result, pageable, processos.getTotalElements()));
	}

	/**
	 * Paralisado variant of the forwarding list; the user comes from the Authentication argument,
	 * and rows use the inherited full converter with no restriction flag.
	 */
	@GetMapping("/lista-encaminhamento-paralisado")
	public ResponseEntity<Page<ProcessoDTO>> listarProcessosEncaminharParalisado(Authentication authentication,
		Pageable pageable, TramitacaoListagemParams params) {
		params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		Page<Processo> processos = this.processoPesquisaService.listarProcessosEncaminhar(params, Boolean.FALSE,
			Boolean.TRUE);
		return ResponseEntity.ok().body(processos.map(this.getConverter()::to));
	}


	/**
	 * Subject change is fully delegated with the raw key parameters and the new subject.
	 */
	@PutMapping(value = "/atualizar-assunto", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<Void> atualizarAssunto(@RequestBody AssuntoDTO dto, PesquisaProcessoParams params) {
		this.processoService.atualizarAssunto(params, dto);
		return ResponseEntity.ok().build();
	}
	
	/**
	 * Tramitação between entities is switched by the service using only the key parameters.
	 */
	@PutMapping(value = "/alterar-tramite-entre-entidades", params = {"tipo", "numero", "ano", "entidade"})
	public ResponseEntity<Void> alterarTramitarEntreEntidades(PesquisaProcessoParams params) {
		this.processoService.alterarTramitarEntreEntidades(params);
		return ResponseEntity.ok().build();
	}
	
	/**
	 * The search string is handed to an RSQL query, and rows are mapped with ProtocoloMapper
	 * instead of the inherited converter.
	 */
	@GetMapping("/buscar-processo-arquivado")
	public ResponseEntity<Page<ProcessoDTO>> findAllProcessoArquivado(
		@RequestParam(value = "search", required = false) String search,
		Pageable pageable, HttpServletRequest request) {
		
		Page<Processo> processosPage = this.processoPesquisaService.findByRsql(search, pageable);
		
		Page<ProcessoDTO> dtosPage = processosPage.map(this.mapperProtocolo::toProcessoDTO);
		
		return ResponseEntity.ok(dtosPage);
	}
	
	/**
	 * Lists processes forwarded by the user; filtrarUsuarioReg defaults to "true" and, like other
	 * flags, only a case-insensitive "true" enables it.
	 */
	@GetMapping("/lista-encaminhados-usuario")
	public ResponseEntity<Page<ProcessoEnxutoDTO>> listarProcessosEncaminhadosUsuario(
		@RequestParam(value = "filtrarUsuarioReg", required = false, defaultValue = "true") String filtrarUsuarioReg,
		Pageable pageable, TramitacaoListagemParams params) {

		var authentication = SecurityContextHolder.getContext().getAuthentication();
		// Without an authentication the usuario field keeps whatever was bound from the request
		// parameters.
		if(authentication != null)
			params.setUsuario(authentication.getName());
		params.setPageable(pageable);
		var configLGPDCPFCNPJ = this.parametroService.getConfigLgpdcpfcnpj();
		ConfigRestricao configRestricao = this.restricaoService.getConfigRestricao();
		Page<Processo> processos = this.processoPesquisaService.
			listarProcessosEncaminhadosUsuario(params, Boolean.valueOf(filtrarUsuarioReg));
		Boolean isOrdemCrescenteAnexo = this.parametroService.getParamValueAsBoolean(
			ParametroEnum.EXIBIR_ORDEM_CRESCENTE_ANEXO.getCodigo());
		Long quantidadeDiasAvisoAVencer = this.parametroService.getParamValueAsLong(
			ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo());
		return ResponseEntity.ok().body(processos.map(processo -> new ProcessoEnxutoDTOConverter()
			.to(processo, configLGPDCPFCNPJ, this.restricaoService.permiteAcessoAoProcesso(configRestricao, processo),
				isOrdemCrescenteAnexo, quantidadeDiasAvisoAVencer)));
	}
	
	/**
	 * Tells whether the pessoa already has any process for the subject.
	 */
	@GetMapping("/exists-processo-assunto-pessoa")
	public ResponseEntity<Boolean> existsProcessoAssuntoPessoa(@RequestParam("assuntoId") Long assuntoId,
		@RequestParam("pessoaId") Long pessoaId) {
		return ResponseEntity.ok(this.processoPesquisaService.existsProcessoByAssuntoPessoa(assuntoId, pessoaId));
	}


	/**
	 * Applies a JSON Patch list to one process; only requests with the json-patch content type and
	 * all four key parameters reach this handler.
	 */
	@PatchMapping(consumes = "application/json-patch+json", params = {"tipo", "numero", "ano", "entidade"})
	@Transactional
	public ResponseEntity<Void> patch(
		@RequestBody List<JsonUpdatePartial> updates,
		PesquisaProcessoParams params,
		Authentication authentication
	) {
		// The process itself is ignored: any operation whose path is exactly "/pessoa" counts as a
		// requester change, while "/pessoa/id" does not match.
		Processo processo = this.getProcessoForUpdating(params, ignored ->
			updates.stream()
				.map(JsonUpdatePartial::getPath)
				.anyMatch(path -> "/pessoa".equals(path)));
		// The base service applies the patch operations against the entity metamodel and saves
		// within this method's transaction.
		this.getService()
			.applyPartialUpdateAndSave(processo, this.getMetaModel(), updates, authentication);
		return ResponseEntity.ok().build();
	}

	/**
	 * Loads a process for editing and enforces two rules in order: the requester tramite limit
	 * first, then the open-state rule, so a request breaking both gets the 400.
	 */
	private @NonNull Processo getProcessoForUpdating(PesquisaProcessoParams params, Function<Processo, Boolean> alterandoRequerente) {
		Entidade entidade = Entidade.of(params.getEntidade());
		// The key is resolved through the search service before findOne.
		ProcessoPK id = this.processoPesquisaService.loadPkById(params.getTipo(), params.getNumero(), params.getAno(), entidade);
		Processo processo = this.processoService.findOne(id);

		// The callback decides whether the requester is being changed; e.g. a change on a process
		// with 3 tramites is refused, while with 2 it passes on to the next check.
		boolean requerenteNaoPodeSerAlterado = alterandoRequerente.apply(processo) &&
			processo.getTramites().size() > QTD_MAXIMA_TRAMITES;
		if (requerenteNaoPodeSerAlterado)
			throw new RestException(HttpStatus.BAD_REQUEST,
				"Não é possível alterar o requerente de um processo com duas ou mais tramitações.");
		// A process that is not open can only be edited when ProcessoService allows editing
		// tramitated processes; otherwise OperacaoNaoPermitidaException is thrown.
		if (!processo.isAberto() && !this.processoService.permiteUsuarioEditarProcessoTramitado()) {
			throw new OperacaoNaoPermitidaException("Operação não permitida. Processo não está 'Aberto'");
		}
		return processo;
	}
}
