/*
 * Spring-managed CRUD repository for Diretoria entities keyed by the composite DiretoriaPK,
 * declaring no queries of its own.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Diretoria;
import br.com.ralronex.protocolo.domain.DiretoriaPK;

import org.springframework.stereotype.Repository;

@Repository
public interface DiretoriaRepository extends CrudRepository<Diretoria, DiretoriaPK> {

}
