/*
 * Serves two routing reports, a detailed one and one grouped by location, each as PDF or CSV. Both
 * endpoints stamp the logged-in entity and the exercicio header onto the body params, pick the CSV
 * or PDF service method and file name from exportarExcel, then stream the result through
 * ResponseUtils and close it.
 */
package br.com.ralronex.protocolo.web.controller;

import br.com.ralronex.core.utils.web.ResponseUtils;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.service.TramiteRelatorioService;
import br.com.ralronex.protocolo.web.controller.params.RelatorioTramiteParams;
import br.com.ralronex.protocolo.web.controller.params.RelatorioTramitePorLocalParams;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.filter.ShallowEtagHeaderFilter;

@Controller
@RequestMapping("/api/relatorios/tramite")
public class TramiteRelatorioController {

	private final TramiteRelatorioService tramiteRelatorioService;

	public TramiteRelatorioController(TramiteRelatorioService tramiteRelatorioService) {
		this.tramiteRelatorioService = tramiteRelatorioService;
	}

	/**
	 * The exercicio header is required, so Spring rejects a request without it before this method
	 * runs.
	 */
	@PostMapping("/detalhado")
	public void imprimirTramite(@RequestBody RelatorioTramiteParams params, @RequestHeader(value = "exercicio") Long exercicio, 
			HttpServletResponse response, HttpServletRequest request) throws IOException {
		
		ShallowEtagHeaderFilter.disableContentCaching(request);
		
		// Entity and year taken from the request overwrite whatever the body carried, so the
		// body's values for these two fields are ignored.
		params.setEntidade(RequestHeaderHelper.getEntidadeLogada());
		params.setExercicio(exercicio);
		
		InputStream tramite;
		String fileName;
		// Only an explicit true selects CSV; null or false produce the PDF.
		if (Objects.nonNull(params.getExportarExcel()) && Boolean.TRUE.equals(params.getExportarExcel())) {
			tramite = tramiteRelatorioService.createTramiteGeralCsvReport(params);
			fileName = RelatorioProtocolo.TRAMITE.getNomeCsv();
		} else {
			tramite = tramiteRelatorioService.createTramiteGeralPdfReport(params);
			fileName = RelatorioProtocolo.TRAMITE.getNomePdf();
		}
		// The stream is obtained before this block, so a service exception leaves nothing to
		// close; once here, the try closes it after writing even if writing fails.
		try (InputStream stream = tramite) {
			ResponseUtils.writePdfToResponse(response, tramite, fileName, null);
		}
	}

	@PostMapping("/tramite-por-local")
	public void imprimirTramitePorLocal(@RequestBody RelatorioTramitePorLocalParams params,
			@RequestHeader(value = "exercicio") Long exercicio, HttpServletResponse response, HttpServletRequest request) throws IOException {
		
		ShallowEtagHeaderFilter.disableContentCaching(request);
		
		params.setEntidade(RequestHeaderHelper.getEntidadeLogada());
		params.setExercicio(exercicio);

		InputStream tramite;
		String fileName;
		// Same selection as the detailed report, but using the per-location service methods and
		// the TRAMITE_POR_LOCAL file names.
		if (Objects.nonNull(params.getExportarExcel()) && Boolean.TRUE.equals(params.getExportarExcel())) {
			tramite = tramiteRelatorioService.createTramitePorLocalCsvReport(params);
			fileName = RelatorioProtocolo.TRAMITE_POR_LOCAL.getNomeCsv();
		} else {
			tramite = tramiteRelatorioService.createTramitePorLocalReport(params);
			fileName = RelatorioProtocolo.TRAMITE_POR_LOCAL.getNomePdf();
		}
		try (InputStream stream = tramite) {
			ResponseUtils.writePdfToResponse(response, tramite, fileName, null);
		}
	}
}
