/*
 * A plain enum of two constants, REQUERENTE and RESPONSAVEL, whose ordinals follow declaration
 * order.
 */
package br.com.ralronex.protocolo.domain;

public enum TipoInteresseEnum {
    REQUERENTE, RESPONSAVEL;
}
