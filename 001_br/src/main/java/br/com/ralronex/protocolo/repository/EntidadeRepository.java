/*
 * CRUD repository for Entidade that also carries EntidadeCustomRepository's method, plus a lookup
 * of the first entity with a given entidadeConsole UUID.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;

import java.util.UUID;

public interface EntidadeRepository extends CrudRepository<Entidade, Long>, EntidadeCustomRepository {

    Entidade findFirstByEntidadeConsole(UUID entidadeConsole);

}
