/*
 * Helpers for JPA criteria filters: turning a three-state boolean into a specification, finding a
 * collection path's element type, and mapping RSQL comparison operators to CriteriaBuilder
 * predicates.
 */
package br.com.ralronex.adm.utils;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;
import cz.jirutka.rsql.parser.ast.RSQLOperators;

import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

import org.hibernate.query.criteria.internal.path.PluralAttributePath;
import org.springframework.data.jpa.domain.Specification;

public class SpecificationUtils {

    /**
     * Null gives null, meaning no filter; true gives the specification unchanged and false gives
     * its negation.
     */
    public static <T> Specification<T> fromBooleanFilter(Boolean filter, Specification<T> specification) {
        if (Objects.isNull(filter)) {
            return null;
        }

        return filter ? specification : Specification.not(specification);
    }

    /**
     * Only a Hibernate PluralAttributePath is supported. Any other path, and any failure while
     * reading the attribute, ends in the same IllegalArgumentException, because the catch also
     * wraps the exception thrown in the else branch.
     */
    public static Class<?> getCollectionElementType(Path<?> collectionPath) {
        try {
            if (collectionPath instanceof PluralAttributePath<?> pluralAttributePath) {
                return pluralAttributePath.getAttribute().getElementType().getJavaType();
            } else {
                throw new IllegalArgumentException("Não foi possível determinar o tipo do elemento da coleção");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Não foi possível determinar o tipo do elemento da coleção");
        }
    }

    public static <T extends Comparable> Predicate buildPredicate(
            CriteriaBuilder criteriaBuilder,
            Expression<T> expression,
            T value,
            ComparisonOperator operator
    ) {
        // Suppliers delay building each predicate until its operator is found, so only the chosen
        // CriteriaBuilder call runs.
        var operatorMap = Map.<ComparisonOperator, Supplier<Predicate>>of(
                RSQLOperators.EQUAL, () -> criteriaBuilder.equal(expression, value),
                RSQLOperators.NOT_EQUAL, () -> criteriaBuilder.notEqual(expression, value),
                RSQLOperators.GREATER_THAN, () -> criteriaBuilder.greaterThan(expression, value),
                RSQLOperators.GREATER_THAN_OR_EQUAL, () -> criteriaBuilder.greaterThanOrEqualTo(expression, value),
                RSQLOperators.LESS_THAN, () -> criteriaBuilder.lessThan(expression, value),
                RSQLOperators.LESS_THAN_OR_EQUAL, () -> criteriaBuilder.lessThanOrEqualTo(expression, value)
        );

        for (var entry : operatorMap.entrySet()) {
            for (var symbol : entry.getKey().getSymbols()) {
                // The operator's main symbol is compared with every symbol of each supported
                // operator, so both "=gt=" and ">" select greaterThan; operators outside these
                // six, such as =in=, reach the exception.
                if (operator.getSymbol().equals(symbol)) {
                    return entry.getValue().get();
                }
            }
        }

        throw new IllegalArgumentException("Operator not supported: " + operator);
    }
}
