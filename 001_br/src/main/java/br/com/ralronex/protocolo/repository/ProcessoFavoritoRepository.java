/*
 * Lists a user's ProcessoFavorito rows through the usuario id inside the ProcessoFavoritoPK
 * composite key.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ProcessoFavorito;
import br.com.ralronex.protocolo.domain.ProcessoFavoritoPK;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoFavoritoRepository extends CrudRepository<ProcessoFavorito, ProcessoFavoritoPK> {

    /**
     * The IdUsuarioId path walks id, then usuario, then its id.
     */
    List<ProcessoFavorito> findAllByIdUsuarioId(String usuarioId);

}
