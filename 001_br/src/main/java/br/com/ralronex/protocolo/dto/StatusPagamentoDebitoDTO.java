/*
 * Carries a payment status description and the slip-paid flag.
 */
package br.com.ralronex.protocolo.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StatusPagamentoDebitoDTO {

    private String descricao;
    private Boolean boletoPago;

}
