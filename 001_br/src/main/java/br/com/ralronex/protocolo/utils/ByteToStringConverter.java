/*
 * JPA converter that stores a String attribute as bytes in the platform default charset and
 * decodes them back with that same charset.
 */
package br.com.ralronex.protocolo.utils;

import java.nio.charset.Charset;
import java.util.Optional;

import javax.persistence.AttributeConverter;

public class ByteToStringConverter implements AttributeConverter<String, byte[]> {
	@Override
	public byte[] convertToDatabaseColumn(String attribute) {
		if(Optional.ofNullable(attribute).isPresent()) {
			return attribute.getBytes();
		}
		// Null is stored as an empty array, which reads back as an empty string rather than null.
		return new byte[0];
	}

	@Override
	public String convertToEntityAttribute(byte[] dbData) {
		if(dbData != null) {
			return new String(dbData, Charset.defaultCharset());
		}
		return "";
	}
}
