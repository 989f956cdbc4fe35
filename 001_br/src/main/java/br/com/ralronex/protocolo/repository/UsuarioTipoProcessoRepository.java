/*
 * Repository for UsuarioTipoProcesso links keyed by UsuarioTipoProcessoPK, listing a user's
 * process types by user id or entity.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcesso;
import br.com.ralronex.protocolo.domain.UsuarioTipoProcessoPK;

import java.util.List;

public interface UsuarioTipoProcessoRepository extends CrudRepository<UsuarioTipoProcesso, UsuarioTipoProcessoPK> {
    /**
     * Both finders filter on the embedded id.usuario, by its String id here and by the entity on
     * the next line.
     */
    List<UsuarioTipoProcesso> findByIdUsuarioId(String usuario);
    List<UsuarioTipoProcesso> findByIdUsuario(Usuario usuario);
}
