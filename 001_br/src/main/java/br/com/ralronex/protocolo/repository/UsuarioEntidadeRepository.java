/*
 * Repository for UsuarioEntidade links keyed by UsuarioEntidadePK, finding a user's links through
 * the embedded id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.UsuarioEntidade;
import br.com.ralronex.protocolo.domain.UsuarioEntidadePK;

import java.util.List;

public interface UsuarioEntidadeRepository extends CrudRepository<UsuarioEntidade, UsuarioEntidadePK> {

    /**
     * Traverses id.usuario.id, so it matches the user's String id.
     */
    List<UsuarioEntidade> findByIdUsuarioId(final String usuarioId);

}
