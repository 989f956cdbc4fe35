/*
 * Declares the twelve constants that identify an integration target, the last being OUTRA.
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
  CANAL_COMPRAS_BRASIL,
  OUTRA
}
