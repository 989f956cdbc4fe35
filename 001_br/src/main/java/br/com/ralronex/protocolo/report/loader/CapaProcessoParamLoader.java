/*
 * Builds the parameters for a process cover report from the first record of a named dataset, from
 * configured Parametro values and from the logged-in user. beforeLoad returns a fresh copy of this
 * component that holds the dataset name, and load must be called on that copy because it reads
 * datasetName. load adds the prefeito and repartição texts, each taken from its configured
 * Parametro or from a fixed default. It also adds a type description that depends on two Parametro
 * flags, the address and contact fields copied from the record, and the user's name only when an
 * Authentication is present.
 */
package br.com.ralronex.protocolo.report.loader;

import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.report.datasetrecord.CapaProcessoMainDatasetRecord;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import com.google.common.collect.Sets;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class CapaProcessoParamLoader implements ParamLoader {

	/**
	 * Message for the IllegalStateException thrown when the dataset has no first record.
	 */
	private static final String DATASOURCE_NOTFOUND = "Não é possível carregar os parâmetros da capa do processo sem ter o datasource preenchido.";
	private static final String USUARIO_EXTERNO = "Usuário Externo";
	public static final String PARAM_PREFEITO = "Prefeito";
	public static final String PARAM_REPARTICAO = "Reparticao";
	public static final String PARAM_ZONA = "ZONA";
	public static final String PARAM_QUADRA = "QUADRA";
	public static final String PARAM_DATA = "DATA";
	public static final String PARAM_CADASTRO = "CADASTRO";
	public static final String PARAM_DESCENDERECO = "DESCENDERECO";
	public static final String PARAM_NUMEROENDERECO = "NUMEROENDERECO";
	public static final String PARAM_DESCBAIRRO = "DESCBAIRRO";
	public static final String PARAM_DESCCIDADE = "DESCCIDADE";
	public static final String PARAM_DESCUNIDADEFEDERACAO = "DESCUNIDADEFEDERACAO";
	public static final String PARAM_CEP = "CEP";
	public static final String PARAM_COMPLEMENTOENDERECO = "COMPLEMENTOENDERECO";
	public static final String PARAM_TELEFONE2 = "TELEFONE2";
	public static final String PARAM_CELULAR2 = "CELULAR2";
	public static final String PARAM_EMAIL = "EMAIL";
	public static final String PARAM_DESCRICAOTIPO = "DESCRICAOTIPO";
	public static final String PARAM_USUARIO = "USUARIO";
	/**
	 * Flag value that turns on the type description; it is compared ignoring case.
	 */
	private static final String SIM = "S";

	private final ParametroService parametroService;
	private final ExercicioService exercicioService;
	private final EntidadeService entidadeService;
	private final UsuarioService usuarioService;

	/**
	 * Set by beforeLoad on the instance it returns and read by load, so the loader that
	 * beforeLoad returns is the one to use.
	 */
	private String datasetName;


	public CapaProcessoParamLoader(ParametroService parametroService, ExercicioService exercicioService,
			EntidadeService entidadeService, UsuarioService usuarioService) {
		this.parametroService = parametroService;
		this.exercicioService = exercicioService;
		this.entidadeService = entidadeService;
		this.usuarioService = usuarioService;
	}

	/**
	 * Passes the four injected services to a new instance, so the dataset name is held by the
	 * instance given to the caller rather than by the shared Spring bean.
	 */
	public CapaProcessoParamLoader beforeLoad(String datasetName) {
		CapaProcessoParamLoader loader = new CapaProcessoParamLoader(parametroService, exercicioService,
				entidadeService, usuarioService);
		loader.datasetName = datasetName;
		return loader;
	}

	@Override
	public Set<Param> load(ReportDatasets datasets) {
		@SuppressWarnings("unchecked")
		Dataset<CapaProcessoMainDatasetRecord> dataset = (Dataset<CapaProcessoMainDatasetRecord>) datasets.get(this.datasetName);

		// An empty dataset stops the load with an IllegalStateException; only the first record is
		// used, even when there are more.
		CapaProcessoMainDatasetRecord processo = dataset.first()
				.orElseThrow(() -> new IllegalStateException(DATASOURCE_NOTFOUND));

		Set<Param> params = Sets.newHashSet();

		// Parâmetros padrão
		params.add(parametroPrefeito());
		params.add(parametroReparticao());

		// Parâmetros do record
		params.add(parameterDescricaoTipo(processo));
		params.add(Param.of(PARAM_ZONA, processo.getZona()));
		params.add(Param.of(PARAM_QUADRA, processo.getQuadra()));
		params.add(Param.of(PARAM_DATA, processo.getData()));
		params.add(Param.of(PARAM_CADASTRO, processo.getCadastro()));
		params.add(Param.of(PARAM_DESCENDERECO, processo.getDescEndereco()));
		params.add(Param.of(PARAM_NUMEROENDERECO, processo.getNumeroendereco()));
		params.add(Param.of(PARAM_DESCBAIRRO, processo.getDescbairro()));
		params.add(Param.of(PARAM_DESCCIDADE, processo.getDesccidade()));
		params.add(Param.of(PARAM_DESCUNIDADEFEDERACAO, processo.getDescunidadefederacao()));
		params.add(Param.of(PARAM_CEP, processo.getCep()));
		params.add(Param.of(PARAM_COMPLEMENTOENDERECO, processo.getComplementoendereco()));
		// The record's telefone and celular are published under the names TELEFONE2 and CELULAR2.
		params.add(Param.of(PARAM_TELEFONE2, processo.getTelefone()));
		params.add(Param.of(PARAM_CELULAR2, processo.getCelular()));
		params.add(Param.of(PARAM_EMAIL, processo.getEmail()));

		Authentication usuarioAuthentication = SecurityContextHolder.getContext().getAuthentication();
		// Without an Authentication no USUARIO parameter is added at all. getNomeUsuario relies on
		// this check, because it calls getName without one.
		if (usuarioAuthentication != null) {
			params.add(Param.of(PARAM_USUARIO, this.getNomeUsuario()));
		}

		return params;
	}

	private String getNomeUsuario() {
		Authentication usuarioAuthentication = SecurityContextHolder.getContext().getAuthentication();
		// Looks the user up by the authentication name; when no user is found, the fixed Usuário
		// Externo label is returned instead.
		Usuario usuarioLogado = (Usuario) usuarioService.findOne(usuarioAuthentication.getName());

		if (Objects.isNull(usuarioLogado))
		{
			return USUARIO_EXTERNO;
		} else {
			return usuarioLogado.getNome();
		}
	}

	private Param parametroReparticao() {
		String parametroReparticao = this.getParamValue(ParametroEnum.REPARTICAO.getCodigo());

		// A missing parameter, or one whose value is empty, falls back to the fixed requerimento
		// sentence below.
		if (parametroReparticao.length() > 0) {
			return Param.of(PARAM_REPARTICAO, parametroReparticao);
		}

		return Param.of(PARAM_REPARTICAO, ", supra qualificado, vem respeitosamente à presença de Vossa Excelência requerer para que determine à repartição competente desta Prefeitura que lhe expeça:");
	}

	/**
	 * Each call reads the current exercício and entidade and queries one Parametro by code, so
	 * load makes four such lookups. A missing Parametro or a null value gives an empty string, so
	 * callers never receive null.
	 */
	private String getParamValue(Long codigo) {
		Long exercicioAtual = exercicioService.getExercicioAtual();
		Parametro param = parametroService.getByEntidadeAndExercicioAndCodigo(entidadeService.getEntidadeAtual(), exercicioAtual, codigo);

		return Optional.ofNullable(param).map(p -> p.getValor()).orElse("");
	}

	private Param parameterDescricaoTipo(final CapaProcessoMainDatasetRecord processo) {

		String parametroTipoSequencia = this.getParamValue(ParametroEnum.NUMERACAO_SEQUENCIA_TIPO.getCodigo());
		String parametroTipoNumero = this.getParamValue(ParametroEnum.LIBERA_TIPO_NUMERO.getCodigo());
		// Either flag set to S, in any case, produces the form "tipo - description"; for example,
		// tipo 12 with description Obras gives "12 - Obras". Otherwise the parameter is still
		// added, with empty text.
		if (SIM.equalsIgnoreCase(parametroTipoNumero) || SIM.equalsIgnoreCase(parametroTipoSequencia)) {
			StringBuilder tipoProcesso = new StringBuilder();
			tipoProcesso.append(processo.getTipo()).append(" - ").append(processo.getDesctipoprotocolo());
			return Param.of(PARAM_DESCRICAOTIPO, tipoProcesso.toString());
		}
		return Param.of(PARAM_DESCRICAOTIPO, "");
	}

	private Param parametroPrefeito() {
		String parametroPrefeito = this.getParamValue(ParametroEnum.PREFEITO.getCodigo());

		// An empty configured value falls back to the default salutation.
		if (parametroPrefeito.length() > 0) {
			return Param.of(PARAM_PREFEITO, parametroPrefeito);
		}

		return Param.of(PARAM_PREFEITO, "Excelentíssimo Senhor Prefeito,");
	}
}
