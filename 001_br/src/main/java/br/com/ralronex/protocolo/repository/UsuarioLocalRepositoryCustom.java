/*
 * Declares the paged lookup of UsuarioLocal links by an id and a name.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.domain.UsuarioLocal;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface UsuarioLocalRepositoryCustom {

    Page<UsuarioLocal> getUsuariosByLocal(Long id, String name, Pageable page);
}
