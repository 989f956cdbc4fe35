/*
 * Groups a subject's fees with its payment term and debt. It also flattens a fee list into a
 * pipe-separated receita string.
 */
package br.com.ralronex.protocolo.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class TaxaAssuntoTributosDTO {

    private Long prazoPagamento;
    private Long divida;
    private String descricao;
    private List<TaxaServicoDTO> taxas = new ArrayList<>();

    // Each entry: tributo|valor total (decimal comma)|0|0|0|0;
    public String getReceitaLista(List<TaxaServicoDTO> taxasServicos) {
        String listString = taxasServicos.stream().map(taxaServico -> {
            StringBuilder builder = new StringBuilder()
                .append(taxaServico.getTributo())
                .append('|')
                .append(taxaServico.getValor().multiply(taxaServico.getQuantidade()).toString().replace(".", ","));
            return builder.toString();
        }).collect(Collectors.joining("|0|0|0|0;"));
        return listString.concat("|0|0|0|0;");
    }

}
