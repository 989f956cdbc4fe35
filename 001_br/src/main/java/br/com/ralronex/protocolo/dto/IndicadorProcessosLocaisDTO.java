/*
 * Holds three Long values; the all-args constructor takes them in field order: id, processosLocal,
 * processosReceber.
 */
package br.com.ralronex.protocolo.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IndicadorProcessosLocaisDTO {
    private Long id;
    private Long processosLocal;
    private Long processosReceber;
}
