/*
 * Builds Spring Data JPA Specifications from boolean and RSQL multivalue filters, and finds the
 * element class of a Hibernate collection path.
 */
package br.com.ralronex.adm.utils;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;
import cz.jirutka.rsql.parser.ast.RSQLOperators;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.persistence.criteria.Path;

import org.hibernate.query.criteria.internal.path.PluralAttributePath;
import org.springframework.data.jpa.domain.Specification;

public class SpecificationUtils {

  public static <T> Specification<T> fromBooleanFilter(Boolean filter, Specification<T> specification) {
    // A null filter returns null rather than a specification, and false negates the given one.
    if (Objects.isNull(filter)) {
      return null;
    }
    return filter ? specification : Specification.not(specification);
  }

  public static Class<?> getCollectionElementType(Path<?> collectionPath) {
    try {
      // Only Hibernate's PluralAttributePath is supported; any other path, and any failure while
      // reading its attribute, ends in the same IllegalArgumentException.
      if (collectionPath instanceof PluralAttributePath<?> pluralAttributePath) {
        return pluralAttributePath.getAttribute().getElementType().getJavaType();
      }
      throw new IllegalArgumentException("Não foi possível determinar o tipo do elemento da coleção");
    } catch (Exception e) {
      throw new IllegalArgumentException("Não foi possível determinar o tipo do elemento da coleção");
    }
  }

  public static <T> Specification<T> buildMultivalueSpecification(
      ComparisonOperator operator,
      List<String> values,
      Function<String, Specification<T>> specProvider) {

    // Duplicate values are dropped, null specifications skipped and the rest joined with OR; if
    // none remain, null is returned.
    Specification<T> spec = values.stream()
        .distinct()
        .map(specProvider)
        .filter(Objects::nonNull)
        .reduce(Specification::or)
        .orElse(null);

    if (Objects.isNull(spec)) {
      return null;
    }

    // Any operator other than EQUAL or IN negates the whole OR. Example: values a, b, a with
    // NOT_IN give not(spec(a) or spec(b)).
    return RSQLOperators.EQUAL.equals(operator) || RSQLOperators.IN.equals(operator) ? spec : Specification.not(spec);
  }

}
