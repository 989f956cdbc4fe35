/*
 * Declares one query for grouped process data of one entity between an initial and a final
 * exercicio, with the grouping chosen by a TipoAgrupamentoAnualProcesso value.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.dto.AgrupamentoAnualProcessoDTO;
import br.com.ralronex.protocolo.enums.TipoAgrupamentoAnualProcesso;

import java.util.List;

public interface AgrupamentoAnualProcessoRepository {
    List<AgrupamentoAnualProcessoDTO> findAgrupamentoByEntidadeAndExercicios(TipoAgrupamentoAnualProcesso tipoAgrupamento, Long entidadeId, Long exercicioInicial, Long exercicioFinal);
}
