/*
 * Pages through the active user links of one location whose user name contains a given fragment,
 * by composing specifications and delegating to UsuarioLocalRepository.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.repository.UsuarioLocalRepository;
import br.com.ralronex.protocolo.repository.UsuarioLocalRepositoryCustom;
import br.com.ralronex.protocolo.specs.UsuarioLocalSpecificationHelper;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;

public class UsuarioLocalRepositoryImpl implements UsuarioLocalRepositoryCustom {

    private static final Character LIKE_OP = '%';

    private final UsuarioLocalRepository usuarioLocalRepository;

    public UsuarioLocalRepositoryImpl(@Lazy UsuarioLocalRepository usuarioLocalRepository) {
        this.usuarioLocalRepository = usuarioLocalRepository;
    }

    @Override
    public Page<UsuarioLocal> getUsuariosByLocal(Long local, String nome, Pageable page) {
        // The name is lower-cased with the default locale and wrapped in wildcards, so "Ana"
        // becomes "%ana%"; a null nome throws NullPointerException.
        Specification<UsuarioLocal> spec = Specification.where(UsuarioLocalSpecificationHelper.byIdLocal(local))
                .and(UsuarioLocalSpecificationHelper.byNomeUsuario(LIKE_OP + nome.toLowerCase() + LIKE_OP))
                .and(UsuarioLocalSpecificationHelper.byAtivo());

        // Only page number and size are passed on, so any sort in the incoming Pageable is
        // ignored.
        return usuarioLocalRepository.findAll(spec, PageRequest.of(page.getPageNumber(), page.getPageSize()));
    }
}
