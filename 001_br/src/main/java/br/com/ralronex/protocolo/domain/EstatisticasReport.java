/*
 * Report dataset combining per-group monthly counts, annual groupings and two year values. Both
 * lists start empty, so adding to them needs no null check unless a setter replaces them with
 * null.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.fluent.dataset.DatasetRecord;
import br.com.ralronex.protocolo.dto.AgrupamentoAnualProcessoDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EstatisticasReport implements DatasetRecord {

	private List<EstatisticasProcessoGrupo> estatisticas = new ArrayList<>();
	private List<AgrupamentoAnualProcessoDTO> agrupamentos = new ArrayList<>();
	private Long anoUm;
	private Long anoDois;

}
