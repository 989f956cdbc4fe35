/*
 * Four kinds of internal notice returned by AvisosInternos.getTipo.
 */
package br.com.ralronex.adm.enums;

public enum AvisosInternosTipo {

    INFO,
    SUCCESS,
    ERROR,
    WARNING

}
