/*
 * Value holder with generated getters, equality and toString. It pairs a criteria Path with
 * collection and remaining path strings and the element type.
 */
package br.com.ralronex.adm.domain.support;

import javax.persistence.criteria.Path;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class CollectionPathInfo {
    final String collectionPath;
    final String remainingPath;
    final Path<?> path;
    final Class<?> elementType;
}
