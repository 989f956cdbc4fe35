/*
 * Holds an id and three BigDecimal amounts; Lombok generates accessors, equals, hashCode, toString
 * and an empty constructor.
 */
package br.com.ralronex.almoxarifado.dto;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SaldoEmpenhoFrotasDTO {

    /**
     * All fields stay null after the no-arg constructor until their setters are called.
     */
    private Long empenhoId;
    private BigDecimal valorEmpenho;
    private BigDecimal valorLiquidacao;
    private BigDecimal valorGastosFrotas;

}
