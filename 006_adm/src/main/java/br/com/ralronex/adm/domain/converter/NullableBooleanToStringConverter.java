/*
 * Maps a null column value to a null Boolean instead of passing it to the parent converter.
 */
package br.com.ralronex.adm.domain.converter;

import java.util.Objects;

public class NullableBooleanToStringConverter extends BooleanToStringConverter {

  @Override
  public Boolean convertToEntityAttribute(String dbData) {
    if (Objects.isNull(dbData)) {
      return null;
    }
    return super.convertToEntityAttribute(dbData);
  }
}
