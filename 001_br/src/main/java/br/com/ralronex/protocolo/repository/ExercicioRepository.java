/*
 * Declares lookups of exercises by the entity held in the composite key plus an open flag. The
 * second form orders results by the key's exercise field, highest first.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Exercicio;
import br.com.ralronex.protocolo.domain.ExercicioPK;

import java.util.List;

public interface ExercicioRepository extends CrudRepository<Exercicio, ExercicioPK> {

    List<Exercicio> findByIdEntidadeAndAberto(Entidade entidade, Boolean aberto);

    List<Exercicio> findByIdEntidadeAndAbertoOrderByIdExercicioDesc(Entidade entidade, Boolean aberto);

}
