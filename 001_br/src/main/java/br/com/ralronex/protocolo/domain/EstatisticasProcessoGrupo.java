/*
 * Dataset row holding the process count for one group in one month.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.fluent.dataset.DatasetRecord;

import lombok.Data;

@Data
public class EstatisticasProcessoGrupo implements DatasetRecord {

	private String grupo;
	private String mes;
	private Long processos;

}
