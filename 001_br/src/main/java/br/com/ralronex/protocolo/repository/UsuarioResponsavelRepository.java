/*
 * Repository for UsuarioResponsavel keyed by a String id, adding no queries of its own.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.UsuarioResponsavel;

import org.springframework.stereotype.Repository;

@Repository
public interface UsuarioResponsavelRepository extends CrudRepository<UsuarioResponsavel, String> {
}
