/*
 * Pairs a cost-centre DTO with a Boolean permission flag that may be null.
 */
package br.com.ralronex.custos.client.dto;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CentroCustoUsuarioDTO {

    private CentroCustoDTO centroCustoDTO;

    private Boolean hasPermissao;
}
