/*
 * Fixed set of eleven integration identifiers, ending with OUTRA.
 */
package br.com.ralronex.adm.enums;

public enum DetalheConfiguracaoIntegracaoEnum {

    BLL,
    BNC,
    LICITANET,
    COMPRASNET,
    COMPRASBR,
    COMPRAS_PUBLICAS,
    BBMNET,
    BANRISUL,
    LICITAR,
    BB,
    OUTRA

}
