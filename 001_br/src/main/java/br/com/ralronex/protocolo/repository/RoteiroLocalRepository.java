/*
 * Stores RoteiroLocal entries. Its one query returns the stops of a roteiro within one entidade,
 * in ascending sequencia order, for following the route step by step.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Roteiro;
import br.com.ralronex.protocolo.domain.RoteiroLocal;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface RoteiroLocalRepository extends CrudRepository<RoteiroLocal, Long> {

    List<RoteiroLocal> findByEntidadeAndRoteiroOrderBySequencia(final Entidade entidade,
                                                                final Roteiro roteiro);


}
