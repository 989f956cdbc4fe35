/*
 * Supplies parameters for a requerimento report about a single Processo given at construction. It
 * is not a Spring component, so it is created directly with the process, and the datasets argument
 * is not read.
 */
package br.com.ralronex.protocolo.report.loader;

import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;
import br.com.ralronex.protocolo.domain.Processo;

import com.google.common.collect.Sets;

import java.util.Set;

public class RequerimentoProcessoParamLoader implements ParamLoader {

	public static final String PARAM_PROCESSO_INICIAL = "Processo Inicial";
	public static final String PARAM_PROCESSO_FINAL = "Processo final";
	public static final String PARAM_NOME_MUNICIPIO = "NomeMunicipio";

	private final Processo processo;

	public RequerimentoProcessoParamLoader(Processo processo) {
		this.processo = processo;
	}

	@Override
	public Set<Param> load(ReportDatasets datasets) {
		Set<Param> params = Sets.newHashSet();

		params.add(Param.of(PARAM_NOME_MUNICIPIO, processo.getId().getEntidade().getNome()));
		// The initial and final parameters both get the same process number, so the range covers
		// exactly this one process.
		params.add(Param.of(PARAM_PROCESSO_INICIAL, processo.getId().getNumero()));
		params.add(Param.of(PARAM_PROCESSO_FINAL, processo.getId().getNumero()));

		return params;
	}
}
