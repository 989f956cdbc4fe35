/*
 * Adds a grouping choice and a print flag to the inherited filters; this class's all-args
 * constructor covers only these two fields.
 */
package br.com.ralronex.protocolo.web.controller.params;

import br.com.ralronex.protocolo.enums.TipoAgrupamentoAnualProcesso;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RelatorioEstatisticasProcessoParams extends RelatorioContagemMesAnoParams {

    private TipoAgrupamentoAnualProcesso tipoAgrupamentoAnualProcesso;
    /**
     * Starts as FALSE only through the no-args constructor; the all-args constructor can set it to
     * null.
     */
    private Boolean imprimeAgrupamento = Boolean.FALSE;

}
