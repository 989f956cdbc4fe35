/*
 * Supplies report header data: load builds one CabecalhoReport from the current entidade and
 * exercício and returns it as the single parameter named cabecalho, without reading the datasets
 * passed in.
 */
package br.com.ralronex.protocolo.report.loader;

import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;
import br.com.ralronex.protocolo.report.datasetrecord.CabecalhoReport;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;

import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;

@Component
public class CabecalhoParamLoader implements ParamLoader {

	private final EntidadeService entidadeService;
	private final ExercicioService exercicioService;

	public CabecalhoParamLoader(EntidadeService entidadeService, ExercicioService exercicioService) {
		this.entidadeService = entidadeService;
		this.exercicioService = exercicioService;
	}

	@SneakyThrows
	@Override
	public Set<Param> load(ReportDatasets datasets) {
		// Both services are queried on every call, so the header reflects the entidade and
		// exercício current when the report runs, not when the bean was created.
		CabecalhoReport cabecalho = new CabecalhoReport(entidadeService.getEntidadeAtual(), exercicioService.getExercicioAtual());
		Set<Param> params = new HashSet<>();
		params.add(Param.of("cabecalho", cabecalho));
		return params;
	}
}
