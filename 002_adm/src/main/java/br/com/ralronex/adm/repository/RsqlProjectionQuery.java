/*
 * Runs a JPA criteria tuple query over one entity class, and an RsqlProjection chooses the
 * selected columns and converts each row. The caller's Specification becomes the where clause and
 * the Pageable's sort becomes the order by. Paging limits are applied only for paged requests, so
 * an unpaged request reads every matching row. The projection's select and map must agree on the
 * tuple layout.
 */
package br.com.ralronex.adm.repository;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.query.QueryUtils;

class RsqlProjectionQuery {

    private final EntityManager entityManager;

    RsqlProjectionQuery(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    <T, D> List<D> list(Class<T> domainClass, Specification<T> specification, Pageable pageable,
            RsqlProjection<T, D> projection) {
        CriteriaBuilder cb = this.entityManager.getCriteriaBuilder();
        CriteriaQuery<Tuple> cq = cb.createTupleQuery();
        Root<T> root = cq.from(domainClass);
        cq.multiselect(projection.select(root, cq, cb));
        aplicarSpecification(specification, cq, root, cb);
        cq.orderBy(QueryUtils.toOrders(pageable.getSort(), root, cb));
        TypedQuery<Tuple> query = this.entityManager.createQuery(cq);
        // Unpaged requests skip the limits; for example, page 2 of size 20 reads at most 20 rows
        // starting at offset 40.
        if (pageable.isPaged()) {
            query.setFirstResult((int) pageable.getOffset());
            query.setMaxResults(pageable.getPageSize());
        }
        return query.getResultList().stream()
                .map(projection::map)
                .collect(Collectors.toList());
    }

    private <T> void aplicarSpecification(Specification<T> specification, CriteriaQuery<?> cq, Root<T> root,
            CriteriaBuilder cb) {
        // A null Specification, or one that returns a null predicate, leaves the query unfiltered.
        if (Objects.isNull(specification)) {
            return;
        }
        Predicate predicate = specification.toPredicate(root, cq, cb);
        if (Objects.nonNull(predicate)) {
            cq.where(predicate);
        }
    }

}
