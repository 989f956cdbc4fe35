/*
 * One item with a required description and amount; equality and hashing use only the description,
 * so same-description items with different amounts count as equal.
 */
package br.com.ralronex.custos.client.dto;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(of = "descricao")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class IntegracaoFolhaCustosItemDTO {

    @NotNull
    private String descricao;

    @NotNull
    private BigDecimal valor;
}
