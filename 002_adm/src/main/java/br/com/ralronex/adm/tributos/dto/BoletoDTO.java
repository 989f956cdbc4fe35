package br.com.ralronex.adm.tributos.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * DTO de resposta para o DTO simplificado de requerimento do E-tributos
 */
@Data
public class BoletoDTO {

    /**
     * Boxed types, so these are null when the response omits them.
     */
    private Boolean pago;
    private BigDecimal valorBloqueto;
}
