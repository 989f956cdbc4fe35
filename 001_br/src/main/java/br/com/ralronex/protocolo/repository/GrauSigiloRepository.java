/*
 * Spring-managed CRUD repository for GrauSigilo entities with Long ids and no extra queries.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.GrauSigilo;

import org.springframework.stereotype.Repository;

@Repository
public interface GrauSigiloRepository extends CrudRepository<GrauSigilo, Long> {

}
