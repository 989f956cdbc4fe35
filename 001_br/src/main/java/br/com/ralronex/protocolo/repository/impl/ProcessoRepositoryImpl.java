/*
 * Builds report datasets, paged process lists and lookup results by loading SQL or HQL text from
 * classpath resources, adding filters, binding positional or named parameters, and mapping rows
 * into record or DTO types. Single-record report methods keep the first row and throw
 * RecordNotFoundException when the query returns none; list methods return whatever rows come
 * back. The three deadline queries share one pipeline. Each picks a resource by the MP flag,
 * appends ordering from the Pageable, derives a count query from the unsorted text, binds the same
 * parameters to both queries and then builds the page.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.adm.utils.HtmlUtils;
import br.com.ralronex.adm.utils.TypeConverterUtils;
import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.core.exception.RecordNotFoundException;
import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.SimpleDataset;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProcessoTaxaPOJO;
import br.com.ralronex.protocolo.dto.AssuntoQueueDTO;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.PessoaQueueDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssuntoDTO;
import br.com.ralronex.protocolo.dto.ProcessoPKSimplesDTO;
import br.com.ralronex.protocolo.dto.ProcessoQueueDTO;
import br.com.ralronex.protocolo.dto.ProcessoRequerenteDTO;
import br.com.ralronex.protocolo.dto.QuantidadeProcessosOuvidoriaDTO;
import br.com.ralronex.protocolo.dto.SituacaoQueueDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoQueueDTO;
import br.com.ralronex.protocolo.enums.StatusIntegracaoEnum;
import br.com.ralronex.protocolo.report.datasetrecord.CabecalhoProcessoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.CapaProcessoMainDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ComprovanteProcessoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoArquivosDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoContagemMesAnoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoInteressadoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoReceberEncaminharDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.RequerimentoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.TramitacaoDetalhadaDatasetRecord;
import br.com.ralronex.protocolo.repository.ProcessoCustomRepository;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoParams;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoReceberEncaminharParams;

import com.google.common.collect.Sets;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import static java.util.Objects.nonNull;

/**
 * Spring repository bean behind ProcessoCustomRepository. All fields are final, and the only
 * instance state is the three data-access objects passed to the constructor.
 */
@Repository
@Slf4j
public class ProcessoRepositoryImpl implements ProcessoCustomRepository {

	/**
	 * Named-parameter keys in upper case. They must match the :ENTIDADE and :DATAPROCESSO
	 * placeholders in the inline SQL below and in the ouvidoria resources.
	 */
	public static final String ENTIDADE_UPPER = "ENTIDADE";
	public static final String DATAPROCESSO = "DATAPROCESSO";

	/**
	 * Messages for the RecordNotFoundException thrown when a single-record report query returns no
	 * rows.
	 */
	protected final static String COMPROVANTE_NOT_FOUND = "Não foi possível encontrar o comprovante do processo";
	protected final static String CAPA_PROCESSO_NOT_FOUND = "Não foi possível encontrar a capa do processo";
	protected final static String CABECALHO_NOT_FOUND = "Cabeçalho do processo não encontrado";	

	/**
	 * Parameter names bound by applyPrazoParameters on both the content and count queries. JPA
	 * setParameter throws IllegalArgumentException when the HQL does not declare a name it is
	 * given.
	 */
	private final static String ANOBASE = "anoBase";
	private final static String DATABASE = "dataBase";
	private final static String FUNCOES = "funcoes";
	private final static String USERNAME = "username";
	private final static String ENTIDADE = "entidade";
	private final static String ACESSOTOTAL = "acessoTotal";

	
	/**
	 * Resource pairs for the deadline queries. The _MP file is read only when isProcessoMP is
	 * Boolean.TRUE; null or FALSE selects the plain file.
	 */
	private final static String PROCESSOS_VENCIDOS = "hql/processos-vencidos.hql";
	private final static String PROCESSOS_VENCIDOS_MP = "hql/processos-vencidos-mp.hql"; 
	private final static String PROCESSOS_A_VENCER = "hql/processos-a-vencer.hql";
	private final static String PROCESSOS_A_VENCER_MP = "hql/processos-a-vencer-mp.hql";
	private final static String PROCESSOS_EM_DIA = "hql/processos-em-dia.hql"; 
	private final static String PROCESSOS_EM_DIA_MP = "hql/processos-em-dia-mp.hql";
	
	/**
	 * Subtracted from the base date's year to give anoBase. A dataBase in year Y binds Y minus 5,
	 * as a long because the int year is widened.
	 */
	private final static Long CINCO_ULTIMOS_ANOS = 5l;

	/**
	 * One or more identifier segments joined by dots, such as "pr.dataProcesso". Text with spaces,
	 * quotes, parentheses or semicolons fails the match, so only plain names reach the query text.
	 */
	private final static Pattern SORT_PROPERTY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");

	/**
	 * Classpath resource paths passed to FileUtils.readResourceAsString each time the matching
	 * method runs.
	 */
	private final static String COMPROVANTE_PROCESSO_SQL = "sql/comprovante-processo.sql";
	private final static String TRAMITACAO_DETALHADA_SQL = "sql/tramitacao-detalhada.sql";
	private final static String PROCESSO_RECEBER_ENCAMINHAR_SQL = "sql/processo-receber-encaminhar.sql";
	private final static String PROCESSO_REQUERENTE = "sql/processo-requerente.sql";
	private final static String CAPA_PROCESSO_SQL = "sql/capa-processo.sql";
	private final static String CABECALHO_PROCESSO = "sql/cabecalho-processo.sql";
	private final static String REQUERIMENTO_PROCESSO = "sql/requerimento-processo.sql";
	private final static String PROCESSO_GERAL = "sql/processos-geral.sql";
	private final static String PROCESSO_ASSUNTO = "sql/quantidade-processos-assunto.sql";
	private final static String PROCESSO_QUEUE = "sql/processo-queue.sql";
	private final static String PROCESSOS_POR_STATUS_INTEGRACAO = "sql/processos-por-status-integracao.sql";
	private final static String QUANTIDADE_PROCESSO_OUVIDORIA_STATUS = "sql/quantidade-processos-ouvidoria-status.sql";
	private final static String QUANTIDADE_PROCESSO_OUVIDORIA_POR_TIPO = "sql/quantidade-processos-ouvidoria-por-tipo.sql";
	
	/**
	 * Accepted values of the ouvidoria argument of relatorioContagemPorMesEAno. Any other value,
	 * null included, adds no assunto flag filter.
	 */
	private final static String OUVIDORIA = "OUVIDORIA";
	private final static String INTERNO = "INTERNO";
	private final static String EXTERNO = "EXTERNO";

	/**
	 * Extra HQL parameters: quantidadeDias is used only by the MP variants, and dataBaseInc only
	 * by the plain a-vencer query.
	 */
	private final static String QUANTIDADE_DIAS = "quantidadeDias";
	private final static String DATA_BASE_INC = "dataBaseInc";

	private final JdbcTemplate jdbcTemplate;
	private final NamedParameterJdbcTemplate namedJdbcTemplate;
	private final EntityManager em;

	/**
	 * Constructor injection. Plain JdbcTemplate serves the positional-parameter report queries,
	 * NamedParameterJdbcTemplate the named ones, and the EntityManager the HQL deadline queries.
	 */
	@Autowired
	public ProcessoRepositoryImpl(JdbcTemplate jdbcTemplate, NamedParameterJdbcTemplate namedJdbcTemplate, EntityManager em) {
		this.jdbcTemplate = jdbcTemplate;
		this.namedJdbcTemplate = namedJdbcTemplate;
		this.em = em;
	}

	/**
	 * Runs the receipt query with the five tramite arguments and keeps only the first row. When
	 * exibirSenha is FALSE the internet password is blanked; null or TRUE keep it. The digitacao
	 * CLOB is then read as text, reduced from HTML to plain text and written back as a CLOB.
	 */
	@Override
	@SneakyThrows
	public Dataset<ComprovanteProcessoDatasetRecord> getComprovanteProcesso(Processo processo,
		Boolean exibirSenha) {

		final String sql = FileUtils.readResourceAsString(COMPROVANTE_PROCESSO_SQL);
		final Object[] args = createProcessoTramiteArgs(processo);

		List<ComprovanteProcessoDatasetRecord> result = jdbcTemplate.query(sql, args,
			new RalronexBeanPropertyRowMapper(ComprovanteProcessoDatasetRecord.class));

		return result.stream()
			.findFirst()
			.map(m -> {
				try {
					// Boolean.FALSE.equals treats a null flag like TRUE, so the password is kept.
					if (Boolean.FALSE.equals(exibirSenha)) {
						m.setSenhaInternet("");
					}

					// Round trip CLOB to String to plain text to CLOB. The password blanking above
					// has already happened, so a failure here does not undo it.
					m.setDigitacao(TypeConverterUtils.stringToClobConverter(
							HtmlUtils.toText(TypeConverterUtils.clobToStringConverter(m.getDigitacao())))
						);
				} catch (SQLException | IOException e) {
					// A SQL or IO failure is only logged. The record is still returned with its
					// digitacao unchanged.
					log.error(e.getMessage());
				}
				return SimpleDataset.single(m, ComprovanteProcessoDatasetRecord.class);
			}).orElseThrow(() -> new RecordNotFoundException(COMPROVANTE_NOT_FOUND));
	}

	/**
	 * Same first-row pattern as the receipt, but with the four key arguments and no digitacao
	 * conversion. Only a FALSE flag blanks senhainternet.
	 */
	@Override
	@SneakyThrows
	public Dataset<CapaProcessoMainDatasetRecord> getCapaProcesso(Processo processo, Boolean exibirSenha) {
		final String sql = FileUtils.readResourceAsString(CAPA_PROCESSO_SQL);
		final Object[] args = createProcessoPkArgs(processo);

		List<CapaProcessoMainDatasetRecord> result = jdbcTemplate.query(sql, args,
			new RalronexBeanPropertyRowMapper(CapaProcessoMainDatasetRecord.class));

		return result.stream()
			.findFirst()
			.map(m -> {
				if (Boolean.FALSE.equals(exibirSenha)) {
					m.setSenhainternet("");
				}
				return SimpleDataset.single(m, CapaProcessoMainDatasetRecord.class);
			}).orElseThrow(() -> new RecordNotFoundException(CAPA_PROCESSO_NOT_FOUND));
	}

	/**
	 * Returns every row of the detailed tramitacao query. An empty result gives an empty dataset
	 * rather than an exception.
	 */
	@Override
	@SneakyThrows
	public Dataset<TramitacaoDetalhadaDatasetRecord> getVisualizacaoProcesso(Processo processo) {
		final String sql = FileUtils.readResourceAsString(TRAMITACAO_DETALHADA_SQL);
		final Object[] args = createProcessoPkArgs(processo);

		List<TramitacaoDetalhadaDatasetRecord> result = jdbcTemplate.query(sql, args,
			new RalronexBeanPropertyRowMapper(TramitacaoDetalhadaDatasetRecord.class));
		return SimpleDataset.of(result, TramitacaoDetalhadaDatasetRecord.class);
	}

	/**
	 * Built from the process's loaded arquivos rather than a query, ordered by creation date
	 * ascending. A null creation date makes the natural-order comparator throw
	 * NullPointerException.
	 */
	@Override
	public Dataset<ProcessoArquivosDatasetRecord> getProcessosArquivosDataSetRecord(Processo processo) {

		List<ProcessoArquivosDatasetRecord> processoArquivosDatasetRecords = processo.getArquivos().stream()
			.sorted(Comparator.comparing(ProcessoArquivo::getDataCriacao))
			.map(ProcessoArquivosDatasetRecord::new)
			.collect(Collectors.toList());
		return SimpleDataset.of(processoArquivosDatasetRecords, ProcessoArquivosDatasetRecord.class);
	}

	/**
	 * Maps each interessado in the collection's iteration order, without sorting.
	 */
	@Override
	public Dataset<ProcessoInteressadoDatasetRecord> getProcessoInteressadoDatasetRecord(Processo processo) {
		List<ProcessoInteressadoDatasetRecord> processoInteressadoDatasetRecords = processo.getInteressados().stream()
			.map(ProcessoInteressadoDatasetRecord::new)
			.collect(Collectors.toList());

		return SimpleDataset.of(processoInteressadoDatasetRecords, ProcessoInteressadoDatasetRecord.class);
	}

	/**
	 * First row only. The exception message here is the resource path itself rather than one of
	 * the message constants.
	 */
	@Override
	@SneakyThrows
	public Dataset<RequerimentoDatasetRecord> getRequerimentoProcesso(Processo processo) {
		String sql = FileUtils.readResourceAsString(REQUERIMENTO_PROCESSO);
		Object[] args = createProcessoPkArgs(processo);
		List<RequerimentoDatasetRecord> result = jdbcTemplate.query(sql, args, new RalronexBeanPropertyRowMapper(RequerimentoDatasetRecord.class));
		return result.stream()
			.findFirst()
			.map(m -> SimpleDataset.single(m, RequerimentoDatasetRecord.class))
			.orElseThrow(() -> new RecordNotFoundException(REQUERIMENTO_PROCESSO));
	}

	/**
	 * The grupo1 to grupo3 placeholders are replaced in the text, after coluna checks them, before
	 * the query runs, so they never reach the JDBC parameter source. replaceAll treats the
	 * replacement specially only for $ and backslash, and neither can pass the pattern. A grupo of
	 * GERAL passes, and the last replacement turns it into the literal 'GERAL' wherever it is
	 * followed by " AS", so that level holds a constant instead of a column.
	 */
	@Override
	@SneakyThrows
	public Dataset<ProcessoDatasetRecord> getProcessoGeral(RelatorioProcessoParams params) {
		final MapSqlParameterSource jdbcParameters = params.toJdbcParameters();
		String sql = FileUtils.readResourceAsString(PROCESSO_GERAL);
		sql = sql.replaceAll(":grupo1", coluna(params.getGrupo1()));
		sql = sql.replaceAll(":grupo2", coluna(params.getGrupo2()));
		sql = sql.replaceAll(":grupo3", coluna(params.getGrupo3()));
		sql = sql.replaceAll("GERAL AS", "'GERAL' AS");

		List<ProcessoDatasetRecord> registros = namedJdbcTemplate.query(sql, jdbcParameters, new RalronexBeanPropertyRowMapper(ProcessoDatasetRecord.class));
		return SimpleDataset.of(registros, ProcessoDatasetRecord.class);
	}

	/**
	 * Appends one AND clause per non-null filter after the resource text and adds ORDER BY last.
	 * The named values come from params.toJdbcParameters(), except the requerente name, which is
	 * written into the text.
	 */
	@Override
	@SneakyThrows
	public Dataset<ProcessoReceberEncaminharDatasetRecord> getProcessoReceberEncaminharDatasetRecord(
		RelatorioProcessoReceberEncaminharParams params) {
		StringBuilder sql = new StringBuilder(FileUtils.readResourceAsString(PROCESSO_RECEBER_ENCAMINHAR_SQL));

		if (nonNull(params.getTipo())) {
			sql.append(" AND p.tipo = :tipo ");
		}
		if (nonNull(params.getNumero())) {
			sql.append(" AND p.numero = :numero ");
		}
		if (nonNull(params.getAno())) {
			sql.append(" AND p.ano = :ano ");
		}
		if (nonNull(params.getLocalDestino())) {
			sql.append(" AND p.localDestino = :localDestino ");
		}

		if (nonNull(params.getDataDestino())) {
			sql.append(" AND p.dataDestino = :dataDestino ");
		}

		// An empty name is skipped like null. Both sides go through LOWER and tiraacento, so case
		// does not matter, and the surrounding % lets the name match anywhere in pes.nome.
		if (nonNull(params.getNomeRequerente()) && !params.getNomeRequerente().isEmpty()) {
			// quotes are doubled so the name stays inside the SQL literal
			sql.append(" AND tiraacento(LOWER(pes.nome)) LIKE tiraacento(LOWER('%".concat(params.getNomeRequerente().replace("'", "''").concat("%')) ")));
		}

		// Groups rows by destination. Within one destination the CASE label sorts alphabetically,
		// so ENCAMINHAR rows (current place equals destination) come before RECEBER rows.
		sql.append(" ORDER BY P.LOCALDESTINO, CASE WHEN P.LOCALATUAL <> P.LOCALDESTINO THEN 'RECEBER' ELSE 'ENCAMINHAR' END ");

		List<ProcessoReceberEncaminharDatasetRecord> result = namedJdbcTemplate.query(
			sql.toString(),
			params.toJdbcParameters(),
			new RalronexBeanPropertyRowMapper(ProcessoReceberEncaminharDatasetRecord.class)
		);

		return SimpleDataset.of(result, ProcessoReceberEncaminharDatasetRecord.class);
	}

	/**
	 * A grupo names a column of the report's query and is pasted into its SQL, so it must be a plain
	 * or qualified name, as an ordering property must.
	 */
	private static String coluna(String grupo) {
		// "pr.ano" passes and "ano desc" fails. A null grupo makes matcher throw
		// NullPointerException before any check.
		if (!SORT_PROPERTY.matcher(grupo).matches()) {
			throw new IllegalArgumentException("Grupo do relatório inválido: " + grupo);
		}
		return grupo;
	}

	/**
	 * Positional arguments for the receipt SQL, in the order its placeholders expect: tipo id,
	 * ano, numero, entidade id, then the last tramite sequence. The first four match
	 * createProcessoPkArgs.
	 */
	private Object[] createProcessoTramiteArgs(Processo processo) {
		final ProcessoPK pk = processo.getId();
		return new Object[]{
			pk.getTipo().getId(),
			pk.getAno(),
			pk.getNumero(),
			pk.getEntidade().getId(),
			processo.getUltimaSequenciaTramite()
		};
	}

	/**
	 * The argument order is exercicio first, then entidade, the reverse of the method's
	 * parameters, and it must follow the placeholder order in the header resource.
	 */
	@Override
	@SneakyThrows
	public Dataset<CabecalhoProcessoDatasetRecord> getCabecalhoEntidade(Long entidade, Long exercicio) {

		final String sql = FileUtils.readResourceAsString(CABECALHO_PROCESSO);
		Object[] args = {exercicio, entidade};

		RalronexBeanPropertyRowMapper mapper = new RalronexBeanPropertyRowMapper(CabecalhoProcessoDatasetRecord.class);

		List<CabecalhoProcessoDatasetRecord> result = jdbcTemplate.query(sql, args, mapper);
		return result.stream()
			.findFirst()
			.map(m -> SimpleDataset.single(m, CabecalhoProcessoDatasetRecord.class))
			.orElseThrow(() -> new RecordNotFoundException(CABECALHO_NOT_FOUND));
	}

	/**
	 * Positional key arguments shared by the capa, tramitacao and requerimento queries: tipo id,
	 * ano, numero, entidade id. A key with a null tipo or entidade throws NullPointerException
	 * here.
	 */
	private Object[] createProcessoPkArgs(Processo processo) {
		final ProcessoPK pk = processo.getId();
		return new Object[]{
			pk.getTipo().getId(),
			pk.getAno(),
			pk.getNumero(),
			pk.getEntidade().getId()
		};
	}

	/**
	 * Deadline-expired list. The funcoes set is fixed to ABERTO, RECEBIDO and ENCAMINHADO, the
	 * ordering goes only on the content query, and the count is derived from the unsorted text.
	 */
	@Override
	public Page<Processo> getProcessosVencidos(LocalDate dataBase, String username, Long entidade, Boolean usuarioAcessoTotal, Boolean isProcessoMP, Pageable pageable){
		
		final Set<Funcao> funcoes = Sets.newHashSet(Funcao.ABERTO, Funcao.RECEBIDO, Funcao.ENCAMINHADO);
		final String hql = FileUtils.readResourceAsString(Boolean.TRUE.equals(isProcessoMP) ? PROCESSOS_VENCIDOS_MP : PROCESSOS_VENCIDOS);

		// The count query must be built from hql, not sortedHql: an order by on a count(distinct)
		// select would refer to columns the count does not return.
		String sortedHql = applySorting(hql, pageable);
		final TypedQuery<Processo> query = em.createQuery(sortedHql, Processo.class);
		final TypedQuery<Long> countQuery = em.createQuery(createCountHql(hql), Long.class);
		
		// Both queries share the same WHERE clause, so both need every parameter. Binding only one
		// would fail at execution.
		applyPrazoParameters(query, dataBase, username, entidade, usuarioAcessoTotal, funcoes);
		applyPrazoParameters(countQuery, dataBase, username, entidade, usuarioAcessoTotal, funcoes);

		return getPage(query, countQuery, pageable);
	}

	/**
	 * Same pipeline as the vencidos query plus one extra parameter. The MP variant binds
	 * quantidadeDias from qtdDiasAVencerMP and ignores diasAVencer; the plain variant binds
	 * dataBaseInc and ignores qtdDiasAVencerMP.
	 */
	@Override
	public Page<Processo> getProcessosAVencer(LocalDate dataBase, String username, Long diasAVencer, Long entidade, Boolean usuarioAcessoTotal, Boolean isProcessoMP,
		Long qtdDiasAVencerMP, Pageable pageable){
		
		final Set<Funcao> funcoes = Sets.newHashSet(Funcao.ABERTO, Funcao.RECEBIDO, Funcao.ENCAMINHADO);
		final String hql = FileUtils.readResourceAsString(Boolean.TRUE.equals(isProcessoMP) ? PROCESSOS_A_VENCER_MP : PROCESSOS_A_VENCER);

		String sortedHql = applySorting(hql, pageable);
		final TypedQuery<Processo> query = em.createQuery(sortedHql, Processo.class);
		final TypedQuery<Long> countQuery = em.createQuery(createCountHql(hql), Long.class);
		
		applyPrazoParameters(query, dataBase, username, entidade, usuarioAcessoTotal, funcoes);
		applyPrazoParameters(countQuery, dataBase, username, entidade, usuarioAcessoTotal, funcoes);
		
		if(Boolean.TRUE.equals(isProcessoMP)) {
			query.setParameter(QUANTIDADE_DIAS, qtdDiasAVencerMP);
			countQuery.setParameter(QUANTIDADE_DIAS, qtdDiasAVencerMP);
		} else {
			// With dataBase at day D and diasAVencer of 10, dataBaseInc is D plus 10 days. A null
			// diasAVencer throws NullPointerException when it is unboxed for plusDays.
			query.setParameter(DATA_BASE_INC, dataBase.plusDays(diasAVencer));
			countQuery.setParameter(DATA_BASE_INC, dataBase.plusDays(diasAVencer));
		}
		
		return getPage(query, countQuery, pageable);
	}

	/**
	 * The plain em-dia query needs only the shared parameters; only the MP variant adds
	 * quantidadeDias.
	 */
	@Override
	public Page<Processo> getProcessosEmDia(LocalDate dataBase, String username, Long entidade, Boolean usuarioAcessoTotal, Boolean isProcessoMP, Long qtdDiasAVencerMP,
		Pageable pageable){
		
		final Set<Funcao> funcoes = Sets.newHashSet(Funcao.ABERTO, Funcao.RECEBIDO, Funcao.ENCAMINHADO);
		final String hql = FileUtils.readResourceAsString(Boolean.TRUE.equals(isProcessoMP) ? PROCESSOS_EM_DIA_MP : PROCESSOS_EM_DIA);

		String sortedHql = applySorting(hql, pageable);
		final TypedQuery<Processo> query = em.createQuery(sortedHql, Processo.class);
		final TypedQuery<Long> countQuery = em.createQuery(createCountHql(hql), Long.class);
		
		applyPrazoParameters(query, dataBase, username, entidade, usuarioAcessoTotal, funcoes);
		applyPrazoParameters(countQuery, dataBase, username, entidade, usuarioAcessoTotal, funcoes);
		
		if(Boolean.TRUE.equals(isProcessoMP)) {
			query.setParameter(QUANTIDADE_DIAS, qtdDiasAVencerMP);
			countQuery.setParameter(QUANTIDADE_DIAS, qtdDiasAVencerMP);
		}
		
		return getPage(query, countQuery, pageable);
	}
	/**
	 * setParameter returns the query, which allows the chain. A null dataBase throws
	 * NullPointerException at getYear before anoBase is bound, and the other names are bound
	 * before it.
	 */
	private void applyPrazoParameters(final Query query, final LocalDate dataBase, final String username, final Long entidade, final Boolean usuarioAcessoTotal, final Set<Funcao> funcoes) {
		query.setParameter(ENTIDADE, entidade)
			.setParameter(USERNAME, username)
			.setParameter(FUNCOES, funcoes)
			.setParameter(DATABASE, dataBase)
			.setParameter(ACESSOTOTAL, usuarioAcessoTotal)
			.setParameter(ANOBASE, dataBase.getYear() - CINCO_ULTIMOS_ANOS);
	}

	/**
	 * For a paged request, content is limited to the page window and the total comes from the
	 * count query. For a null or unpaged request, every row is fetched, the count query is never
	 * run, and PageImpl reports the content size as the total.
	 */
	private Page<Processo> getPage(final TypedQuery<Processo> query, final TypedQuery<Long> countQuery, final Pageable pageable) {
		if (pageable != null && !pageable.isUnpaged()) {
			query.setFirstResult((int) pageable.getOffset());
			query.setMaxResults(pageable.getPageSize());
			return new PageImpl<>(query.getResultList(), pageable, countQuery.getSingleResult());
		}

		final List<Processo> content = query.getResultList();
		return new PageImpl<>(content);
	}

	/**
	 * Keeps everything from the first "from " onward and replaces the select clause. For example,
	 * "select pr from Processo pr where ..." becomes "select count(distinct pr) from Processo pr
	 * where ...". Lowercasing with Locale.ROOT also matches FROM, and distinct counts each pr once
	 * even when joins repeat it. Text without "from " makes substring(-1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private String createCountHql(final String hql) {
		int fromIndex = hql.toLowerCase(Locale.ROOT).indexOf("from ");
		return "select count(distinct pr) " + hql.substring(fromIndex);
	}

	/**
	 * Each sort property is checked against SORT_PROPERTY and prefixed with "pr." unless it
	 * already has it. A sort of dataProcesso descending then ano ascending yields " order by
	 * pr.dataProcesso DESC, pr.ano ASC". An invalid property throws IllegalArgumentException, and
	 * the text is returned unchanged when there is no sort.
	 */
	private String applySorting(final String hql, final Pageable pageable) {
		if (pageable != null && !pageable.getSort().isUnsorted()) {
			final String orderBy = pageable.getSort().stream()
				.map(order -> {
					if (!SORT_PROPERTY.matcher(order.getProperty()).matches()) {
						throw new IllegalArgumentException("Propriedade de ordenação inválida: " + order.getProperty());
					}
					final String property = order.getProperty().startsWith("pr.") ? order.getProperty() : "pr.".concat(order.getProperty());
					return property.concat(" ").concat(order.getDirection().name());
				})
				.collect(Collectors.joining(", "));
			return hql.concat(" order by ").concat(orderBy);
		}
		return hql;
	}

	/**
	 * The person code is written into the SQL text in place of :codPessoa, so the query runs with
	 * no parameter source. A null codPessoa throws NullPointerException at toString.
	 */
	@Override
	public List<ProcessoRequerenteDTO> findByPessoaId(Long codPessoa) {
		String sql = FileUtils.readResourceAsString(PROCESSO_REQUERENTE);
		sql = sql.replaceAll(":codPessoa", codPessoa.toString());
		return namedJdbcTemplate.query(
			sql,
			new RalronexBeanPropertyRowMapper(ProcessoRequerenteDTO.class)
		);
	}

	/**
	 * The entidade is written in as text and the WHERE clause is appended after the resource, then
	 * grouping by assunto with ordering by the second selected column, descending. The ano
	 * replaceAll runs on the whole text, so it also replaces any other :ano already present.
	 */
	@Override
	public List<ProcessoAssuntoDTO> findProcessosPorAssuntoByEntidadeAndAno(Long entidade, Long ano) {

		String sql = FileUtils.readResourceAsString(PROCESSO_ASSUNTO);

		sql = sql.replaceAll(":entidade", entidade.toString());

		sql = sql.concat(" where proc.externo = 'S'");

		if(ano != null) {
			sql = sql.concat(" and proc.ano = :ano ").replaceAll(":ano", ano.toString());
		}

		sql = sql.concat(" group by ass.codigo, ass.descricao order by 2 desc");

		return namedJdbcTemplate.query(
			sql,
			new RalronexBeanPropertyRowMapper(ProcessoAssuntoDTO.class)
		);
	}

	/**
	 * queryForObject expects exactly one row for the uuid; Spring throws
	 * EmptyResultDataAccessException when none exists. The row is split into nested assunto,
	 * situacao, tipo and pessoa DTOs plus the process fields. getLong returns 0 for SQL NULL.
	 */
	@Override
	public ProcessoQueueDTO findProcessosPorUuid(String uuid) {

		String sql = FileUtils.readResourceAsString(PROCESSO_QUEUE);

		MapSqlParameterSource parameters = new MapSqlParameterSource();
		parameters.addValue("uuid", uuid);

		return namedJdbcTemplate.queryForObject(sql, parameters, (resultSet, rowNum) -> {

			AssuntoQueueDTO assuntoQueue = new AssuntoQueueDTO();
			assuntoQueue.setAssunto(resultSet.getLong("codassunto"));
			assuntoQueue.setDescricao(resultSet.getString("assunto"));
			assuntoQueue.setTempoArquivamento(resultSet.getLong("prazoarquivamento"));
			assuntoQueue.setComplemento(resultSet.getString("complemento"));

			SituacaoQueueDTO situacaoQueue = new SituacaoQueueDTO();
			situacaoQueue.setSituacao(resultSet.getLong("codsituacao"));
			situacaoQueue.setDescricao(resultSet.getString("situacao"));

			TipoProcessoQueueDTO tipoProcessoQueue = new TipoProcessoQueueDTO();
			tipoProcessoQueue.setTipoProcesso(resultSet.getLong("codtipo"));
			tipoProcessoQueue.setDescricao(resultSet.getString("tipo"));

			PessoaQueueDTO queuePessoa = new PessoaQueueDTO();
			queuePessoa.setCnpjCpf(resultSet.getString("cnpj_cpf"));
			// Birth date is optional and stays unset when NULL. dataProcesso below is converted
			// without a check, so the row must carry it.
			Date dataNascimento = resultSet.getDate("datanascimento");
			if (dataNascimento != null) {
				queuePessoa.setDataNascimento(dataNascimento.toLocalDate());
			}
			queuePessoa.setNome(resultSet.getString("nome"));
			queuePessoa.setPessoa(resultSet.getLong("codpessoa"));
			queuePessoa.setIdUnico(resultSet.getLong("idunico"));

			ProcessoQueueDTO processoQueue = new ProcessoQueueDTO();
			processoQueue.setExercicio(resultSet.getLong("ano"));
			processoQueue.setEntidade(resultSet.getLong("entidade"));
			processoQueue.setProcesso(resultSet.getLong("numero"));
			// Both processo and idProcesso are filled from the numero column.
			processoQueue.setIdProcesso(resultSet.getLong("numero"));
			processoQueue.setDigitacao(resultSet.getString("digitacao"));
			processoQueue.setQuadra(resultSet.getString("quadra"));
			processoQueue.setObservacao(resultSet.getString("outrosdados"));
			processoQueue.setZona(resultSet.getString("zona"));
			processoQueue.setDataProcesso(resultSet.getDate("dataProcesso").toLocalDate());
			processoQueue.setTipoProcesso(tipoProcessoQueue);
			processoQueue.setSituacao(situacaoQueue);
			processoQueue.setAssunto(assuntoQueue);
			processoQueue.setPessoa(queuePessoa);
			processoQueue.setUuid(uuid);

			return processoQueue;
		});
	}

	/**
	 * An empty set returns an immutable empty list without touching the database. Otherwise each
	 * status value is quoted and comma-joined in place of {STATUS}: two values X and Y give 'X',
	 * 'Y'. replace is literal, not a regex.
	 */
	@Override
	public List<ProcessoPKSimplesDTO> findAllProcessosByStatusIntegracao(Set<StatusIntegracaoEnum> status) {

		if (status.isEmpty()) {
			return List.of();
		}
		
		final String sql = FileUtils.readResourceAsString(PROCESSOS_POR_STATUS_INTEGRACAO)
			.replace("{STATUS}",
				status.stream()
					.map((statusIntegracaoEnum ->
						String.format("'%s'", statusIntegracaoEnum.getValue())))
					.collect(Collectors.joining(", ")));

		return namedJdbcTemplate.query(
			sql,
			new RalronexBeanPropertyRowMapper(ProcessoPKSimplesDTO.class)
		);
	}

	/**
	 * Unpaid processes with a linked taxa debit, from the given date onward, for one entidade.
	 * Both parameters are bound as strings, and the SQL converts them with TO_DATE and CAST.
	 */
	@Override
	public List<ProcessoTaxaPOJO> findAllProcessosComDebitosNaoPago(final Long entidade, final Date dataProcesso) {
		final String sql = "SELECT " +
			"P.TIPO as tipo, " +
			"P.BOLETOPAGO as boletoPago, " +
			"P.ANO as ano, " +
			"P.NUMERO as numero, " +
			"P.ENTIDADE as entidade, " +
			"T.IDDEBITO as idDebitoDTO " +
			"FROM PROCESSOS P " +
			"JOIN PROCESSO_TAXAS T " +
			"   ON P.IDPROCESSOTAXA = T.ID " +
			" WHERE " +
			"  P.BOLETOPAGO = 'N' " +
			"     AND P.IDPROCESSOTAXA IS NOT NULL " +
			"    AND T.IDDEBITO IS NOT NULL AND P.DATAPROCESSO >= TO_DATE(:DATAPROCESSO, 'YYYY-MM-DD') AND P.ENTIDADE = CAST(:ENTIDADE AS INTEGER)";
		// java.sql.Date.toString yields yyyy-mm-dd, which is the 'YYYY-MM-DD' format TO_DATE
		// expects. A null date or entidade throws NullPointerException here.
		final Map<String, String> params = new HashMap<>() {{
			put(DATAPROCESSO, dataProcesso.toString());
			put(ENTIDADE_UPPER, entidade.toString());
		}};
		return namedJdbcTemplate.query(
			sql,
			params,
			new RalronexBeanPropertyRowMapper(ProcessoTaxaPOJO.class)
		);
	}

	@Override
	public List<QuantidadeProcessosOuvidoriaDTO> findQuantidadeProcessosOuvidoriaPorTipo(final Entidade entidade) {
		String sql = FileUtils.readResourceAsString(QUANTIDADE_PROCESSO_OUVIDORIA_POR_TIPO);
		// The key must be ENTIDADE to match the resource's placeholder. The value is the entity
		// id, so a null entidade throws NullPointerException.
		final Map<String, Long> params = new HashMap<>() {{
			put(ENTIDADE_UPPER, entidade.getId());
		}};

		return namedJdbcTemplate.query(
			sql,
			params,
			new RalronexBeanPropertyRowMapper(QuantidadeProcessosOuvidoriaDTO.class)
		);
	}

	/**
	 * The inner query extracts year and month from dataprocesso for each filtered process, and the
	 * outer query counts per month and year, ordered by month and then year. The ANO filter tests
	 * the p.ano column, while the reported ano is the year of p.dataprocesso.
	 */
	@Override
	public List<ProcessoContagemMesAnoDatasetRecord> relatorioContagemPorMesEAno(final Long ano, final Long idEntidade, final Long idLocal, final Long idAssunto, final Long idSituacao,
		final String complementoAssunto, final String idUsuario, final Boolean somenteArquivados, final String ouvidoria) {
		final MapSqlParameterSource params = new MapSqlParameterSource();

		var builder = new StringBuilder("select q.mes, q.ano, count(1) as processos from (")
			.append("    select ")
			.append("        extract(year from p.dataprocesso) as ano,")
			.append("        extract(month from p.dataprocesso) as mes")
			.append("    from processos p")
			.append("    left join assunto a on p.codassunto = a.codigo")
			.append("    where  p.entidade = :ENTIDADE");

		params.addValue(ENTIDADE_UPPER, idEntidade);

		// somenteArquivados is unboxed, so null throws NullPointerException. TRUE keeps only
		// status 'A'.
		if (somenteArquivados) {
			builder.append(" and p.status = 'A'");
		}

		if (ano != null) {
			builder.append(" and p.ano = :ANO");
			params.addValue("ANO", ano);
		}

		if (idLocal != null) {
			builder.append(" and p.localatual = :LOCAL");
			params.addValue("LOCAL", idLocal);
		}

		if (idAssunto != null) {
			builder.append(" and p.codassunto = :CODASSUNTO");
			params.addValue("CODASSUNTO", idAssunto);
		}

		if (idSituacao != null) {
			builder.append(" and p.situacao = :SITUACAO");
			params.addValue("SITUACAO", idSituacao);
		}

		if (complementoAssunto != null) {
			builder.append(" and UPPER(p.assunto) like :ASSUNTO");
			// Uppercased with the default locale and wrapped in %, so it matches anywhere in the
			// uppercased assunto text.
			params.addValue("ASSUNTO", "%" + complementoAssunto.toUpperCase() + "%");
		}

		if (idUsuario != null) {
			builder.append(" and p.usuarioreg = :USUARIO");
			params.addValue("USUARIO", idUsuario);
		}

		// Each ouvidoria value tests columns of the left-joined assunto. Processes without an
		// assunto row fail these comparisons, so they drop out whenever one of the three values is
		// given.
		if (OUVIDORIA.equals(ouvidoria)) {
			builder.append(" and a.ouvidoria = 'S' and a.assuntointerno = 'N'");
		}

		if (INTERNO.equals(ouvidoria)) {
			builder.append(" and a.ouvidoria = 'N' and a.assuntointerno = 'S'");
		}

		if (EXTERNO.equals(ouvidoria)) {
			builder.append(" and a.ouvidoria = 'N' and a.assuntointerno = 'N'");
		}

		builder.append(" ) q ")
			.append(" group by q.mes, q.ano order by q.mes, q.ano asc ");

		String sql = builder.toString();

		return namedJdbcTemplate.query(
			sql,
			params,
			new RalronexBeanPropertyRowMapper(ProcessoContagemMesAnoDatasetRecord.class)
		);
	}

	/**
	 * Same binding as the per-type count, against the status resource.
	 */
	@Override
	public List<QuantidadeProcessosOuvidoriaDTO> findQuantidadeProcessosOuvidoriaPorStatus(final Entidade entidade) {
		final Map<String, Long> params = new HashMap<>() {{
			put(ENTIDADE_UPPER, entidade.getId());
		}};
		String sql = FileUtils.readResourceAsString(QUANTIDADE_PROCESSO_OUVIDORIA_STATUS);
		return namedJdbcTemplate.query(
			sql,
			params,
			new RalronexBeanPropertyRowMapper(QuantidadeProcessosOuvidoriaDTO.class)
		);
	}

	/**
	 * Suggests the next number as the largest matching numero plus one; with no matching rows
	 * COALESCE gives 0 + 1 = 1, and a maximum of 41 gives 42. Filters are chosen by substring
	 * checks on expression: GEN_PROCESSO restricts to today's date as a SQL DATE, and tipo,
	 * entidade and ano restrict to the key's values. A null expression throws
	 * NullPointerException.
	 */
	@Override
	public Long getNumeroRecomendado(final ProcessoPK pk, final String expression) {
		final MapSqlParameterSource params = new MapSqlParameterSource();
		StringBuilder sql = new StringBuilder(" SELECT (COALESCE(max(numero), 0) + 1) FROM processos WHERE 1 = 1 ");

		if (expression.contains("GEN_PROCESSO")) {
			sql.append(" and dataprocesso = :dataprocesso ");
			params.addValue("dataprocesso", new java.util.Date(), Types.DATE);
		}

		if (expression.contains("tipo")) {
			sql.append(" and tipo = :tipo ");
			params.addValue("tipo", pk.getTipo().getId());
		}

		if (expression.contains("entidade")) {
			sql.append(" and entidade = :entidade ");
			params.addValue("entidade", pk.getEntidade().getId());
		}

		if (expression.contains("ano")) {
			sql.append(" and ano = :ano ");
			params.addValue("ano", pk.getAno());
		}

		// The aggregate always yields one row, so queryForObject returns a value even when no
		// process matches.
		return namedJdbcTemplate.queryForObject(sql.toString(), params, Long.class);
	}
}
