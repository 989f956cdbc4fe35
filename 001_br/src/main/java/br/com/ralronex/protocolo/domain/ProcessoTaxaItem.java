/*
 * Describes one line of a process fee: quantity, original quantity, value, description and the fee
 * service id. Each line keeps a link back to its fee through idProcessoTaxa. Equality uses only
 * id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "PROCESSO_TAXAS_ITEM")
public class ProcessoTaxaItem {

    @Id
    @EloSequence
    private Long id;

    private BigDecimal quantidade;

    @Column(name = "quantidadeoriginal")
    private BigDecimal quantidadeOriginal;

    @Column(name = "valor")
    private BigDecimal valor;

    private String descricao;

    @Column(name = "idservicotaxa")
    private Long idServicoTaxa;

    @Column(name = "idprocessotaxa")
    private Long idProcessoTaxa;

    /**
     * Leaves id and idProcessoTaxa null, to be filled later by the caller or by persistence.
     */
    public ProcessoTaxaItem(BigDecimal quantidade, BigDecimal quantidadeOriginal, Long idServicoTaxa, BigDecimal valor, String descricao) {
        this.quantidade = quantidade;
        this.quantidadeOriginal = quantidadeOriginal;
        this.idServicoTaxa = idServicoTaxa;
        this.valor = valor;
        this.descricao = descricao;
    }

    /**
     * The no-argument constructor JPA needs to instantiate rows. It leaves every field null.
     */
    public ProcessoTaxaItem() {}

}
