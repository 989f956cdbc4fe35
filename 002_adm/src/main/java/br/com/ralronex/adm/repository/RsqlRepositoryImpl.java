/*
 * Serves as a Spring Data JPA base implementation that adds RSQL text search, slice paging,
 * projections and an id lookup that throws. The paging and sorting methods overridden here first
 * pass the Sort through getSortWithTieBreaker. This appends the entity's id attributes as final
 * sort keys, so repeated queries return rows in a stable order. Search strings become an
 * RsqlSpecification built with the shared EntityManager, and a blank string means no filter.
 * Projection queries go through RsqlProjectionQuery, which uses the same EntityManager.
 */
package br.com.ralronex.adm.repository;

import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.adm.rsql.RsqlSpecification;
import br.com.ralronex.adm.rsql.UnpagedSorted;
import br.com.ralronex.core.repository.support.ReadOnlyRepository;

import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Slice;
import org.springframework.data.domain.SliceImpl;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.support.PageableExecutionUtils;

public class RsqlRepositoryImpl<T, I> extends SimpleJpaRepository<T, I> implements RsqlRepository<T, I>, CrudRepository<T, I>,
		br.com.ralronex.core.repository.support.CrudRepository<T, I>, ReadOnlyRepository<T, I> {


	private final EntityManager entityManager;
	private final JpaEntityInformation<T, ?> entityInformation;
	private final RsqlProjectionQuery projectionQuery;

	public RsqlRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
		super(entityInformation, entityManager);
		this.entityInformation = entityInformation;
		this.entityManager = entityManager;
		this.projectionQuery = new RsqlProjectionQuery(entityManager);
	}

    /**
     * Garante desempate de Sort entre consultas já que caso permaneça vários campos com o mesmo valor a ordem não é garantida
     */
    private Sort getSortWithTieBreaker(Sort sort) {
        // Each id attribute missing from the sort is appended ascending. For example, sorting by
        // nome with id attribute id gives nome ASC, id ASC, and an unsorted request gives id ASC.
        var result = sort;
        for (String idProperty : this.entityInformation.getIdAttributeNames()) {
            boolean alreadySorting = result.stream().anyMatch(order -> order.getProperty().equals(idProperty));
            if (!alreadySorting) {
                result = result.and(Sort.by(idProperty));
            }
        }
        return result;
    }

    private Pageable getPageableWithTieBreaker(Pageable pageable) {
        Sort oldSort = pageable.getSort();
        var newSort = this.getSortWithTieBreaker(oldSort);
        // If the sort is unchanged, the caller's own Pageable is kept. An unpaged one is replaced
        // by UnpagedSorted so it stays unpaged while carrying the new sort. Otherwise a
        // PageRequest keeps the page number and size.
        if (Objects.equals(oldSort, newSort)) {
            return pageable;
        } else if (pageable.isUnpaged()) {
            return new UnpagedSorted(newSort);
        } else {
            return PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), newSort);
        }
    }

    @Override
    public Slice<T> findSlice(Specification<T> specification, Pageable pageable) {
        pageable = this.getPageableWithTieBreaker(pageable);
        var query = super.getQuery(specification, pageable);
        // An unpaged slice holds every matching row and no Pageable.
        if (pageable.isUnpaged()) {
            return new SliceImpl<>(query.getResultList());
        } else {
            // Pedimos 1 registro a mais para saber se tem próximo
            query.setFirstResult((int) pageable.getOffset());
            // For example, size 20 at offset 40 asks for 21 rows; if 21 arrive, hasNext is true
            // and only the first 20 are returned.
            query.setMaxResults(pageable.getPageSize() + 1);
            List<T> results = query.getResultList();
            boolean hasNext = results.size() > pageable.getPageSize();
            return new SliceImpl<>(
                    hasNext ? results.subList(0, pageable.getPageSize()) : results, pageable,
                    hasNext);
        }
    }

	/**
	 * Shared path for findByRsql and findSliceByRsql: a blank search means no filter, and the flag
	 * chooses between a slice and a counted page.
	 */
	private Slice<T> findByRsql(final String search, final Pageable pageable, final boolean isSlice) {
		if (StringUtils.isBlank(search)) {
    	    return isSlice ? this.findSlice(Specification.where(null), pageable) : super.findAll(pageable);
		}
		final Specification<T> specification = Specification.where(new RsqlSpecification<>(this.entityManager, search));
		return isSlice ? this.findSlice(specification, pageable) : this.findAll(specification, pageable);
	}

	@Override
	public Page<T> findByRsql(final String search, final Pageable pageable) {
		// The cast holds because, with the flag false, both branches return a Page.
		return (Page<T>) this.findByRsql(search, pageable, false);
	}

	@Override
	public <D> Page<D> findByRsql(final String search, final Pageable pageable, final RsqlProjection<T, D> projection) {
		// The tie-broken Pageable is used both for fetching the rows and for building the page, so
		// the projected order is stable too.
		var paginacao = this.getPageableWithTieBreaker(pageable);
		final Specification<T> specification = StringUtils.isBlank(search) ? null : Specification.where(new RsqlSpecification<>(this.entityManager, search));
		var content = this.projectionQuery.list(this.getDomainClass(), specification, paginacao, projection);
        // The count supplier runs only when PageableExecutionUtils cannot infer the total from the
        // content and the page; for example, a first page shorter than its size needs no count
        // query. A null specification counts every row.
        return PageableExecutionUtils.getPage(content, paginacao, () -> (Long) getCountQuery(specification, getDomainClass()).getSingleResult());
	}

    @Override
    public Long countByRsql(final String search) {
        // A blank search counts every row.
        if (StringUtils.isBlank(search)) {
            return super.count();
        }
        final Specification<T> specification = Specification.where(new RsqlSpecification<>(this.entityManager, search));
        return super.count(specification);
    }

    @Override
	public Slice<T> findSliceByRsql(final String search, final Pageable pageable) {
		return this.findByRsql(search, pageable, true);
	}

	@Override
	public T findByIdThrow(I id) {
		// RegistroNaoEncontradoException carries the entity's Java type and the id as text.
		return super.findById(id)
				.orElseThrow(() -> new RegistroNaoEncontradoException(this.entityInformation.getJavaType(), id.toString()));
	}

	@Override
	public Page<T> findAll(@NonNull Pageable pageable) {
		// Each findAll override from here on adds the id tie breaker before delegating to
		// SimpleJpaRepository.
		pageable = this.getPageableWithTieBreaker(pageable);
		return super.findAll(pageable);
	}

	@Override
	public Page<T> findAll(@Nullable Specification<T> spec, @NonNull Pageable pageable) {
		pageable = this.getPageableWithTieBreaker(pageable);
		return super.findAll(spec, pageable);
	}

	@Override
	public List<T> findAll(@Nullable Specification<T> spec, @NonNull Sort sort) {
		sort = this.getSortWithTieBreaker(sort);
		return super.findAll(spec, sort);
	}

	@Override
	public <S extends T> List<S> findAll(Example<S> example, @NonNull Sort sort) {
		sort = this.getSortWithTieBreaker(sort);
		return super.findAll(example, sort);
	}

	@Override
	public <S extends T> Page<S> findAll(Example<S> example, @NonNull Pageable pageable) {
		pageable = this.getPageableWithTieBreaker(pageable);
		return super.findAll(example, pageable);
	}
}
