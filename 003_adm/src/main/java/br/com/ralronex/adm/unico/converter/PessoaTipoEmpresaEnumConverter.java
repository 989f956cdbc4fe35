/*
 * Converts PessoaTipoEmpresa to its Long value for the column and back through fromValue; with
 * autoApply off it is used only by fields that name it in @Convert.
 */
package br.com.ralronex.adm.unico.converter;

import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;

import java.util.Objects;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = false)
public class PessoaTipoEmpresaEnumConverter implements AttributeConverter<PessoaTipoEmpresa, Long> {
  @Override
  public Long convertToDatabaseColumn(PessoaTipoEmpresa attribute) {
    return Objects.nonNull(attribute) ? attribute.getValue() : null;
  }
  @Override
  public PessoaTipoEmpresa convertToEntityAttribute(Long value) {
    return PessoaTipoEmpresa.fromValue(value);
  }
}
