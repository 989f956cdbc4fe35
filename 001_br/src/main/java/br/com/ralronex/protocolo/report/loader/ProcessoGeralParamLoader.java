/*
 * Supplies one fixed report parameter, pTxtGrupo1 with the value LOCAL, on every call. The
 * datasets argument is not read and the component holds no state.
 */
package br.com.ralronex.protocolo.report.loader;

import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;

import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ProcessoGeralParamLoader implements ParamLoader {

	public static final String PARAM_TXTGRUPO1 = "pTxtGrupo1";

	public ProcessoGeralParamLoader() {
	}

	@Override
	public Set<Param> load(ReportDatasets datasets) {
		Set<Param> params = Sets.newHashSet();
		// Parâmetros padrão
		params.add(Param.of(PARAM_TXTGRUPO1, "LOCAL"));
		return params;
	}
}
