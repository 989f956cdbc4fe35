/*
 * Custom fragment mixed into EntidadeRepository, declaring a lookup of the principal Entidade.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.Entidade;

public interface EntidadeCustomRepository {

    Entidade findEntidadePrincipal();

}
