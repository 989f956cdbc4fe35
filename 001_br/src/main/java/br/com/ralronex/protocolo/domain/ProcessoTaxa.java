/*
 * Holds a fee billed for a process: the debt id, the current payment slip (boleto) id with its due
 * date and print URL, and the fee's items. gerarTaxaProcesso creates a fee from a debt and a slip.
 * atualizarProcessoTaxa later swaps in a new slip and keeps the same debt. Equality uses only id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.protocolo.dto.BoletoTributosDTO;
import br.com.ralronex.protocolo.dto.DebitoTributosDTO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "PROCESSO_TAXAS")
public class ProcessoTaxa {

    @Id
    @EloSequence
    private Long id;

    @Column(name = "data_vencimento")
    private LocalDate dataVencimento;

    private Long idDebito;

    private Long idBoleto;

    @Length(max = 1000)
    private String parcelas;

    @Length(max = 1000)
    @Column(name = "url_boleto")
    private String urlBoleto;

    /**
     * Items load lazily, and every operation on the fee cascades to them. The IDPROCESSOTAXA
     * foreign key lives on the item table.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "IDPROCESSOTAXA")
    private List<ProcessoTaxaItem> itens = new ArrayList<>();

    /**
     * Copies three fields from the slip and the id from the debt. parcelas stays null and itens
     * stays empty.
     */
    public static ProcessoTaxa gerarTaxaProcesso(DebitoTributosDTO debito, BoletoTributosDTO boleto) {
        ProcessoTaxa processoTaxa = new ProcessoTaxa();
        processoTaxa.setDataVencimento(boleto.getDataVencimento());
        processoTaxa.setIdBoleto(boleto.getId());
        processoTaxa.setUrlBoleto(boleto.getUrlImpressao());
        processoTaxa.setIdDebito(debito.getIdDebito());
        return processoTaxa;
    }

    /**
     * Replaces the three slip fields and leaves idDebito, parcelas and itens as they were.
     */
    public void atualizarProcessoTaxa(BoletoTributosDTO newBoleto) {
        this.setDataVencimento(newBoleto.getDataVencimento());
        this.setIdBoleto(newBoleto.getId());
        this.setUrlBoleto(newBoleto.getUrlImpressao());
    }

}
