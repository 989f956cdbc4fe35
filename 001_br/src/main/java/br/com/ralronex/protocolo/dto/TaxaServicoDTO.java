/*
 * Describes one service fee. Equality and hashing use only the id.
 */
package br.com.ralronex.protocolo.dto;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = {"id"})
public class TaxaServicoDTO {

    private Long id;
    private String descricao;
    private String tributo;
    private BigDecimal quantidade;
    private BigDecimal valor;

    // True when this quantity is at least the argument's. compareTo ignores scale, so 2 and 2.00
    // compare as equal.
    public Boolean isQuantidadeValida(TaxaServicoDTO taxa) {
        return getQuantidade().compareTo(taxa.getQuantidade()) == 0 || getQuantidade().compareTo(taxa.getQuantidade()) == 1;
    }

}
