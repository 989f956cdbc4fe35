/*
 * Pairs one debt id with a list of installment numbers, with Lombok-generated accessors.
 */
package br.com.ralronex.protocolo.dto;

import java.util.List;

import lombok.Data;

@Data
public class BoletoRequestTributosDTO {
    private Long idDebito;
    private List<Integer> parcelas;
}
