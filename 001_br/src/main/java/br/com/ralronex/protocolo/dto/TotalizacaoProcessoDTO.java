/*
 * Holds everything needed for one process-totals report as a dataset record. It carries five chart
 * series and four grouped-total tables, plus text describing the filters used. It also has
 * settings for page breaking and for which detail and chart sections to emit.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TotalizacaoProcessoDTO implements DatasetRecord {

	/**
	 * Every list starts empty, so a record built with the no-argument constructor holds no null
	 * lists until a setter or the all-args constructor assigns one.
	 */
	private List<TotalizacaoProcessoChartDTO> topDezBairros = new ArrayList<>();

	private List<TotalizacaoProcessoChartDTO> topDezAssuntos = new ArrayList<>();

	private List<TotalizacaoProcessoChartDTO> topDezLocais = new ArrayList<>();

	private List<TotalizacaoProcessoChartDTO> termometro = new ArrayList<>();

	private List<TotalizacaoProcessoChartDTO> origemOcorrencia = new ArrayList<>();

	private List<TotalizacaoProcessoAgrupadoDTO> locais = new ArrayList<>();

	private List<TotalizacaoProcessoAgrupadoDTO> assuntos = new ArrayList<>();

	private List<TotalizacaoProcessoAgrupadoDTO> bairros = new ArrayList<>();

	private List<TotalizacaoProcessoAgrupadoDTO> ocorrencias = new ArrayList<>();

	private String filtrosUtilizados;

	/**
	 * Defaults to false only via the no-argument constructor; the all-args constructor stores
	 * whatever it is given.
	 */
	private Boolean quebraPagina = Boolean.FALSE;

	private String detalhamentoEmitir;

	private String graficosEmitir;
}
