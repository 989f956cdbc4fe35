/*
 * Stores Situacao records keyed by Long, using only the inherited CRUD operations.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Situacao;

import org.springframework.stereotype.Repository;

@Repository
public interface SituacaoRepository extends CrudRepository<Situacao, Long> {
}
