/*
 * CRUD service for process favourites keyed by ProcessoFavoritoPK. It narrows the inherited
 * repository so the per-user lookup can be called.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.ProcessoFavorito;
import br.com.ralronex.protocolo.domain.ProcessoFavoritoPK;
import br.com.ralronex.protocolo.repository.ProcessoFavoritoRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ProcessoFavoritoService extends CrudService<ProcessoFavorito, ProcessoFavoritoPK> {
  @Override
  public ProcessoFavoritoRepository getCrudRepository() {
    // The cast holds only if the repository supplied to CrudService is a
    // ProcessoFavoritoRepository; otherwise it throws ClassCastException.
    return (ProcessoFavoritoRepository) super.getCrudRepository();
  }


  public List<ProcessoFavorito> findAllByUsuario(String usuario) {
    return this.getCrudRepository().findAllByIdUsuarioId(usuario);
  }

  public Boolean existsById(ProcessoFavoritoPK id) {
    return this.getCrudRepository().existsById(id);
  }

}
