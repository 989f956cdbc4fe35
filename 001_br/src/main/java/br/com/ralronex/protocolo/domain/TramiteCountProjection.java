/*
 * Read-only projection pairing a Funcao with a Long total.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.dto.Funcao;

public interface TramiteCountProjection {

    Funcao getFuncao();

    Long getTotal();

}
