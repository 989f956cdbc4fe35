/*
 * Holds the names of messaging topics and queues as string constants: one integration-entries
 * topic, five per-source integration queues, and four topic/queue pairs. Other code reads the
 * names directly; for example, the liquidation DTO returns the RH queue name as its aggregate
 * type.
 */
package br.com.ralronex.custos;

public final class CustosExchanges {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private CustosExchanges() {
        // Util
    }

    // =============================
    // ============ Topic ==========
    // =============================
    public static final String CUSTOS_LANC_INTEGRACAO_TOPIC = "CUSTOS_LANCAMENTOS_INTEGRACAO";

    // =============================
    // ============ Queue ==========
    // =============================
    public static final String CUSTOS_LANC_INTEGRACAO_ALMOXARIFADO = "ALMOXARIFADO_LANCAMENTOS_INTEGRACAO_QUEUE_OXY_CUSTOS";
    /**
     * LancamentoIntegracaoCustosDTO returns this as its aggregate type, so changing the value
     * changes what those events report.
     */
    public static final String CUSTOS_LANC_INTEGRACAO_RH = "RH_LANCAMENTOS_INTEGRACAO_QUEUE_OXY_CUSTOS";
    public static final String CUSTOS_LANC_INTEGRACAO_FROTAS = "FROTAS_LANCAMENTOS_INTEGRACAO_QUEUE_OXY_CUSTOS";
    public static final String CUSTOS_LANC_INTEGRACAO_PATRIMONIO = "PATRIMONIO_LANCAMENTOS_INTEGRACAO_QUEUE_OXY_CUSTOS";
    public static final String CUSTOS_LANC_INTEGRACAO_LIQ_CONTABIL = "CONTABILIDADE_LANCAMENTOS_INTEGRACAO_LIQUIDACAO_QUEUE_OXY_CUSTOS";

    /**
     * Each queue below is named after its topic plus the suffix _QUEUE_OXY_CONTABILIDADE.
     */
    public static final String CUSTOS_ALOCADOR_TOPIC = "OXY_CUSTOS_ALOCADOR";
    public static final String CUSTOS_ALOCADOR_QUEUE = "OXY_CUSTOS_ALOCADOR_QUEUE_OXY_CONTABILIDADE";

    public static final String CUSTOS_CENTRO_CUSTO_TOPIC = "OXY_CUSTOS_CENTRO_CUSTO";
    public static final String CUSTOS_CENTRO_CUSTO_QUEUE = "OXY_CUSTOS_CENTRO_CUSTO_QUEUE_OXY_CONTABILIDADE";

    public static final String CUSTOS_OBJETO_CUSTO_TOPIC = "OXY_CUSTOS_OBJETO_CUSTO";
    public static final String CUSTOS_OBJETO_CUSTO_QUEUE = "OXY_CUSTOS_OBJETO_CUSTO_QUEUE_OXY_CONTABILIDADE";

    public static final String CUSTOS_CENTROXOBJETO_TOPIC = "OXY_CUSTOS_CENTRO_CUSTOXOBJETO_CUSTO";
    public static final String CUSTOS_CENTROXOBJETO_QUEUE = "OXY_CUSTOS_CENTRO_CUSTOXOBJETO_CUSTO_QUEUE_OXY_CONTABILIDADE";

}
