package br.com.ralronex.protocolo.web.controller.params;

import br.com.ralronex.protocolo.dto.CaixaDTO;

import java.sql.Date;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

@Data
public class RelatorioProcessoParams {
	/**
	 * Formats caption dates as zero-padded day/month/four-digit year.
	 */
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * adicionarSeparadorFiltros compares the builder text against this prefix to tell that no
	 * entry has been appended yet.
	 */
	private static final String FILTROS_CAPTION = "Filtros: ";
	/**
	 * Keys are lowercase, so grupoConversor lowercases its input first; the default "GERAL"
	 * therefore shows as "Geral".
	 */
	private static final Map<String, String> GRUPO_LABELS = Map.ofEntries(
		Map.entry("geral", "Geral"),
		Map.entry("v.ano", "Ano"),
		Map.entry("v.assuntodescricao", "Assunto"),
		Map.entry("v.complementoassunto", "Complemento Assunto"),
		Map.entry("v.dataprocesso", "Data Processo"),
		Map.entry("v.gerenciadescricao", "Gerência"),
		Map.entry("v.localdescricao", "Local"),
		Map.entry("v.orgaodescricao", "Órgão"),
		Map.entry("v.pessoanome", "Pessoa"),
		Map.entry("v.situacaodescricao", "Situação"),
		Map.entry("v.unidadedescricao", "Unidade"),
		Map.entry("v.usuarioreg", "Usuário")
	);
	/**
	 * statusConversor uppercases before lookup, so "e" shows as "Encaminhado"; codes not listed
	 * are shown unchanged.
	 */
	private static final Map<String, String> STATUS_LABELS = Map.ofEntries(
		Map.entry("C", "Aberto"),
		Map.entry("E", "Encaminhado"),
		Map.entry("R", "Recebido"),
		Map.entry("A", "Arquivado")
	);
	/**
	 * These bounds mean "no date limit"; the caption omits any date still equal to them, compared
	 * with isEqual.
	 */
	private static final LocalDate DEFAULT_START_DATE = LocalDate.of(1900, 1, 1);
	private static final LocalDate DEFAULT_END_DATE = LocalDate.of(2099, 12, 31);
	public static final String DEFAULT_STRING = "(TODOS)";
	/**
	 * -99 marks a numeric filter as unset; the caption skips any number that still equals it.
	 */
	private static final Long DEFAULT_NUMBER = -99L;
	private static final String DEFAULT_GRUPO = "GERAL";

	private String grupo1 = DEFAULT_GRUPO;
	private String grupo2 = DEFAULT_GRUPO;
	private String grupo3 = DEFAULT_GRUPO;
	private Long assunto = DEFAULT_NUMBER;
	private Long numero = DEFAULT_NUMBER;
	private Long tipo = DEFAULT_NUMBER;
	private Long pessoa = DEFAULT_NUMBER;
	private Long situacao = DEFAULT_NUMBER;
	private Long localdestino = DEFAULT_NUMBER;
	private Long localorigem = DEFAULT_NUMBER;
	private Long ano = DEFAULT_NUMBER;
	private LocalDate dataprocessoini = DEFAULT_START_DATE;
	private LocalDate dataprocessofim = DEFAULT_END_DATE;
	private LocalDate datatramiteini = DEFAULT_START_DATE;

	/**
	 * Sent as its own query parameter but never listed in the caption.
	 */
	private LocalDate datatramiteinidefault = DEFAULT_START_DATE;

	private LocalDate datatramitefim = DEFAULT_END_DATE;
	private String usuario = DEFAULT_STRING;
	/**
	 * Optional; when null, getCodCaixa and getAnoCaixa send -99 and the caption leaves the box
	 * out.
	 */
	private CaixaDTO caixa;
	private String complementoassunto = DEFAULT_STRING;
	private String parecer = DEFAULT_STRING;
	/**
	 * Required: toJdbcParameters throws IllegalArgumentException when it is null; exercicio has no
	 * such check and may bind as null.
	 */
	private Long entidade;
	private Long exercicio;
	private Boolean exportarExcel = Boolean.FALSE;
	private String status = DEFAULT_STRING;
	private String sigiloso = DEFAULT_STRING;

	public String getStatus() {
		return StringUtils.defaultIfBlank(status, DEFAULT_STRING);
	}

	public String getSigiloso() {
		return StringUtils.defaultIfBlank(sigiloso, DEFAULT_STRING);
	}

	public String getGrupo1() {
		return StringUtils.defaultIfBlank(grupo1, DEFAULT_GRUPO);
	}

	public String getGrupo2() {
		return StringUtils.defaultIfBlank(grupo2, DEFAULT_GRUPO);
	}

	public String getGrupo3() {
		return StringUtils.defaultIfBlank(grupo3, DEFAULT_GRUPO);
	}

	/**
	 * Null becomes -99, which both the caption and the query parameters treat as the unset marker.
	 */
	public Long getAssunto() {
		return Optional.ofNullable(assunto).orElse(DEFAULT_NUMBER);
	}

	public Long getNumero() {
		return Optional.ofNullable(numero).orElse(DEFAULT_NUMBER);
	}

	public Long getTipo() {
		return Optional.ofNullable(tipo).orElse(DEFAULT_NUMBER);
	}

	public Long getPessoa() {
		return Optional.ofNullable(pessoa).orElse(DEFAULT_NUMBER);
	}

	public Long getSituacao() {
		return Optional.ofNullable(situacao).orElse(DEFAULT_NUMBER);
	}

	public Long getLocalorigem() {    	
		return Optional.ofNullable(localorigem).orElse(DEFAULT_NUMBER);
	}

	public Long getLocaldestino() {
		return Optional.ofNullable(localdestino).orElse(DEFAULT_NUMBER);
	}

	public Long getAno() {
		return Optional.ofNullable(ano).orElse(DEFAULT_NUMBER);
	}

	public LocalDate getDataprocessoini() {
		return Optional.ofNullable(dataprocessoini).orElse(DEFAULT_START_DATE);
	}

	public LocalDate getDataprocessofim() {
		return Optional.ofNullable(dataprocessofim).orElse(DEFAULT_END_DATE);
	}

	public LocalDate getDatatramiteinidefault() {
		return Optional.ofNullable(datatramiteinidefault).orElse(DEFAULT_START_DATE);
	}

	public LocalDate getDatatramiteini() {
		return Optional.ofNullable(datatramiteini).orElse(DEFAULT_START_DATE);
	}

	public LocalDate getDatatramitefim() {
		return Optional.ofNullable(datatramitefim).orElse(DEFAULT_END_DATE);
	}

	/**
	 * Without a caixa the parameter is -99; otherwise the value is taken from the caixa as it is.
	 */
	public Long getCodCaixa() {
		if (caixa != null) {
				return caixa.getCodigo();
			}
			return DEFAULT_NUMBER;
	}

	public Long getAnoCaixa() {
		if (caixa != null) {
			return caixa.getAno();
		}
		return DEFAULT_NUMBER;
	}

	public String getComplementoAssuntoLike () {
		return "%" + StringUtils.defaultIfBlank(StringUtils.lowerCase(getComplementoassunto()), 
				DEFAULT_STRING) + "%";
	}

	public String getParecerLike() {
		return "%" + StringUtils.defaultIfBlank(StringUtils.lowerCase(getParecer()), 
				DEFAULT_STRING) + "%";
	}

	/**
	 * Returns " | " only when an entry already follows the caption. For "Filtros: " it returns "",
	 * so the first entry reads "Filtros: Grupo 1: Geral" and later ones get a prefix, as in "... |
	 * Tipo: 3".
	 */
	private String adicionarSeparadorFiltros(String filtros) {
		String separador = " | ";
		if (!StringUtils.isBlank(filtros) &&
			!filtros.equals(FILTROS_CAPTION)) {
			return separador;
		}        
		return "";
	}

	private String grupoConversor(String grupo) {
		// defaultString keeps the lookup key non-null; a group not in the map comes back
		// unchanged, in its original case.
		String chave = StringUtils.defaultString(grupo).toLowerCase();
		return GRUPO_LABELS.getOrDefault(chave, grupo);
	}

	private String statusConversor(String status) {
		String chave = StringUtils.defaultString(status).toUpperCase();
		return STATUS_LABELS.getOrDefault(chave, status);
	}

	private String sigilosoConversor(String sigilo) {
		String s;
		switch (sigilo.toUpperCase()) {
		case ("S"):
			s= "Sim";
			break;
		case ("N"):
			s = "Não";
			break;
		default:
			s = sigilo;
			break;
		}
		return s;
	}

	/**
	 * Each entry's separator depends on the text built so far, so the order of these blocks is the
	 * display order.
	 */
	private String preencherFiltros() {
		StringBuilder filtros = new StringBuilder(FILTROS_CAPTION);
		// getGrupo1 and getGrupo2 never return blank, so both groups always appear, at least as
		// "Geral".
		if (StringUtils.isNotBlank(getGrupo1())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Grupo 1: ").append(grupoConversor(getGrupo1()));
		}
		if (StringUtils.isNotBlank(getGrupo2())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Grupo 2: ").append(grupoConversor(getGrupo2()));
		}
		// Numeric filters appear only when they differ from -99, and they show the raw id rather
		// than a description.
		if (getTipo().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Tipo: ").append(getTipo());
		}    
		if (getNumero().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Número Processo: ").append(getNumero());
		}
		if (getAno().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Ano Processo: ").append(getAno());
		} 		
		if (StringUtils.isNotBlank(getStatus())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Status: ").append(statusConversor(getStatus()));
		} 
		if (getSituacao().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Situação: ").append(getSituacao());
		} 	
		// Dates are listed only when moved off the sentinel bounds.
		if (!getDataprocessoini().isEqual(DEFAULT_START_DATE)) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Data Processo Inicial: ").append(getDataprocessoini().format(DATE_TIME_FORMATTER));
		} 	
		if (!getDataprocessofim().isEqual(DEFAULT_END_DATE)) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Data Processo Final: ").append(getDataprocessofim().format(DATE_TIME_FORMATTER));
		}
		if (!getDatatramiteini().isEqual(DEFAULT_START_DATE)) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Data Tramite Inicial: ").append(getDatatramiteini().format(DATE_TIME_FORMATTER));
		}
		if (!getDatatramitefim().isEqual(DEFAULT_END_DATE)) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Data Tramite Final: ").append(getDatatramitefim().format(DATE_TIME_FORMATTER));
		} if (getLocalorigem().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Local Origem: ").append(getLocalorigem());
		} 
		if (getLocaldestino().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Local Destino: ").append(getLocaldestino());
		} 
		if (getPessoa().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Requerente: ").append(getPessoa());
		} 
		if (getAssunto().compareTo(DEFAULT_NUMBER) != 0) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Assunto: ").append(getAssunto());
		}
		if (StringUtils.isNotBlank(getUsuario())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Usuário: ").append(getUsuario());
		}
		// Shown as codigo/ano, e.g. "Caixa: 12/3".
		if (Objects.nonNull(getCaixa())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Caixa: ").append(getCaixa().getCodigo())
					.append('/').append(getCaixa().getAno());
		}
		if (StringUtils.isNotBlank(getComplementoassunto())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Complemento Assunto: ").append(getComplementoassunto());
		}
		if (StringUtils.isNotBlank(getParecer())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Parecer: ").append(getParecer());
		}
		if (StringUtils.isNotBlank(getSigiloso())) {
			filtros.append(adicionarSeparadorFiltros(filtros.toString()))
					.append("Sigiloso: ").append(sigilosoConversor(getSigiloso()));
		}
		return filtros.toString();
	}    

	/**
	 * Validates entidade before adding any parameter, so a missing entity fails before any
	 * parameter is built.
	 */
	public MapSqlParameterSource toJdbcParameters() {
		if (Objects.isNull(entidade)) {
			throw new IllegalArgumentException("A entidade não pode ser nula");
		}

		// Every value is bound with an explicit SQL type, so a null exercicio still binds with a
		// known type.
		MapSqlParameterSource params = new MapSqlParameterSource();
		params.addValue("assunto", getAssunto(), Types.BIGINT);  
		params.addValue("numero", getNumero(), Types.BIGINT);  
		params.addValue("tipo", getTipo(), Types.BIGINT);  
		params.addValue("pessoa", getPessoa(), Types.BIGINT);      	
		params.addValue("situacao", getSituacao(), Types.BIGINT); 
		params.addValue("localdestino", getLocaldestino(), Types.BIGINT);    
		params.addValue("localorigem", getLocalorigem(), Types.BIGINT);
		params.addValue("ano", getAno(), Types.BIGINT); 
		// Date.valueOf turns each LocalDate into java.sql.Date; the getters' defaults keep its
		// argument non-null.
		params.addValue("dataprocessoini", Date.valueOf(getDataprocessoini()), Types.DATE);  
		params.addValue("dataprocessofim", Date.valueOf(getDataprocessofim()), Types.DATE);
		params.addValue("datatramiteini", Date.valueOf(getDatatramiteini()), Types.DATE);  
		params.addValue("datatramiteinidefault", Date.valueOf(getDatatramiteinidefault()), Types.DATE);
		params.addValue("datatramitefim", Date.valueOf(getDatatramitefim()), Types.DATE);
		params.addValue("entidade", entidade, Types.BIGINT);
		params.addValue("exercicio", exercicio, Types.BIGINT);
		// These fields are defaulted here because their Lombok getters can return null or blank.
		params.addValue("usuario", StringUtils.defaultIfBlank(getUsuario(), DEFAULT_STRING), Types.VARCHAR);
		params.addValue("codcaixa", getCodCaixa(), Types.BIGINT);
		params.addValue("anocaixa", getAnoCaixa(), Types.BIGINT);
		params.addValue("complementoassunto", StringUtils.defaultIfBlank(getComplementoassunto(), DEFAULT_STRING), Types.VARCHAR);
		params.addValue("parecer", StringUtils.defaultIfBlank(getParecer(), DEFAULT_STRING), Types.VARCHAR);
		params.addValue("status", getStatus(), Types.VARCHAR);
		params.addValue("sigiloso", getSigiloso(), Types.VARCHAR);
		// The lowercase LIKE patterns are added alongside the raw text values, so the query can
		// use either.
		params.addValue("complementoAssuntoLike", getComplementoAssuntoLike(), Types.VARCHAR);
		params.addValue("parecerLike", getParecerLike(), Types.VARCHAR);
		// The human-readable caption travels to the query as the pFiltros parameter.
		params.addValue("pFiltros", preencherFiltros(), Types.VARCHAR);

		return params;
	}    
}
