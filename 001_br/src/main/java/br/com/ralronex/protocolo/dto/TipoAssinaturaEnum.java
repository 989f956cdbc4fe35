/*
 * Lists the two signature kinds, digital and electronic.
 */
package br.com.ralronex.protocolo.dto;

public enum TipoAssinaturaEnum {

    DIGITAL, ELETRONICA;

}
