/*
 * Callback pair for tuple projections: select supplies the columns to read from the entity root,
 * and map turns each resulting Tuple into a D.
 */
package br.com.ralronex.adm.repository;

import java.util.List;

import javax.persistence.Tuple;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

public interface RsqlProjection<T, D> {
    List<Selection<?>> select(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb);
    D map(Tuple tuple);
}
