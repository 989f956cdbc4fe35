/*
 * Repository for UsuarioLocal links between users and locals, plus the paged custom query from
 * UsuarioLocalRepositoryCustom. The JPQL methods build UsuarioPermissaoLocalDTO rows directly,
 * always passing an empty string as idMask. Two of them also admit users through the
 * UsuarioEntidade.alteraTodosProc flag.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioLocalPK;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UsuarioLocalRepository extends CrudRepository<UsuarioLocal, UsuarioLocalPK>, UsuarioLocalRepositoryCustom {
    /**
     * Three derived finders on the embedded id, by user entity, by user id string or by local.
     */
    List<UsuarioLocal> findByIdUsuario(Usuario usuario);
    List<UsuarioLocal> findByIdUsuarioId(String usuario);
    List<UsuarioLocal> findByIdLocal(Local local);

    /**
     * Each user appears when linked to the given local through UsuarioLocal. A user may also
     * appear when their UsuarioEntidade for the local's entity has alteraTodosProc true, but only
     * if naoCarregaAdministradores is false. Local is joined only on the parameters, so an unknown
     * local/entity pair gives an empty list. Left joins keep users with one link and not the
     * other, and distinct collapses repeats.
     */
    @Query("  select distinct new br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO(u.id, '' as idMask, u.nome, u.ativo, ue.alteraTodosProc, u.cpf) " +
            " from Usuario u " +
            " join Local l on l.id.id = :local and l.id.entidade.id = :entidade " +
            "left join UsuarioLocal ul " +
            " on u.id = ul.id.usuario.id and ul.id.local.id = l.id " +
            "left join UsuarioEntidade ue " +
            " on u.id = ue.id.usuario.id and ue.id.entidade.id = l.id.entidade.id " +
            "where  ul.id.usuario is not null " +
            " or (ue.alteraTodosProc = true AND :naoCarregaAdministradores = false)")
    List<UsuarioPermissaoLocalDTO> findAllByLocalAndAlteraTodosProcessos(@Param("local") final Long local, @Param("entidade") final Long entidade, @Param("naoCarregaAdministradores") final Boolean naoCarregaAdministradores);

    /**
     * Entity-wide variant. The UsuarioLocal join matches on user only, so a link to any local
     * qualifies a user. alteraTodosProc true for this entity qualifies a user with no flag
     * parameter. ue.alteraTodosProc is null in the DTO for users without a UsuarioEntidade row for
     * the entity.
     */
    @Query("select distinct new br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO(u.id, '' as idMask, u.nome, u.ativo, ue.alteraTodosProc, u.cpf)" +
            " from Usuario u " +
            " join Entidade e on e.id = :entidade" +
            " left join UsuarioLocal ul " +
            " on u.id = ul.id.usuario.id    " +
            " left join UsuarioEntidade ue  " +
            " on u.id = ue.id.usuario.id and ue.id.entidade.id = e.id  " +
            "where  ul.id.usuario is not null  " +
            " or ue.alteraTodosProc = true")
    List<UsuarioPermissaoLocalDTO> findAllByEntidadeAndAlteraTodosProcessos(@Param("entidade") final Long entidade);

    /**
     * Inner join admits only users linked to the given local. UsuarioEntidade is left-joined on
     * the local's entity solely to fill alteraTodosProc, and rows are sorted by user name.
     */
    @Query("  select distinct new br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO(u.id, '' as idMask, u.nome, u.ativo, ue.alteraTodosProc, u.cpf) " +
            " from Usuario u " +
            " join UsuarioLocal ul  " +
            "   on u.id = ul.id.usuario.id " +
            " and ul.id.local.id.id = :local " +
            " and ul.id.local.id.entidade.id = :entidade" +
            " left join UsuarioEntidade ue " +
            " on u.id = ue.id.usuario.id " +
            " and ul.id.local.id.entidade.id = ue.id.entidade.id" +
            " order by u.nome asc")
    List<UsuarioPermissaoLocalDTO> findAllUsuariosByLocal(@Param("local") final Long local, @Param("entidade") final Long entidade);


}
