/*
 * Repository for Usuario keyed by its String id, with lookups by Keycloak id, CPF and entity
 * membership.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Usuario;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface UsuarioRepository extends CrudRepository<Usuario, String> {
    Boolean existsByIdKeycloak(String idKeycloak);

    List<Usuario> findByCpf(String cpf);

    /**
     * Underscores fix the path entidades.id.entidade, matching users with a link to the given
     * Entidade.
     */
    List<Usuario> findByEntidades_Id_Entidade(Entidade entidade);
}
