/*
 * Small list helpers: merging by identifier, pairing indices with elements, and bounds-checked
 * access.
 */
package br.com.ralronex.adm.utils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * The result follows the order of newElements. A new element whose identifier equals that of a
     * current element is merged into that current element, which is returned in its place; current
     * elements with no match are dropped. If identifiers repeat, the first current match wins, and
     * getIdentifier must not return null for current elements, since equals is called on the
     * result.
     */
    public static <T> List<T> merge(List<T> currentElements,
                                    List<T> newElements,
                                    Function<T, Object> getIdentifier,
                                    BiConsumer<T, T> merge) {
        return newElements.stream()
                .map(newElement -> {
                    Optional<T> elementToEdit = currentElements.stream()
                            .filter(currentElement -> getIdentifier.apply(currentElement)
                                    .equals(getIdentifier.apply(newElement)))
                            .findFirst();

                    if (elementToEdit.isPresent()) {
                        merge.accept(elementToEdit.get(), newElement);
                        return elementToEdit.get();
                    }

                    return newElement;
                })
                .collect(Collectors.toList());
    }

    public static <T> Stream<Map.Entry<Long, T>> enumerate(List<T> elements) {
        return LongStream.range(0, elements.size())
                .mapToObj(idx -> Map.entry(idx, elements.get((int) idx)));
    }

    /**
     * Returns null for a null, negative or too-large index instead of throwing; the list itself
     * must not be null.
     */
    public static <T> T getOrNull(List<T> list, Integer index) {
        if (index != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }

        return null;
    }
}
