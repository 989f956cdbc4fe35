/*
 * Custom fragment mixed into LocalRepository. It declares a paged search of a user's locais by
 * description within an entity and parent local, and a plain list of a user's locais.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.Local;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface LocalCustomRepository {

    Page<Local> searchByUsuarioAndDescricao(String usuario, String descricao, Long entidade, Pageable pageable, Long localPai);

    List<Local> findByUsuario(String usuario);
}
