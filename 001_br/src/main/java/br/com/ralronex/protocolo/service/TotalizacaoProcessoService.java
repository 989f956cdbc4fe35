/*
 * Builds process totals for the logged entity and renders them as a PDF report. findAll runs nine
 * repository queries that all receive the same entity id and filter values. It maps five of the
 * results into chart DTOs and four into grouped DTOs, and gathers all nine lists into one
 * TotalizacaoProcessoDTO. print reruns findAll, adds the layout options from the params and feeds
 * the DTO as a single record into the Jasper template.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.SimpleDataset;
import br.com.ralronex.protocolo.dto.TotalizacaoProcessoAgrupadoDTO;
import br.com.ralronex.protocolo.dto.TotalizacaoProcessoChartDTO;
import br.com.ralronex.protocolo.dto.TotalizacaoProcessoDTO;
import br.com.ralronex.protocolo.dto.params.TotalizacaoProcessoParams;
import br.com.ralronex.protocolo.report.loader.CabecalhoParamLoader;
import br.com.ralronex.protocolo.repository.TotalizacaoProcessoRepository;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class TotalizacaoProcessoService {
	
	/**
	 * Template name handed to ReportFileResolverFactory in print.
	 */
	public static final String REPORT = "totalizacao-processo.jrxml";

    /**
     * Passed to the report builder in print.
     */
    private final ObjectMapper objectMapper;
	
	private final TotalizacaoProcessoRepository repository;
	private final CabecalhoParamLoader cabecalhoParamLoader;
	private final ReportFileResolverFactory reportFileResolverFactory;
	
	/**
	 * The queries run one after another with nothing cached, so each call, including every print,
	 * costs nine repository queries.
	 */
	public TotalizacaoProcessoDTO findAll(TotalizacaoProcessoParams params) {
		
		// The entity comes from the request header rather than from params, so the same params
		// yield different totals for different entities.
		Long entidadeId = RequestHeaderHelper.getEntidadeLogada();
		
		// Each query gets the same nine arguments in this order: entity id, dataInicial,
		// dataFinal, tipoProcessoId, tipoOrigemId, bairroId, localDestinoId, assuntoId and
		// especieProcesso. Adding a filter means updating all nine calls.
		List<TotalizacaoProcessoChartDTO> topDezBairros = repository.findTopDezBairros(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoChartDTO::of)
				.toList();
		
		// Same filters as above. Stream.toList makes each result list unmodifiable, so later code
		// cannot add to the lists stored in the DTO.
		List<TotalizacaoProcessoChartDTO> topDezAssuntos = repository.findTopDezAssuntos(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoChartDTO::of)
				.toList();
		
		List<TotalizacaoProcessoChartDTO> topDezLocais = repository.findTopDezLocais(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoChartDTO::of)
				.toList();
		
		// The termometro series is mapped with the same chart DTO as the top-ten lists.
		List<TotalizacaoProcessoChartDTO> termometro = repository.findTermometro(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoChartDTO::of)
				.toList();
		
		List<TotalizacaoProcessoChartDTO> origens = repository.findOrigemOcorrencia(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoChartDTO::of)
				.toList();
		
		// From here the rows map through TotalizacaoProcessoAgrupadoDTO.of instead of the chart
		// DTO, for the four grouped lists.
		List<TotalizacaoProcessoAgrupadoDTO> locais = repository.findLocalAgrupado(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoAgrupadoDTO::of)
				.toList();
		
		List<TotalizacaoProcessoAgrupadoDTO> assuntos = repository.findAssuntoAgrupado(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoAgrupadoDTO::of)
				.toList();
		
		List<TotalizacaoProcessoAgrupadoDTO> bairros = repository.findBairroAgrupado(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoAgrupadoDTO::of)
				.toList();
		
		List<TotalizacaoProcessoAgrupadoDTO> ocorrencias = repository.findOcorrenciaAgrupado(
				entidadeId,
				params.getDataInicial(), 
				params.getDataFinal(), 
				params.getTipoProcessoId(), 
				params.getTipoOrigemId(), 
				params.getBairroId(),
				params.getLocalDestinoId(),
				params.getAssuntoId(),
				params.getEspecieProcesso()
		)
				.stream()
				.map(TotalizacaoProcessoAgrupadoDTO::of)
				.toList();
		
		// Every slot receives a list built by toList, so none is null, and a query with no rows
		// gives an empty list.
		TotalizacaoProcessoDTO dto = new TotalizacaoProcessoDTO();
		dto.setTopDezBairros(topDezBairros);
		dto.setTopDezAssuntos(topDezAssuntos);
		dto.setTopDezLocais(topDezLocais);
		dto.setTermometro(termometro);
		dto.setOrigemOcorrencia(origens);
		dto.setLocais(locais);
		dto.setAssuntos(assuntos);
		dto.setBairros(bairros);
		dto.setOcorrencias(ocorrencias);
		
		return dto;
	}
	
	/**
	 * Returns a PDF stream of the same data that findAll returns, plus the page break, detail and
	 * chart options copied from params.
	 */
	public InputStream print(TotalizacaoProcessoParams params) {
		
		TotalizacaoProcessoDTO relatorio = findAll(params);
		relatorio.setQuebraPagina(params.getQuebraPagina());
		relatorio.setDetalhamentoEmitir(params.getDetalhamentoEmitir());
		relatorio.setGraficosEmitir(params.getGraficosEmitir());
		
		// Boolean.TRUE.equals treats a null flag as false, so the filters are shown only on an
		// explicit true.
		if(Boolean.TRUE.equals(params.getDemonstrarFiltroUtilizado())) {
			relatorio.setFiltrosUtilizados(
					params.getFiltrosUtilizados());
		}

        // Builds a data set named main whose only record is the DTO; report parameters come from
        // cabecalhoParamLoader.
        ReportDatasource datasource = ReportDatasource.builder()
                .add("main", () -> SimpleDataset.single(relatorio, TotalizacaoProcessoDTO.class))
                .params(cabecalhoParamLoader)
                .build();

        // The template is resolved by name on each call through reportFileResolverFactory.
        var report = EloReportFactory.jasper()
                .reportFile(reportFileResolverFactory.fromFile(REPORT))
                .setObjectMapper(objectMapper)
                .setReportDatasource(datasource)
                .build();

        // The caller receives the PDF as a stream and is responsible for closing it.
        return report.exportToPdfStream();
    }
}
