/*
 * Spring-managed CRUD repository for Gerencia entities keyed by the composite GerenciaPK, with no
 * extra queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Gerencia;
import br.com.ralronex.protocolo.domain.GerenciaPK;

import org.springframework.stereotype.Repository;

@Repository
public interface GerenciaRepository extends CrudRepository<Gerencia, GerenciaPK> {

}
