/*
 * Walks an object graph by reflection and rewrites String fields whose text cannot be encoded in
 * both windows-1252 and ISO-8859-1. Each object's declared fields are read through getters and
 * written through setters, skipping relation, transient and formula fields. Nested objects are
 * visited recursively, bounded by a depth limit and a set of already-visited objects. Special
 * objects are handed to CharsetConverterSpecialUtils.
 */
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

@Slf4j
public final class CharsetConverterUtils {

	/**
	 * Depth cap: handleObject returns the entity untouched once level exceeds 10, so levels 0
	 * through 10 are processed.
	 */
	public static final int MAX_LEVEL_TO_ANALYZE = 10;

	private static final Charset CHARSET_1252 = Charset.forName("windows-1252");

	/**
	 * Null passes through, and strings that are already safe are returned unchanged. Otherwise
	 * three repairs are tried in turn, each result being checked before the next step.
	 */
	public static String sanitize(String oldString) {

		if (Objects.isNull(oldString)) {
			return null;
		}

		// windows-1252 = cp1252

		if (isStrSafe(oldString)) {
			return oldString;
		}

		// NFKC folds compatibility characters into plain ones; for example the ligature "ﬁ"
		// becomes "fi", which is safe.
		String newString = Normalizer.normalize(CharBuffer.wrap(oldString), Normalizer.Form.NFKC);

		if (isStrSafe(newString)) {
			return newString;
		}

		// Charset.encode replaces characters outside ISO-8859-1; the bytes are then read as
		// windows-1252.
		newString = StringUtils.toEncodedString(StandardCharsets.ISO_8859_1.encode(newString).array(), CHARSET_1252);

		if (isStrSafe(newString)) {
			return newString;
		}

		// Last resort: a round trip through windows-1252, where getBytes replaces any unmappable
		// character with the charset's replacement byte.
		return new String(newString.getBytes(CHARSET_1252), CHARSET_1252);

	}

	/**
	 * A fresh encoder is created on every call because CharsetEncoder instances are stateful. For
	 * example, "é" passes both checks, while "€" exists in windows-1252 but not in ISO-8859-1, so
	 * it fails.
	 */
	public static boolean isStrSafe(String str) {

		CharsetEncoder encoder = CHARSET_1252.newEncoder();

		if (!encoder.canEncode(str))
			return false;

		encoder = StandardCharsets.ISO_8859_1.newEncoder();

		return encoder.canEncode(str);

	}

	public static String removeSymbols(String oldString) {
		return StringUtils.stripAccents(sanitize(oldString));
	}

	/**
	 * Strings return their sanitized value. Other object types are recursed into and return null,
	 * which tells the caller to leave the field as it is. Collections, enums, arrays and
	 * primitives are not traversed.
	 */
	public static Object handleField(String fieldName, Class<?> type, Object value, int level,
			Set<Object> objects) {
		if (type == String.class) {
			return handleString((String) value);
		}

		if (!(
			Collection.class.isAssignableFrom(type)
			|| type.isEnum()
			|| type.isArray()
			|| type.isPrimitive()
		)) {
			handleObject(value, fieldName, level + 1, objects);
		}

		return null;
	}

	/**
	 * The setter is found by field name and type. A missing setter, signalled by
	 * IllegalArgumentException, is skipped silently; invocation failures are logged.
	 */
	public static void setFieldValue(Object entity, Field field, String fieldName, Object newValue) {
		Method method;
		try {
			method = ReflectionUtils.getSetterMethod(entity.getClass(), field.getName(), field.getType());
		} catch (IllegalArgumentException ignore) {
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
	 * A missing getter or a failed call yields null, and handleObject then skips the field.
	 */
	public static Object getFieldValue(Object entity, Field field, String fieldName) {
		Method method;
		try {
			method = ReflectionUtils.getGetterMethod(entity.getClass(), field.getName());
		} catch (IllegalArgumentException ignore) {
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
	 * Fields annotated as JPA relations, Transient or Formula are excluded, so they are neither
	 * read nor rewritten.
	 */
	public static boolean shouldHandleField(Field field) {
		return Stream.of(
				ManyToOne.class, OneToOne.class,
				OneToMany.class, ManyToMany.class,
				Transient.class, Formula.class
		)
			.noneMatch(field::isAnnotationPresent);
	}

	/**
	 * Public entry point: starts at level 0 with an empty visited set.
	 */
	public static Object handleObject(Object entity, String objectName) {
		return handleObject(entity, objectName, 0, new HashSet<>());
	}

	private static boolean shouldVerifyObject(Object entity, String objectName, Set<Object> objects) {
		// Names ending in "_AUD", in any case, are skipped.
		if (objectName.toUpperCase().endsWith("_AUD")) {
			log.trace("Objeto de auditoria {}, não precisa processar.", objectName);
			return false;
		}

		try {
			// contains calls the entity's hashCode and equals; a StackOverflowError raised there
			// is caught, and the object is skipped.
			if (objects.contains(entity)) {
				log.trace("Já verificou o objeto {}", objectName);
				return false;
			}

			return true;
		} catch (StackOverflowError e) {
			log.error("Stack Overflow Handle Object, {}", objectName);
			return false;
		}
	}

	private static Object handleObject(Object entity, String objectName, int level, Set<Object> objects) {

		if (level > MAX_LEVEL_TO_ANALYZE) {
			log.debug(String.format("Estouro de pilha em %s", objectName));
			return entity;
		}

		log.trace(String.format("Vai verificar objeto %s", objectName));

		// Special objects are handled before the visited check, so they are processed again each
		// time they are reached.
		if (CharsetConverterSpecialUtils.isSpecial(entity)) {
			return CharsetConverterSpecialUtils.handleSpecial(entity, objectName);
		}

		if (!shouldVerifyObject(entity, objectName, objects)) {
			return entity;
		}

		// Marking the entity before descending makes cycles stop at the second visit.
		objects.add(entity);

		// Only fields declared on the runtime class itself are examined, not those of its
		// superclasses.
		var fields = Arrays.stream(entity.getClass().getDeclaredFields())
			.filter(CharsetConverterUtils::shouldHandleField)
			.toList();

		for (Field field : fields) {
			String fieldName = String.format("%s.%s", objectName, field.getName());
			Object value = getFieldValue(entity, field, fieldName);

			if (Objects.isNull(value)) {
				continue;
			}

			Class<?> type = field.getType();

			Object newValue = handleField(fieldName, type, value, level, objects);

			// The setter runs only for a non-null, changed result. For example, "ﬁm" becomes "fim"
			// and is written; nested objects return null and are not written.
			if (Objects.nonNull(newValue) && !Objects.equals(value, newValue)) {
				log.debug(String.format("Vai definir o valor do campo %s de '%s' para '%s'", fieldName, value, newValue));
				setFieldValue(entity, field, fieldName, newValue);
			}
		}

		return entity;
	}

	public static String handleString(String oldString) {
		return sanitize(oldString);
	}

	/**
	 * Each element is replaced by the result of handleObject, which gets its own level 0 and fresh
	 * visited set.
	 */
	public static void handleArray(Object[] array, String arrayName) {
		for (int i = 0; i < array.length; i++) {
			array[i] = handleObject(array[i], String.format("%s[%d]", arrayName, i));
		}
	}

	public static void handleArrayObject(Object[] array, String arrayName) {

		for (int i = 0; i < array.length; i++) {
			// Only String elements are sanitized; null and non-String elements stay as they are.
			if ((array[i] != null) && (array[i] instanceof String)) {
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
