/*
 * Lombok @Data bean whose @AllArgsConstructor requires all four Long values.
 */
package br.com.ralronex.protocolo.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ProcessoReferenciaDTO {

    /**
     * Declaration order sets the constructor's parameter order (entidade, tipo, numero, ano), so
     * reordering these fields changes which argument lands where.
     */
    private Long entidade;
    private Long tipo;
    private Long numero;
    private Long ano;

}
