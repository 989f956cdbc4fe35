/*
 * Holds one report run request: its query, files, parameters, filters, output format, engine,
 * optional email and PDF metadata. Lombok generates the accessors and both constructors, and the
 * hand-written getTenant replaces the generated getter. Call loadContext only after reportQuery is
 * set. getParamsAndFiltros flattens filters, then params, into name and string-value pairs.
 */
package br.com.ralronex.oxy.reportexecutor.dto;

import static br.com.ralronex.oxy.repository.dto.ReportFormatType.PDF;
import static br.com.ralronex.oxy.repository.enumerable.ReportEngineType.JASPER;
import static java.lang.Boolean.FALSE;
import static java.util.Optional.ofNullable;

import br.com.ralronex.lib.painel.dto.BatchEmailRequestDTO;
import br.com.ralronex.oxy.repository.dto.APIDTO;
import br.com.ralronex.oxy.repository.dto.FiltroDTO;
import br.com.ralronex.oxy.repository.dto.MetadadosPdfSimpleDTO;
import br.com.ralronex.oxy.repository.dto.ParamValueDTO;
import br.com.ralronex.oxy.repository.dto.ParamsAndFiltrosDTO;
import br.com.ralronex.oxy.repository.dto.ReportFileDTO;
import br.com.ralronex.oxy.repository.dto.ReportFormatType;
import br.com.ralronex.oxy.repository.dto.ReportQueryDTO;
import br.com.ralronex.oxy.repository.enumerable.ReportEngineType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReportExecutorDTO {

	private UUID id;
	@NotBlank
	private String name;
	@Valid
	@NotNull
	private ReportQueryDTO reportQuery;
	@Valid
	private List<ReportFileDTO> arquivos = new ArrayList<>();
	@Valid
	private List<ParamValueDTO> params = new ArrayList<>();
	@Valid
	private List<FiltroDTO> filtros = new ArrayList<>();
	private UUID token;
	private String tenant;
	private String key;
	private ReportFormatType formatType = PDF;
	private ReportEngineType reportEngineType = JASPER;
	private Boolean enviarEmail = FALSE;
	private BatchEmailRequestDTO emailRequest;
	private MetadadosPdfSimpleDTO metadadosPdf;
	private String fullPathModeloDocumento;

	public String getTenant(){
		// Only the getter falls back to "sistema"; the field itself stays null, so direct field
		// reads differ.
		return ofNullable(tenant).orElse("sistema");
	}

	public void loadContext() {
		// A null reportQuery throws NullPointerException here; a null API is simply skipped.
		ofNullable(reportQuery.getApi())
				.ifPresent(APIDTO::loadUrlContext);
	}

	public List<ParamsAndFiltrosDTO> getParamsAndFiltros(){
		List<ParamsAndFiltrosDTO> paramsAndFiltros = new ArrayList<>();
		// Filters are added before params, and duplicate names are kept. A null value becomes ""
		// and others go through toString, so 5 becomes "5".
		getFiltros().forEach(filtro -> paramsAndFiltros.add(new ParamsAndFiltrosDTO(filtro.getName(), ofNullable(filtro.getValue()).orElse("").toString())));
		getParams().forEach(param -> paramsAndFiltros.add(new ParamsAndFiltrosDTO(param.getName(), ofNullable(param.getValue()).orElse("").toString())));
		return paramsAndFiltros;
	}
}
