/*
 * Lombok @Data holder for four ProcessoContagemMesAnoDatasetRecord lists: anoUm and anoDois, plus
 * archived counterparts for the same two slots.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.report.datasetrecord.ProcessoContagemMesAnoDatasetRecord;

import java.util.List;

import lombok.Data;

@Data
public class ProcessoContagemMesAnoDTO {
    /**
     * None of the four lists has an initializer, so each stays null until its setter is called.
     */
    private List<ProcessoContagemMesAnoDatasetRecord> anoUm;
    private List<ProcessoContagemMesAnoDatasetRecord> anoDois;

    private List<ProcessoContagemMesAnoDatasetRecord> arquivadosAnoUm;
    private List<ProcessoContagemMesAnoDatasetRecord> arquivadosAnoDois;

}
