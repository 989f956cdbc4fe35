/*
 * Repository for UnidadeOrcamentaria keyed by the composite UnidadeOrcamentariaPK, declaring no
 * queries beyond those inherited from CrudRepository.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentaria;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentariaPK;

import org.springframework.stereotype.Repository;

@Repository
public interface UnidadeOrcamentariaRepository extends CrudRepository<UnidadeOrcamentaria, UnidadeOrcamentariaPK> {
}
