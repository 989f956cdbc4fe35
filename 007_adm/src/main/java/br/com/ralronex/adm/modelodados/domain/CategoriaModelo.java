/*
 * Lists the categories a data template can belong to. ModeloDados stores the chosen constant by
 * name, so renaming or removing one makes saved rows fail to load, while reordering is harmless.
 */
package br.com.ralronex.adm.modelodados.domain;

public enum CategoriaModelo {
    LICITACAO,
    ATA,
    PREGAO,
    BEM,
    ANEXO,
    CONTRATO,
    HOMOLOGACAO,
    HOMOLOGACAO_INDIVIDUAL,
    ADITIVO,
    PEDIDO_COMPRA,
    OBRAS,
    ACOMPANHAMENTO,
    FROTAS,
    ADJUDICACAO,
    PROCESSO_ADM,
    CERTIFICADO_REGISTRO_CADASTRAL,
    PARECER,
    MURAL,
    COTACAO,
    PCA,
    REGULAMENTACAO,
    CONTROLE_AMOSTRAS,
    AUTORIZACAO_ORDEM_FORNECIMENTO,
    TRANSFERENCIA,
    TERMO,
    TERMOS,
    MOVIMENTO,
    MANUTENCAO,
    MOVIMENTACAO_CADASTRAL,
    REQUISICAO_EXTRA,
    INTERVENCAO_MEDICAO
}
