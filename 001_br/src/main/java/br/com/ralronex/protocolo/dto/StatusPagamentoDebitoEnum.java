/*
 * Defines three payment statuses, each pairing a fixed text with a paid flag. toStatusPagamentoDTO
 * copies them into a new transfer object on each call.
 */
package br.com.ralronex.protocolo.dto;

public enum StatusPagamentoDebitoEnum {

    PAGAMENTO_NAO_REALIZADO("Pagamento não realizado", Boolean.FALSE),
    PAGAMENTO_REALIZADO("Pagamento realizado", Boolean.TRUE),
    /**
     * DESCONHECIDO also reports false, so the flag alone cannot tell it from an unpaid debit.
     */
    DESCONHECIDO("Status pagamento desconhecido", Boolean.FALSE);

    private final String descricao;
    private final Boolean boletoPago;

    StatusPagamentoDebitoEnum(String descricao, Boolean boletoPago) {
        this.descricao = descricao;
        this.boletoPago = boletoPago;
    }

    public StatusPagamentoDebitoDTO toStatusPagamentoDTO() {
        return new StatusPagamentoDebitoDTO(descricao, boletoPago);
    }

    public String getDescricao() {
        return descricao;
    }

    public Boolean getBoletoPago() {
        return boletoPago;
    }

}
