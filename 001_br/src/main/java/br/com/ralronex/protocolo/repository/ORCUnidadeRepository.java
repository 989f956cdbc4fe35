/*
 * Spring Data repository giving persistence access to ORCUnidade entities keyed by Long ids.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ORCUnidade;

public interface ORCUnidadeRepository extends CrudRepository<ORCUnidade, Long> {

}
