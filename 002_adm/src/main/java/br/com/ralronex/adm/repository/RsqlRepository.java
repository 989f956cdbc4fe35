/*
 * Repository contract that joins Spring Data JPA, specification queries and the core
 * CrudRepository, and adds RSQL text search, counting, slices and projections. NoRepositoryBean
 * keeps Spring from creating a repository instance for this interface itself; RsqlRepositoryImpl
 * implements it.
 */
package br.com.ralronex.adm.repository;

import br.com.ralronex.core.repository.support.CrudRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Slice;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface RsqlRepository<T, I> extends JpaRepository<T, I>, JpaSpecificationExecutor<T>, CrudRepository<T, I>, org.springframework.data.repository.CrudRepository<T, I> {

	Long countByRsql(final String search);

	Page<T> findByRsql(final String search, final Pageable pageable);

	<D> Page<D> findByRsql(final String search, final Pageable pageable, final RsqlProjection<T, D> projection);

	/**
	 * Like findByRsql, but returns a Slice, which knows whether a next page exists without running
	 * a total count.
	 */
	Slice<T> findSliceByRsql(final String search, final Pageable pageable);

    Slice<T> findSlice(Specification<T> specification, Pageable pageable);

    /**
     * Returns the entity for the id, or throws instead of returning an empty result.
     */
    T findByIdThrow(I id);

	@Override
	List<T> findAll();

	@Override
	List<T> findAll(Sort sort);

	@Override
	List<T> findAllById(Iterable<I> ids);

	Page<T> findAll(Pageable pageable);

    @Override
	Optional<T> findById(I id);

}
