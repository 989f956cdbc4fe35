/*
 * Builds the parameters for a process receipt report. load takes the first record of the
 * ComprovanteProcessoGeral dataset, resolves its entidade, then loads the full Processo by
 * entidade, tipo, número and ano. Year, number and registering user come from the record, while
 * cadastro, client, date, quadra, type description and zona come from the loaded Processo. A
 * configured informational text is split across two parameters of up to 255 characters each.
 */
package br.com.ralronex.protocolo.report.loader;

import br.com.ralronex.core.utils.StringUtils;
import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.report.datasetrecord.ComprovanteProcessoDatasetRecord;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;

import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ComprovanteProcessoParamLoader implements ParamLoader {

	public static final String PARAM_USUARIO = "USUARIO";
	public static final String PARAM_CLIENTE = "CLIENTE";
	public static final String PARAM_TIPO = "TIPO";
	public static final String PARAM_ANO = "ANO";
	public static final String PARAM_NUMERO = "NUMERO";
	public static final String PARAM_ZONA = "ZONA";
	public static final String PARAM_QUADRA = "QUADRA";
	public static final String PARAM_DATA = "DATA";
	public static final String PARAM_CADASTRO = "CADASTRO";
	public static final String PARAM_INFORMACAO_COMPROVANTE = "INFORMACAO_COMPROVANTE";
	public static final String PARAM_INFORMACAO_COMPLEMENTAR = "INFORMACAO_COMPLEMENTAR";

	private static final int ZERO = 0;
	/**
	 * Length of each slice of the informational text; the second slice starts where the first one
	 * ends.
	 */
	private static final int TAMANHO_MAX_INFORMACAO = 255;

	private final EntidadeService entidadeService;
	private final ParametroService parametroService;
	private final ExercicioService exercicioService;
	private final ProcessoPesquisaService processoPesquisaService;

	public ComprovanteProcessoParamLoader(EntidadeService entidadeService, ParametroService parametroService, ExercicioService exercicioService, ProcessoPesquisaService processoPesquisaService) {
		this.entidadeService = entidadeService;
		this.parametroService = parametroService;
		this.exercicioService = exercicioService;
		this.processoPesquisaService = processoPesquisaService;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<Param> load(ReportDatasets datasets) {
		Dataset<ComprovanteProcessoDatasetRecord> dataset =
				(Dataset<ComprovanteProcessoDatasetRecord>) datasets.get("ComprovanteProcessoGeral");

		// An empty dataset stops the load with an IllegalStateException; any further records are
		// ignored.
		ComprovanteProcessoDatasetRecord comprovante = dataset.getRecords().stream().findFirst().orElseThrow(
				() -> new IllegalStateException
						("Não foi possível encontrar o registro no dataset para carregar os parâmetros do relatório"));

		// The entidade is looked up by the record's entidade value. If none is found, a
		// RegistroNaoEncontradoException stops report generation before the process is loaded.
		Entidade entidadeComprovante = Optional.ofNullable((Entidade)entidadeService.findOne(comprovante.getEntidade())).orElseThrow(() -> new RegistroNaoEncontradoException("Entidade não localizada para emissão do comprovante"));

		Processo processo = processoPesquisaService
				.loadProcesso(entidadeComprovante, comprovante.getTipo(), comprovante.getNumero(), comprovante.getAno());

		Set<Param> params = Sets.newHashSet();

		String parametroInformacao = this.getParametroInformacao();

		params.add(Param.of(PARAM_ANO,					  comprovante.getAno()));
		params.add(Param.of(PARAM_CADASTRO,				  processo.getCadastro()));
		// CLIENTE receives the entidade object itself, taken from the process id, not its name.
		params.add(Param.of(PARAM_CLIENTE,			   	  processo.getId().getEntidade()));
		params.add(Param.of(PARAM_DATA,				   	  processo.getDataProcessoAsString()));
		params.add(Param.of(PARAM_NUMERO,				  comprovante.getNumero()));
		params.add(Param.of(PARAM_QUADRA,				  processo.getQuadra()));
		params.add(Param.of(PARAM_TIPO,					  processo.getId().getTipo().getDescricao()));
		params.add(Param.of(PARAM_USUARIO, 		  		  comprovante.getUsuarioReg()));
		params.add(Param.of(PARAM_ZONA,					  processo.getZona()));
		// Requests characters from 0 up to 255. For a 300-character text, the rest from index 255
		// on is requested by getInformacaoComplementar, and together the two requests span at most
		// 510 characters.
		params.add(Param.of(PARAM_INFORMACAO_COMPROVANTE, StringUtils.safeSubstring(parametroInformacao, ZERO, TAMANHO_MAX_INFORMACAO)));
		params.add(Param.of(PARAM_INFORMACAO_COMPLEMENTAR, this.getInformacaoComplementar(parametroInformacao)));

		return params;
	}

	private String getInformacaoComplementar(String parametroInformacao) {
		// Text of 255 characters or fewer gives a single space, not an empty string, for the
		// complementary parameter; longer text gives the range from 255 up to 510.
		if (parametroInformacao.length() > TAMANHO_MAX_INFORMACAO) {
			return StringUtils.safeSubstring(parametroInformacao, TAMANHO_MAX_INFORMACAO, TAMANHO_MAX_INFORMACAO * 2);
		}
		return " ";
	}

	/**
	 * Reads the INFORMACAO_COMPROVANTE Parametro for the current entidade from EntidadeService,
	 * not the entidade resolved from the record. A missing Parametro or a null value gives an
	 * empty string, and INFORMACAO_COMPLEMENTAR is then a single space.
	 */
	private String getParametroInformacao() {
		Long exercicioAtual = exercicioService.getExercicioAtual();
		Parametro paramInformacaoComplementar = parametroService
				.getByEntidadeAndExercicioAndCodigo(entidadeService.getEntidadeAtual(), exercicioAtual,
						ParametroEnum.INFORMACAO_COMPROVANTE.getCodigo());

		return Optional.ofNullable(paramInformacaoComplementar).map(p -> p.getValor()).orElse("");
	}
}
