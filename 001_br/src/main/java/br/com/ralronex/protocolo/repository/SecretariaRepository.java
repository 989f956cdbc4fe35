/*
 * Stores Secretaria records under the composite SecretariaPK, using only the inherited CRUD
 * operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Secretaria;
import br.com.ralronex.protocolo.domain.SecretariaPK;

import org.springframework.stereotype.Repository;

@Repository
public interface SecretariaRepository extends CrudRepository<Secretaria, SecretariaPK> {

}
