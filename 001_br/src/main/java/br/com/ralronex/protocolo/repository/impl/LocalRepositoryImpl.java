/*
 * Finds the locations a user is linked to by querying UsuarioLocal link records through
 * UsuarioLocalRepository with JPA specifications, then taking the Local from each link's id.
 * searchByUsuarioAndDescricao combines user, active-flag, optional description and location, and
 * entity filters, runs them as a paged query, and sorts each page by location id. findByUsuario
 * loads every link of the user without paging and sorts by description.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.repository.LocalCustomRepository;
import br.com.ralronex.protocolo.repository.UsuarioLocalRepository;
import br.com.ralronex.protocolo.specs.UsuarioLocalSpecificationHelper;

import com.google.common.base.Strings;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Repository;

@Repository
public class LocalRepositoryImpl implements LocalCustomRepository {

    /**
     * Wildcard character used to build the LIKE pattern for the description filter.
     */
    private static final Character LIKE_OP = '%';

    private final UsuarioLocalRepository usuarioLocalRepository;

    public LocalRepositoryImpl(UsuarioLocalRepository usuarioLocalRepository) {
        this.usuarioLocalRepository = usuarioLocalRepository;
    }

    @Override
    public Page<Local> searchByUsuarioAndDescricao(String usuario, String descricao, Long local, Pageable page, Long entidadeId) {
        // The request's locale is used so upper-casing follows the caller's language rules.
        Locale locale = LocaleContextHolder.getLocale();
        Specification<UsuarioLocal> spec = Specification.where(UsuarioLocalSpecificationHelper.byUsuario(usuario))
                .and(UsuarioLocalSpecificationHelper.byAtivo());

        if (!Strings.isNullOrEmpty(descricao)) {
            // Spaces become wildcards and the text is wrapped in them, so "sala norte" becomes
            // "%SALA%NORTE%" and matches both words in that order with anything between them.
            spec = spec.and(UsuarioLocalSpecificationHelper.byDescricaoLocalLike(LIKE_OP +
                    descricao.toUpperCase(locale).replace(' ', LIKE_OP) + LIKE_OP));
        }

        // A null location means no filter on location id.
        if (local != null) {
            spec = spec.and(UsuarioLocalSpecificationHelper.byIdLocal(local));
        }

        // The entity filter is added on every call, whether or not the optional filters were
        // applied.
        spec = spec.and(UsuarioLocalSpecificationHelper.byEntidadeId(entidadeId));

        // Only page number and size are copied into the request, so any sort carried by the
        // incoming Pageable is dropped.
        Page<UsuarioLocal> pageLocaisUsuario = usuarioLocalRepository.findAll(spec, PageRequest.of(page.getPageNumber(), page.getPageSize()));
        // Sorting by id happens inside the fetched page only, so order across pages follows the
        // query's own order.
        List<Local> locais = pageLocaisUsuario.getContent().stream()
                .map(ul -> ul.getId().getLocal())
                .sorted(Comparator.comparing(l -> l.getId().getId()))
                .collect(Collectors.toList());

        // The page is built from the list with the query's page request and total, so its total
        // and page number describe the whole query.
        return new PageImpl<>(locais, pageLocaisUsuario.getPageable(), pageLocaisUsuario.getTotalElements());
    }

    @Override
    public List<Local> findByUsuario(String usuario) {
        // Unlike the search, this applies no active-flag or entity filter and loads all of the
        // user's links at once.
        return usuarioLocalRepository.findAll(Specification.where(UsuarioLocalSpecificationHelper.byUsuario(usuario)))
                .stream()
                .map(ul -> ul.getId().getLocal())
                .sorted(Comparator.comparing(Local::getDescricao))
                .collect(Collectors.toList());
    }
}
