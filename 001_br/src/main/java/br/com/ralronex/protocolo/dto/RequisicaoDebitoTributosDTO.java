/*
 * Holds the fields of a tax debit request and builds its free-text observation from a process and
 * its fees. montarObservacao writes a process header, an optional line of property data, one line
 * per fee and a final total, using isEmptyOrNull to skip blank property fields.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.domain.Processo;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import lombok.Data;

@Data
public class RequisicaoDebitoTributosDTO {

    private Long entidade;
    private Long exercicio;
    private Long tipoCadastro;
    private Long cadastroGeral;
    private Long guiaRecolhimento;
    private Long subDivida;
    private String receitaLista;
    /**
     * Both dates are read and written as yyyy-MM-dd strings in JSON.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    private LocalDate dataLancamento;
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    private LocalDate dataVencimento;
    private BigDecimal valorPrincipal;
    private String telaOrigemDebito;
    private String observacao;

    /**
     * The process id and subject, and each fee's quantity and value, are dereferenced without
     * checks, so none may be null.
     */
    public static String montarObservacao(Processo processo, List<TaxaServicoDTO> taxas) {
        StringBuilder builderObservacao = new StringBuilder()
            .append(String.format("Processo %d/%d \n", processo.getId().getNumero(), processo.getId().getAno()))
            .append(String.format("Assunto: %s \n", processo.getAssunto().getDescricao()))
            .append(String.format("Senha do processo: %s \n", processo.getSenhaInternet()));

        StringBuilder dadosImobiliarios = new StringBuilder();
        if(!isEmptyOrNull(processo.getZona())) {
            dadosImobiliarios.append(String.format("Zona: %s ", processo.getZona()));
        }
        if(!isEmptyOrNull(processo.getQuadra())) {
            dadosImobiliarios.append(String.format("Quadra: %s ", processo.getQuadra()));
        }
        if(!isEmptyOrNull(processo.getData())) {
            dadosImobiliarios.append(String.format("Lote: %s ", processo.getData()));
        }
        if(!isEmptyOrNull(processo.getCadastro())) {
            dadosImobiliarios.append(String.format("Cadastro: %s ", processo.getCadastro()));
        }
        // The line break is added only when at least one property field was written, so a process
        // without property data gets no blank line.
        if (!dadosImobiliarios.toString().isEmpty()) {
            dadosImobiliarios.append(System.lineSeparator());
        }
        builderObservacao.append(dadosImobiliarios)
            .append("Taxas: \n");

        taxas.forEach(taxa ->  builderObservacao.append(String.format("%s - Valor unitário: R$ %.2f - Quantidade: %.2f - Valor total: R$ %.2f \n",
            taxa.getDescricao(), taxa.getValor(), taxa.getQuantidade(), taxa.getQuantidade().multiply(taxa.getValor()))));

        // The total recomputes each line's quantity times value, and an empty fee list reduces to
        // zero. For example, fees of 2 × 10.50 and 1 × 5 give 26.00, printed with the default
        // locale's decimal mark.
        BigDecimal totalTaxas = taxas.stream()
            .map(taxa -> taxa.getQuantidade().multiply(taxa.getValor()))
            .reduce((x, y) -> x.add(y))
            .orElse(BigDecimal.ZERO);

        return builderObservacao.append(String.format("Valor total: R$ %.2f", totalTaxas)).toString();
    }

    /**
     * Counts null, or any object whose text form is empty, as blank.
     */
    private static Boolean isEmptyOrNull(Object o) {
        return Objects.isNull(o) || o.toString().isEmpty();
    }
}
