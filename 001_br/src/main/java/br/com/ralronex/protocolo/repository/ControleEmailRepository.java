/*
 * CRUD repository for ControleEmail entities keyed by the composite ControleEmailPK; it adds no
 * queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ControleEmail;
import br.com.ralronex.protocolo.domain.ControleEmailPK;

public interface ControleEmailRepository extends CrudRepository<ControleEmail, ControleEmailPK> {
}
