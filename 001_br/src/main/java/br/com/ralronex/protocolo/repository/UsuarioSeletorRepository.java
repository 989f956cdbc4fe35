/*
 * Repository for UsuarioSeletor links keyed by UsuarioSeletorPK, fetching a user's seletor links
 * by entity or by id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioSeletor;
import br.com.ralronex.protocolo.domain.UsuarioSeletorPK;

import java.util.List;

public interface UsuarioSeletorRepository extends CrudRepository<UsuarioSeletor, UsuarioSeletorPK> {
    List<UsuarioSeletor> findByIdUsuario(Usuario usuario);
    /**
     * Reaches id.usuario.id, so callers holding only the user's String id avoid loading the
     * Usuario.
     */
    List<UsuarioSeletor> findByIdUsuarioId(String usuario);
}
