/*
 * Plain data holder grouping one record's header fields, money totals and three detail lists, with
 * Lombok generating accessors, equals, hashCode and toString.
 */
package br.com.ralronex.almoxarifado.dto;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ConferenciaEmpenhoDTO {

    private Long empenhoId;
    private Long empenhoAno;
    private Long empenhoNumero;
    private LocalDate empenhoData;
    private Long credor;
    private String nomeCredor;
    private String cnpjCpfCredor;
    private LocalDate dataMovimentacaoEntrada;

    private BigDecimal valorEmpenho;
    private BigDecimal valorLiquidacao;
    private BigDecimal valorMovimentacao;
    private BigDecimal valorAnulacao;
    private BigDecimal valorLiquido;
    private BigDecimal valorGastosFrotas;

    private String unidadeOrcamentaria;
    private String despesa;

    /**
     * Lists start empty rather than null, so rows can be added right after construction, though a
     * setter can still replace them with null.
     */
    private List<LiqMov> liquidacoes = new ArrayList<>();
    private List<LiqMov> movimentacoes = new ArrayList<>();
    private List<ConferenciaEmpenhoItemDTO> itens = new ArrayList<>();

    /**
     * Shared row shape used by both liquidacoes and movimentacoes.
     */
    @Data
    public static class LiqMov {
        private Long id;
        private Long numero;
        private LocalDate data;
        private BigDecimal valorTotal;
    }
}
