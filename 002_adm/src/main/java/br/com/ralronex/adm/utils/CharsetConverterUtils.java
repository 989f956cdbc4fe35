package br.com.ralronex.adm.utils;

import br.com.ralronex.core.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Formula;

/**
 * A classe acessa todos os atributos dos objetos, tenta reescrever campos de String se possível. Caso encontre
 * objetos, chama a própria implementação para o objeto filho e chama o handleSpecial somente para alguns objetos.
 */
@Slf4j
public final class CharsetConverterUtils {

    /**
     * Recursion stops when level exceeds this value. Level starts at 0, so depths 0 to 10 are
     * processed and deeper objects are returned unchanged.
     */
    public static final int MAX_LEVEL_TO_ANALYZE = 10;
    private static final Charset CHARSET_1252 = Charset.forName("windows-1252");

    /**
     * Converte caracteres especiais para que a String seja representável em windows-1252 e ISO-8859-1.
     *
     * @param oldString String a converter.
     * @return A String em caracteres especiais sanitizados.
     */
    public static String sanitize(String oldString) {
        if (Objects.isNull(oldString)) {
            return null;
        }
        // These characters are encodable in both charsets, yet they are always replaced, even when
        // the rest of the text is already safe.
        oldString = oldString.replace("ª", "a")
                .replace("º", "o")
                .replace("°", "o");

        if (isStrSafe(oldString)) {
            return oldString;
        }

        // NFKC folds compatibility characters, such as a ligature or fullwidth letters, into plain
        // ones that may then be encodable.
        String newString = Normalizer.normalize(CharBuffer.wrap(oldString), Normalizer.Form.NFKC);
        if (isStrSafe(newString)) {
            return newString;
        }

        // The ISO-8859-1 encoder turns unmappable characters into its replacement byte, and the
        // bytes are then read back as windows-1252.
        newString = StringUtils.toEncodedString(StandardCharsets.ISO_8859_1.encode(newString).array(),
                CHARSET_1252);
        if (isStrSafe(newString)) {
            return newString;
        }

        // Last resort. Round-tripping through windows-1252 replaces anything it cannot map, and
        // the result is returned without being checked again.
        return new String(newString.getBytes(CHARSET_1252), CHARSET_1252);
    }

    /**
     * Verifica se a string pode ser codificada em windows-1252 e em ISO-8859-1.
     *
     * @param str String a ser validada.
     * @return {@code true} se a String pode ser codificada nos dois charsets, ou {@code false} caso contrário.
     */
    public static boolean isStrSafe(String str) {
        // Both checks are needed because a character such as € exists in windows-1252 but not in
        // ISO-8859-1. Encoders are created per call because CharsetEncoder is not thread-safe.
        CharsetEncoder encoder1 = CHARSET_1252.newEncoder();
        if (!encoder1.canEncode(str)) {
            return false;
        }
        CharsetEncoder encoder2 = StandardCharsets.ISO_8859_1.newEncoder();
        return encoder2.canEncode(str);
    }

    /**
     * Remove acentos de String.
     *
     * @param oldString String de origem
     * @return String sem acentos
     */
    public static String removeSymbols(String oldString) {
        // Sanitizes before stripping accents. A null input gives null.
        return StringUtils.stripAccents(CharsetConverterUtils.sanitize(oldString));
    }

    /**
     * Only String fields get a replacement value. Other object fields are sanitized in place by
     * recursion, and null is returned so the caller leaves the reference as it is. Collections,
     * enums, arrays and primitives are skipped.
     */
    public static Object handleField(String fieldName, Class<?> type, Object value, int level, Set<Object> objects) {
        if (type == String.class) {
            return handleString((String) value);
        } else if (!Collection.class.isAssignableFrom(type) // Não é uma Coleção
                && !type.isEnum() // Não é um ENUM
                && !type.isArray() // Não é um Array
                && !type.isPrimitive()) // Não é um tipo primitivo
            handleObject(value, fieldName, level + 1, objects);

        return null;
    }

    /**
     * Writes through the setter, not the field. Fields without a setter stay unchanged, and
     * invocation failures are logged, not thrown.
     */
    public static void setFieldValue(Object entity, Field field, String fieldName, Object newValue) {
        Method method;
        try {
            method = ReflectionUtils.getSetterMethod(entity.getClass(), field.getName(), field.getType());
        } catch (IllegalArgumentException ignore) {
            // certos campos não possuem setters
            return;
        }

        try {
            method.invoke(entity, newValue);
            log.info("Valor do campo {} atualizado para '{}'", fieldName, newValue);
        } catch (ReflectiveOperationException e) {
            log.error("Falha ao definir o valor do campo {} para {}", fieldName, newValue, e);
        }
    }

    /**
     * Returns null when there is no getter or the call fails. The caller then skips the field as
     * if its value were null.
     */
    public static Object getFieldValue(Object entity, Field field, String fieldName) {
        Method method;
        try {
            method = ReflectionUtils.getGetterMethod(entity.getClass(), field.getName());
        } catch (IllegalArgumentException ignore) {
            // certos campos não possuem getters
            return null;
        }

        try {
            return method.invoke(entity);
        } catch (ReflectiveOperationException e) {
            log.trace(String.format("Falha ao buscar o valor do campo %s", fieldName), e);
            return null;
        }
    }

    /**
     * Association, transient and formula fields are excluded, so the walk never follows
     * relationships or writes computed values.
     */
    public static boolean shouldHandleField(Field field) {
        return Stream.of( //anotações para ignorar
                ManyToOne.class,
                OneToOne.class,
                OneToMany.class,
                ManyToMany.class,
                Transient.class,
                Formula.class
        )
                .noneMatch(field::isAnnotationPresent);
    }

    /**
     * Entry point: depth 0 and an empty set of visited objects.
     */
    public static Object handleObject(Object entity, String objectName) {
        return handleObject(entity, objectName, 0, new HashSet<>());
    }

    private static boolean shouldVerifyObject(Object entity, String objectName, Set<Object> objects) {
        // Names ending in _AUD, in any case, are never processed.
        if (objectName.toUpperCase().endsWith("_AUD")) {
            // não faz coisa alguma se for objeto de versionamento
            log.trace("Objeto de auditoria {}, não precisa processar.", objectName);
            return false;
        }

        try {
            // The HashSet lookup calls the entity's hashCode and equals, which can recurse through
            // cyclic references; that overflow is caught here. Distinct but equal objects count as
            // already visited.
            if (!objects.contains(entity)) {
                return true; // vai verificar o objeto
            }
            log.trace("Já verificou o objeto {}", objectName);
            return false; //objeto já verificado
        } catch (StackOverflowError ignore) {
            log.error("Stack Overflow Handle Object, {}", objectName);
            return false;
        }
    }

    private static Object handleObject(Object entity, String objectName, int level, Set<Object> objects) {
        // The depth check runs first, so even special objects beyond the limit are left untouched.
        if (level > MAX_LEVEL_TO_ANALYZE) {
            // Limite de profundidade atingido
            log.debug(String.format("Estouro de pilha em %s", objectName));
            return entity;
        }

        log.trace(String.format("Vai verificar objeto %s", objectName));
        // Special objects are handled before the visited check and are never added to the set.
        if (CharsetConverterSpecialUtils.isSpecial(entity)) {
            return CharsetConverterSpecialUtils.handleSpecial(entity, objectName);
        }

        if (!shouldVerifyObject(entity, objectName, objects)) {
            return entity;
        }
        // Marked before its fields are walked, so a cycle that leads back here stops.
        objects.add(entity);

        // getDeclaredFields covers only the runtime class, so inherited fields are not visited.
        for (Field field: Arrays.stream(entity.getClass().getDeclaredFields()).filter(CharsetConverterUtils::shouldHandleField).toList()) {
            String fieldName = String.format("%s.%s", objectName, field.getName());
            Object value = getFieldValue(entity, field, fieldName);

            if (Objects.isNull(value)) {
                continue; // nada a fazer aqui
            }
            Class<?> type = field.getType();

            Object newValue = handleField(fieldName, type, value, level, objects);

            // A setter is called only for a changed String. A null newValue means either no change
            // or a non-String field.
            if (Objects.nonNull(newValue) && !Objects.equals(value, newValue)) {
                log.debug(String.format("Vai definir o valor do campo %s de '%s' para '%s'", fieldName, value, newValue));
                setFieldValue(entity, field, fieldName, newValue);
            }
        }
        return entity;
    }

    /**
     * Método usado para caracteres especiais
     *
     * @param oldString String de origem
     * @return String sanitizada
     */
    public static String handleString(String oldString) {
        return sanitize(oldString);
    }

    /**
     * Each element is replaced by the result of handleObject and gets its own empty visited set,
     * so objects shared between elements are walked again.
     */
    public static void handleArray(Object[] objects, String arrayName) {
        for (int i = 0; i < objects.length; i++) {
            objects[i] = handleObject(objects[i], String.format("%s[%d]", arrayName, i));
        }
    }

    /**
     * Only String elements are touched; other elements are left as they are.
     */
    public static void handleArrayObject(Object[] array, String arrayName) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null && array[i] instanceof String) {
                String oldValue = (String) array[i];
                String newValue = handleString(oldValue);
                if (!Objects.equals(oldValue, newValue)) {
                    log.info("Precisou trocar {} por {} em {}[{}]", oldValue, newValue, arrayName, i);
                    array[i] = newValue;
                }
            }
        }
    }
}
