/*
 * Carries one liquidation's numbers, date, amount and cost data as an outbox event payload,
 * identified by idLiquidacao. Equality also uses only idLiquidacao. getDataLancamento derives the
 * posting date from the liquidation date and the cost month, and the aggregate type is left out of
 * JSON.
 */
package br.com.ralronex.custos.client.dto;

import br.com.ralronex.custos.CustosExchanges;
import br.com.ralronex.outbox.domain.EntityEvent;
import br.com.ralronex.outbox.domain.Payload;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(of = "idLiquidacao")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LancamentoIntegracaoCustosDTO implements EntityEvent<Long>, Payload {

    private Long idLiquidacao;
    private Long numeroLiquidacao;
    private Long exercicioLiquidacao;
    private Long numeroEmpenho;
    private Long exercicioEmpenho;
    private LocalDate dataLiquidacao;
    private BigDecimal valor;
    private LiquidacaoCustoDTO liquidacaoCusto;

    public String getNumeroLiquidacaoEmpenhoFormatado() {
        // With %d, a null number prints as "null" instead of failing.
        return String.format("Liquidacao: %d/%d - Empenho: %d/%d", numeroLiquidacao, exercicioLiquidacao, numeroEmpenho, exercicioEmpenho);
    }

    /**
     * Keeps the liquidation date when its month equals the cost month. Otherwise it returns day 1
     * of the cost month in the liquidation's year: 15 March with month 3 stays, and with month 5
     * it gives 1 May. Both fields and getMes must be non-null, and a month outside 1 to 12 makes
     * LocalDate.of throw.
     */
    public LocalDate getDataLancamento() {
        // se a data de liquidacao esta no mesmo mes que o mes de liquidacao custo, entao considerar a data da liquidacao mesmo
        int mesLiquidacaoCusto = liquidacaoCusto.getMes().intValue();
        if (dataLiquidacao.getMonthValue() == mesLiquidacaoCusto) {
            return dataLiquidacao;
        }

        // retornar a data base como o primeiro dia do mes
        return LocalDate.of(dataLiquidacao.getYear(), mesLiquidacaoCusto, 1);
    }

    @Override
    public Long getId() {
        return this.idLiquidacao;
    }

    /**
     * Kept out of serialized JSON, so the constant name does not travel with the payload fields.
     */
    @JsonIgnore
    public String getAggregateType() {
        return CustosExchanges.CUSTOS_LANC_INTEGRACAO_RH;
    }
}
