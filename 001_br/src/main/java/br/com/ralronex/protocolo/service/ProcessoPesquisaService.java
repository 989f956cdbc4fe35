package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.rsql.RsqlUtils;
import br.com.ralronex.protocolo.client.portal.SerieItemDTO;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoFavorito;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.ConfigRestricao;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.ProcessoReferenciaDTO;
import br.com.ralronex.protocolo.dto.QuantidadeProcessosOuvidoriaDTO;
import br.com.ralronex.protocolo.dto.params.TramitacaoListagemParams;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.util.ProcessoReferenciaDTOBuilder;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byAno;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byFuncoes;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byIdAssunto;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byIntervaloNumero;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byLocalDestinoIn;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byParalisado;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byProcessoPago;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byTipoIn;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byTramiteLote;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byUsuarioRegistroTramite;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.byUsuarioResponsavelTramite;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.filtrarProcessosUsuarioComAssinatura;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.processoNaoSigiloso;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.usuarioPermissaoLocal;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.usuarioPermissaoTramitacaoAtual;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.usuarioPermissaoTramitacaoAtualOuLocalAtual;
import static br.com.ralronex.protocolo.specs.ProcessoSpecificationHelper.usuarioTipoProcesso;
import static java.lang.Boolean.TRUE;

/**
 * Lookups and work lists of processes. Like every query on Processo, they see only the processes
 * of the request's entidade or sent to one of its locais (the byEntidade Hibernate filter). Work
 * lists keep to the user's locais (the destination local of the process) and, when
 * CONTROLA_PERMISSAO_TIPOS_PROCESSO is on, to the user's process types, except for users who may
 * alter every process.
 */
@Service
public class ProcessoPesquisaService {

	private static final String PARALISADO = "S";
	private static final long MESES_PESQUISA_ASSUNTO_PESSOA = 6L;

	private final ProcessoRepository repository;
	private final UsuarioService usuarioService;
	private final EntidadeService entidadeService;
	private final ParametroService parametroService;
	private final EntityManager entityManager;

	public ProcessoPesquisaService(ProcessoRepository repository, UsuarioService usuarioService,
			EntidadeService entidadeService, ParametroService parametroService, EntityManager entityManager) {
		this.repository = repository;
		this.usuarioService = usuarioService;
		this.entidadeService = entidadeService;
		this.parametroService = parametroService;
		this.entityManager = entityManager;
	}

	/**
	 * Returns null when no process has this key.
	 */
	public Processo loadProcesso(Entidade entidade, Long tipo, Long numero, Long ano) {
		return repository.findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeId(ano, tipo, numero, entidade.getId());
	}

	public ProcessoPK loadPkById(Long tipo, Long numero, Long ano, Entidade entidade) {
		return ProcessoPK.of(entidade, TipoProcesso.of(tipo), numero, ano);
	}

	public Processo findByUuid(String uuid) {
		return repository.findByUuid(uuid);
	}

	/**
	 * The process of this key whose requester has the given CPF/CNPJ, or null.
	 */
	public Processo findProcessoByPkAndUsuario(Long ano, Long tipo, Long numero, Long entidade, String cpfCnpj) {
		return repository.findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeIdAndPessoaCnpjCpf(ano, tipo, numero, entidade, cpfCnpj);
	}

	/**
	 * A confidential process is found only when one of the user's locais is its origin or its
	 * destination; otherwise null.
	 */
	public Processo getProcessoPermissaoLocal(Entidade entidade, String username, Long tipo, Long numero, Long ano) {
		Processo processo = loadProcesso(entidade, tipo, numero, ano);
		if (Objects.isNull(processo) || !TRUE.equals(processo.getSigiloso())) {
			return processo;
		}
		List<Local> locais = usuarioService.getLocaisUsuario(usuarioService.findUsuarioByName(username));
		if (locais.isEmpty()) {
			return null;
		}
		return repository.findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeIdAndLocaisIn(ano, tipo, numero, entidade.getId(), locais);
	}

	/**
	 * Processes of the current entidade in one of the funcoes whose destination is a local of the
	 * user. numero is one number, or a range such as "10-20".
	 */
	public List<Processo> getProcessosByFuncao(String username, Long tipo, String numero, Long ano, Set<Funcao> funcoes) {
		List<Local> locais = usuarioService.getLocaisUsuario(usuarioService.findUsuarioByName(username));
		if (locais.isEmpty()) {
			return List.of();
		}
		String[] numeros = StringUtils.split(numero, "-");
		Range<Long> intervalo = Range.between(Long.valueOf(numeros[0].trim()), Long.valueOf(numeros[numeros.length - 1].trim()));

		Specification<Processo> specification = Specification.where(byTipoIn(List.of(TipoProcesso.of(tipo))))
				.and(byAno(ano))
				.and(byIntervaloNumero(intervalo))
				.and(byFuncoes(funcoes))
				.and(byLocalDestinoIn(locais));
		return repository.findAll(specification);
	}

	/**
	 * Processes of a lote at a local of the user.
	 */
	public List<Processo> getProcessosByLote(Long lote, String username) {
		Usuario usuario = usuarioService.findUsuarioByName(username);
		return repository.findAll(Specification.where(byTramiteLote(lote)).and(filtroLocalUsuario(usuario)));
	}

	/**
	 * Processes whose latest tramite belongs to the lote.
	 */
	public List<Processo> findProcessoByTramiteLotePorUltimoTramite(Long lote) {
		return repository.findByTramiteLoteUltimoTramite(lote);
	}

	/**
	 * Processes that reference this one.
	 */
	public List<Processo> getProcessosReferenciados(Processo processo) {
		return repository.findByProcessoReferencia(processo.getProcessoReferenciadoAsText());
	}

	/**
	 * The principal process first, then every process that references it. The principal is the
	 * process this one references, or this one when it references none.
	 */
	public List<Processo> getTodosProcessosReferenciadosAndPrincipal(Processo processo) {
		Processo principal = processo;
		ProcessoReferenciaDTO referencia = ProcessoReferenciaDTOBuilder.buildProcessoReferenciaDTO(processo);
		if (Objects.nonNull(referencia)) {
			principal = Optional.ofNullable(loadProcesso(Entidade.of(referencia.getEntidade()), referencia.getTipo(),
					referencia.getNumero(), referencia.getAno())).orElse(processo);
		}
		List<Processo> processos = new ArrayList<>();
		processos.add(principal);
		processos.addAll(getProcessosReferenciados(principal));
		return processos;
	}

	public Page<Processo> findByPessoaIdOrderByDataProcessoDesc(Long pessoa, Pageable pageable) {
		return repository.findByPessoaIdOrderByDataProcessoDesc(pessoa, pageable);
	}

	public List<Processo> findAllProcessosIntegracaoAssinatura() {
		return repository.findAllProcessosIntegracaoAssinatura();
	}

	public List<ProcessoPK> findPKProcessoByAssuntoAndPessoaAndPeriodoDataProcesso(Long idAssunto, Long idPessoa,
			LocalDate dataInicio, LocalDate dataFim) {
		return repository.findProcessoByAssuntoAndPessoaAndPeriodoDataProcesso(entidadeService.getEntidadeLogada(), idAssunto,
				idPessoa, dataInicio, dataFim)
				.stream()
				.map(Processo::getId)
				.collect(Collectors.toList());
	}

	/**
	 * Whether the person opened a process of this assunto in the current entidade in the last six
	 * months, the same period the search by assunto and person uses by default.
	 */
	public Boolean existsProcessoByAssuntoPessoa(Long assuntoId, Long pessoaId) {
		LocalDate hoje = LocalDate.now();
		return repository.existsByIdEntidadeIdAndAssuntoIdAndPessoaIdAndDataProcessoBetween(entidadeService.getEntidadeLogada(),
				assuntoId, pessoaId, hoje.minusMonths(MESES_PESQUISA_ASSUNTO_PESSOA), hoje);
	}

	/**
	 * The general list, filtered as the access restrictions say: the user's process types, and
	 * either the current local or a local the process went through, unless the user signs one of
	 * its files.
	 */
	public Page<Processo> getProcessos(TramitacaoListagemParams params, ConfigRestricao configRestricao) {
		Usuario usuario = configRestricao.getUsuario();
		Specification<Processo> specification = filtroPesquisa(params.getSearch());

		if (!TRUE.equals(UsuarioUtils.isAlteraTodosProc(usuario, entidadeService.getEntidadeLogada()))) {
			if (TRUE.equals(configRestricao.getBloqueiaPorTipo())) {
				specification = specification.and(usuarioTipoProcesso(usuario));
			}
			Specification<Processo> acessoLocal = null;
			if (TRUE.equals(configRestricao.getBloqueiaSemAcessoLocalAtual())) {
				acessoLocal = usuarioPermissaoTramitacaoAtual(usuario);
			} else if (TRUE.equals(configRestricao.getBloqueiaSemNenhumaTramitacaoEmLocalDeAcesso())) {
				acessoLocal = usuarioPermissaoLocal(usuario);
			}
			if (Objects.nonNull(acessoLocal) && TRUE.equals(configRestricao.getLiberaDevidoSolicitacaoAssinatura())) {
				acessoLocal = acessoLocal.or(filtrarProcessosUsuarioComAssinatura(usuario.getLogin()));
			}
			specification = specification.and(acessoLocal);
		}
		return repository.findAll(specification, params.getPageable());
	}

	/**
	 * Forwarded processes waiting at a local of the user; with filtrarResponsavelTramite, only
	 * those the user is responsible for.
	 */
	public Page<Processo> listarProcessosReceber(TramitacaoListagemParams params, Boolean filtrarResponsavelTramite) {
		Usuario usuario = usuarioService.findUsuarioByName(params.getUsuario());
		Specification<Processo> specification = filtroTramitacao(params, usuario, Funcao.ENCAMINHADO);
		if (TRUE.equals(filtrarResponsavelTramite)) {
			specification = specification.and(byUsuarioResponsavelTramite(usuario.getLogin()));
		}
		return repository.findAll(specification, params.getPageable());
	}

	/**
	 * Received processes at a local of the user, to be forwarded; with somenteParalisados, only
	 * the stalled ones.
	 */
	public Page<Processo> listarProcessosEncaminhar(TramitacaoListagemParams params, Boolean filtrarResponsavelTramite,
			Boolean somenteParalisados) {
		Usuario usuario = usuarioService.findUsuarioByName(params.getUsuario());
		return repository.findAll(filtroEncaminhar(params, usuario, filtrarResponsavelTramite, somenteParalisados),
				params.getPageable());
	}

	/**
	 * Received processes at a local of the user that the user is responsible for.
	 */
	public Long getQuantidadeProcessosAEncaminharUsuario(String username, TramitacaoListagemParams params) {
		Usuario usuario = usuarioService.findUsuarioByName(username);
		return repository.count(filtroEncaminhar(params, usuario, TRUE, Boolean.FALSE));
	}

	/**
	 * Received processes at a local of the user; they may be archived there.
	 */
	public Page<Processo> listarProcessosArquivar(TramitacaoListagemParams params) {
		Usuario usuario = usuarioService.findUsuarioByName(params.getUsuario());
		return repository.findAll(filtroTramitacao(params, usuario, Funcao.RECEBIDO), params.getPageable());
	}

	/**
	 * Archived processes whose destination or current local is a local of the user.
	 */
	public Page<Processo> listarProcessosArquivados(TramitacaoListagemParams params) {
		Usuario usuario = usuarioService.findUsuarioByName(params.getUsuario());
		Specification<Processo> specification = filtroPesquisa(params.getSearch())
				.and(byFuncoes(Set.of(Funcao.ARQUIVADO)));
		if (!TRUE.equals(UsuarioUtils.isAlteraTodosProc(usuario, entidadeService.getEntidadeLogada()))) {
			specification = specification.and(usuarioPermissaoTramitacaoAtualOuLocalAtual(usuario));
		}
		return repository.findAll(specification, params.getPageable());
	}

	/**
	 * Processes still on the way; with filtrarUsuarioReg, only those the user forwarded.
	 */
	public Page<Processo> listarProcessosEncaminhadosUsuario(TramitacaoListagemParams params, Boolean filtrarUsuarioReg) {
		Specification<Processo> specification = filtroPesquisa(params.getSearch())
				.and(byFuncoes(Set.of(Funcao.ENCAMINHADO)));
		if (TRUE.equals(filtrarUsuarioReg)) {
			specification = specification.and(byUsuarioRegistroTramite(params.getUsuario()));
		} else {
			specification = specification.and(filtroLocalUsuario(usuarioService.findUsuarioByName(params.getUsuario())));
		}
		return repository.findAll(specification, params.getPageable());
	}

	public Page<Processo> listarProcessosFavoritos(TramitacaoListagemParams params) {
		Specification<Processo> specification = filtroPesquisa(params.getSearch())
				.and(favoritoDoUsuario(params.getUsuario()));
		return repository.findAll(specification, params.getPageable());
	}

	public Page<Processo> listarProcessosVencidos(String usuario, Pageable pageable) {
		return repository.getProcessosVencidos(LocalDate.now(), usuario, entidadeService.getEntidadeLogada(),
				isAcessoTotal(usuario), isProcessoMP(), pageable);
	}

	public Page<Processo> listarProcessosAVencer(String usuario, Pageable pageable) {
		return repository.getProcessosAVencer(LocalDate.now(), usuario, getDiasAVencer(), entidadeService.getEntidadeLogada(),
				isAcessoTotal(usuario), isProcessoMP(), getDiasAVencerMP(), pageable);
	}

	public Page<Processo> listarProcessosDentroDoPrazo(String usuario, Pageable pageable) {
		return repository.getProcessosEmDia(LocalDate.now(), usuario, entidadeService.getEntidadeLogada(),
				isAcessoTotal(usuario), isProcessoMP(), getDiasAVencerMP(), pageable);
	}

	/**
	 * Counts of the user's processes by deadline on the given day (today when absent): overdue,
	 * about to fall due and within the deadline.
	 */
	public List<SerieItemDTO> quantidadeProcessosPorSituacao(Optional<LocalDate> data, String usuario, String tenantId) {
		LocalDate dataBase = data.orElse(LocalDate.now());
		Long entidade = entidadeService.getEntidadeLogada();
		Boolean acessoTotal = isAcessoTotal(usuario);
		Boolean processoMP = isProcessoMP();
		Pageable contagem = PageRequest.of(0, 1);

		long vencidos = repository.getProcessosVencidos(dataBase, usuario, entidade, acessoTotal, processoMP, contagem)
				.getTotalElements();
		long aVencer = repository.getProcessosAVencer(dataBase, usuario, getDiasAVencer(), entidade, acessoTotal, processoMP,
				getDiasAVencerMP(), contagem).getTotalElements();
		long emDia = repository.getProcessosEmDia(dataBase, usuario, entidade, acessoTotal, processoMP, getDiasAVencerMP(), contagem)
				.getTotalElements();

		return List.of(new SerieItemDTO("Vencidos", BigDecimal.valueOf(vencidos)),
				new SerieItemDTO("A Vencer", BigDecimal.valueOf(aVencer)),
				new SerieItemDTO("Dentro do Prazo", BigDecimal.valueOf(emDia)));
	}

	/**
	 * Forwarded processes at a local of the user.
	 */
	public Long getQuantidadeProcessosReceber(String usuario) {
		return contarProcessos(usuario, Funcao.ENCAMINHADO);
	}

	/**
	 * Forwarded processes the user is responsible for.
	 */
	public Long getQuantidadeProcessosReceberPeloUsuario(String usuario) {
		return repository.countProcessosByUsuarioParaUsuarioResponsavel(entidadeService.getEntidadeLogada(),
				Funcao.ENCAMINHADO.getStatus(), usuario);
	}

	/**
	 * Received processes at a local of the user.
	 */
	public Long getQuantidadeProcessosEncaminhar(String usuario) {
		return contarProcessos(usuario, Funcao.RECEBIDO);
	}

	/**
	 * Received and stalled processes at a local of the user.
	 */
	public Long getQuantidadeProcessosEncaminharParalisado(String usuario) {
		Long entidade = entidadeService.getEntidadeLogada();
		Character status = Funcao.RECEBIDO.getStatus();
		if (isAcessoTotal(usuario)) {
			return repository.countProcessosByParalisado(entidade, status, PARALISADO);
		}
		if (isControlaTiposProcesso()) {
			return repository.countProcessosByUsuarioAndParalisado(entidade, status, usuario, PARALISADO);
		}
		return repository.countProcessosByUsuarioIgnoreTipoProcessoAndParalisado(entidade, status, usuario, PARALISADO);
	}

	public Map<String, BigDecimal> getQuantidadeProcessosOuvidoriaPorTipo(Long entidade) {
		return toMapa(repository.findQuantidadeProcessosOuvidoriaPorTipo(getEntidadeOuAtual(entidade)));
	}

	public Map<String, BigDecimal> getQuantidadeProcessosOuvidoriaPorStatus(Long entidade) {
		return toMapa(repository.findQuantidadeProcessosOuvidoriaPorStatus(getEntidadeOuAtual(entidade)));
	}

	/**
	 * Public list of the portal: non-confidential processes of the current entidade.
	 */
	public Page<Processo> findAllPortal(String search, Pageable pageable) {
		Specification<Processo> specification = filtroPesquisa(search)
				.and(processoNaoSigiloso());
		return repository.findAll(specification, pageable);
	}

	/**
	 * Archived processes of the current entidade that match the search.
	 */
	public Page<Processo> findByRsql(String search, Pageable pageable) {
		Specification<Processo> specification = filtroPesquisa(search)
				.and(byFuncoes(Set.of(Funcao.ARQUIVADO)));
		return repository.findAll(specification, pageable);
	}

	/**
	 * Processes not archived, optionally of one assunto, for other systems of the entidade.
	 */
	public Page<Processo> findProcessosAbertosParaSistemasInternos(Long idAssunto, String search, Pageable pageable) {
		Specification<Processo> specification = filtroPesquisa(search)
				.and(byFuncoes(Set.of(Funcao.ABERTO, Funcao.ENCAMINHADO, Funcao.RECEBIDO)));
		if (Objects.nonNull(idAssunto)) {
			specification = specification.and(byIdAssunto(idAssunto));
		}
		return repository.findAll(specification, pageable);
	}

	private Specification<Processo> filtroEncaminhar(TramitacaoListagemParams params, Usuario usuario,
			Boolean filtrarResponsavelTramite, Boolean somenteParalisados) {
		Specification<Processo> specification = filtroTramitacao(params, usuario, Funcao.RECEBIDO);
		if (TRUE.equals(filtrarResponsavelTramite)) {
			specification = specification.and(byUsuarioResponsavelTramite(usuario.getLogin()));
		}
		if (TRUE.equals(somenteParalisados)) {
			specification = specification.and(byParalisado(TRUE));
		}
		return specification;
	}

	/**
	 * Processes of the current entidade in the funcao, with any fee paid, at a local of the user.
	 */
	private Specification<Processo> filtroTramitacao(TramitacaoListagemParams params, Usuario usuario, Funcao funcao) {
		return filtroPesquisa(params.getSearch())
				.and(byFuncoes(Set.of(funcao)))
				.and(byProcessoPago())
				.and(filtroLocalUsuario(usuario));
	}

	/**
	 * The destination must be a local of the user, and the type one of the user's types when
	 * CONTROLA_PERMISSAO_TIPOS_PROCESSO is on. No restriction (null) for users who may alter every
	 * process.
	 */
	private Specification<Processo> filtroLocalUsuario(Usuario usuario) {
		if (TRUE.equals(UsuarioUtils.isAlteraTodosProc(usuario, entidadeService.getEntidadeLogada()))) {
			return null;
		}
		Specification<Processo> specification = usuarioPermissaoTramitacaoAtual(usuario);
		if (isControlaTiposProcesso()) {
			specification = specification.and(usuarioTipoProcesso(usuario));
		}
		return specification;
	}

	private Specification<Processo> filtroPesquisa(String search) {
		if (StringUtils.isBlank(search)) {
			return Specification.where(null);
		}
		return Specification.where(RsqlUtils.createSpecFrom(entityManager, search));
	}

	private static Specification<Processo> favoritoDoUsuario(String usuario) {
		return (Specification<Processo> & Serializable) (root, query, cb) -> {
			Subquery<ProcessoFavorito> subQueryFavorito = query.subquery(ProcessoFavorito.class);
			Root<ProcessoFavorito> rootFavorito = subQueryFavorito.from(ProcessoFavorito.class);
			return cb.exists(subQueryFavorito.select(rootFavorito)
					.where(cb.equal(rootFavorito.get("id").get("processo"), root),
							cb.equal(rootFavorito.get("id").get("usuario").get("id"), usuario)));
		};
	}

	private Long contarProcessos(String usuario, Funcao funcao) {
		Long entidade = entidadeService.getEntidadeLogada();
		if (isAcessoTotal(usuario)) {
			return repository.countProcessos(entidade, funcao.getStatus());
		}
		if (isControlaTiposProcesso()) {
			return repository.countProcessosByUsuario(entidade, funcao.getStatus(), usuario);
		}
		return repository.countProcessosByUsuarioIgnoreTipoProcesso(entidade, funcao.getStatus(), usuario);
	}

	private Entidade getEntidadeOuAtual(Long entidade) {
		return Objects.nonNull(entidade) ? Entidade.of(entidade) : entidadeService.getEntidadeAtual();
	}

	private static Map<String, BigDecimal> toMapa(List<QuantidadeProcessosOuvidoriaDTO> quantidades) {
		Map<String, BigDecimal> mapa = new LinkedHashMap<>();
		quantidades.forEach(quantidade -> mapa.put(quantidade.getDescricao(), quantidade.getQuantidade()));
		return mapa;
	}

	private boolean isAcessoTotal(String usuario) {
		return TRUE.equals(usuarioService.isUsuarioAdministrador(usuario, entidadeService.getEntidadeLogada()));
	}

	private boolean isControlaTiposProcesso() {
		return TRUE.equals(parametroService.getParamValueAsBoolean(ParametroEnum.CONTROLA_PERMISSAO_TIPOS_PROCESSO.getCodigo()));
	}

	private Boolean isProcessoMP() {
		return parametroService.getParamValueAsBoolean(ParametroEnum.UTILIZA_CRIACAO_PROCESSO_MP.getCodigo());
	}

	private Long getDiasAVencer() {
		return Optional.ofNullable(parametroService.getParamValueAsLong(ParametroEnum.PARAMETRO_DIAS_AVENCER.getCodigo())).orElse(0L);
	}

	private Long getDiasAVencerMP() {
		return Optional.ofNullable(parametroService.getParamValueAsLong(ParametroEnum.QTD_DIAS_AVENCER_MP.getCodigo())).orElse(0L);
	}
}
