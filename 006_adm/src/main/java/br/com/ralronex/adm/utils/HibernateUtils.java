package br.com.ralronex.adm.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Set;

import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import lombok.extern.slf4j.Slf4j;

import org.hibernate.Hibernate;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyToOne;

/**
 * Classe utilitária para operações relacionadas ao Hibernate.
 */
@Slf4j
public final class HibernateUtils {

    /**
     * Any of these annotations marks a field to load, including eager mappings, which are then
     * simply initialized again.
     */
    private static final Set<Class<? extends Annotation>> LAZY_ANNOTATIONS = Set.of(
            LazyCollection.class,
            LazyToOne.class,
            OneToMany.class,
            ManyToMany.class,
            ManyToOne.class,
            OneToOne.class
    );

    private HibernateUtils() {
    }

    /**
     * Inicializa as propriedades lazy da entidade fornecida.
     *
     * @param entity a entidade cujas propriedades lazy serão inicializadas
     */
    public static void initializeLazyProperties(Object entity) {
        if (Objects.isNull(entity)) {
            return;
        }

        // Starts from the entity class Hibernate reports, not from a proxy subclass.
        Class<?> clazz = Hibernate.getClass(entity);
        // Walks up the hierarchy because getDeclaredFields omits inherited fields, such as
        // associations declared in a superclass.
        while (clazz != Object.class) {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                // Same as anyMatch: the field is handled if it carries at least one of the
                // annotations.
                if (!LAZY_ANNOTATIONS.stream().noneMatch(field::isAnnotationPresent)) {
                    try {
                        // Needed because mapped fields are normally private.
                        field.setAccessible(true);
                        Object value = field.get(entity);
                        // Loads the value itself. Elements of arrays and iterables are then loaded
                        // one level deep only, and their own associations stay as they are.
                        Hibernate.initialize(value);
                        initializeArray(field, value);
                        initializeIterable(value);
                    } catch (IllegalAccessException e) {
                        // A failure on one field is logged and the remaining fields are still
                        // processed.
                        log.error("Erro ao inicializar propriedade lazy: {}", field.getName(), e);
                    }
                }
            }

            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Inicializa elementos de um iterable se o valor for um iterable.
     *
     * @param value o valor a ser verificado e inicializado se for um iterable
     */
    private static void initializeIterable(Object value) {
        // Iterating the already initialized collection forces each element proxy to load.
        if (value instanceof Iterable<?> iterable) {
            for (Object item : iterable) {
                Hibernate.initialize(item);
            }
        }
    }

    /**
     * Inicializa elementos de um array se o campo e o valor forem arrays.
     *
     * @param field o campo a ser verificado
     * @param value o valor a ser inicializado se for um array
     */
    private static void initializeArray(Field field, Object value) {
        if (Objects.isNull(value)) {
            return;
        }

        if (field.getType().isArray()) {
            Object[] array = (Object[]) value;
            for (Object item : array) {
                Hibernate.initialize(item);
            }
        }
    }
}
