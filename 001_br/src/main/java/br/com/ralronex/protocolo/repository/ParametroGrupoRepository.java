/*
 * Repository for ParametroGrupo keyed by Long, built on the project's ReadOnlyRepository base
 * instead of its CrudRepository.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.protocolo.domain.ParametroGrupo;

public interface ParametroGrupoRepository extends ReadOnlyRepository<ParametroGrupo, Long> {

}
