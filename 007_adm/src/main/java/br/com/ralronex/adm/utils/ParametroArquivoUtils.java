/*
 * Tells whether a parameter entity has the given code and the ARQUIVO type; Objects.equals lets
 * either code be null, but param itself must not be.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.adm.enums.ParametroTipoEnum;
import br.com.ralronex.adm.parametro.BaseParametroEntity;

import java.util.Objects;

public final class ParametroArquivoUtils {

  private ParametroArquivoUtils() {}

  public static boolean isCorrectParam(Long parametroCodigo, BaseParametroEntity<?> param) {
    return Objects.equals(param.getCodigo(), parametroCodigo)
        && ParametroTipoEnum.ARQUIVO.getValor().equals(param.getTipo());
  }
}
