/*
 * CRUD repository for Caixa entities keyed by the composite CaixaPK, with no queries of its own.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Caixa;
import br.com.ralronex.protocolo.domain.CaixaPK;

public interface CaixaRepository extends CrudRepository<Caixa, CaixaPK> {

}
