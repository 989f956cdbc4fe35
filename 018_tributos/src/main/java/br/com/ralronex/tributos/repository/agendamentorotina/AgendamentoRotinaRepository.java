/*
 * Declares the Spring repository bean for AgendamentoRotina entities with Long keys, adding
 * nothing beyond the inherited CrudRepository operations.
 */
package br.com.ralronex.tributos.repository.agendamentorotina;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.tributos.domain.agendamentorotina.AgendamentoRotina;

import org.springframework.stereotype.Repository;

@Repository
public interface AgendamentoRotinaRepository extends CrudRepository<AgendamentoRotina, Long> {
}
