/*
 * Normalizes a CPF or CNPJ string through CpfCnpjUtils and then accepts it by length alone: 11
 * characters is treated as a CPF, 14 as a CNPJ, and any other length yields an empty string. From
 * that normalized value it builds a partly hidden form or a punctuated form, or returns it bare.
 */
package br.com.ralronex.adm.utils;

import br.com.ralronex.core.utils.CpfCnpjUtils;

import java.util.Objects;

public final class CpfCnpjAdmUtils {

  private CpfCnpjAdmUtils() {}

  private static final String MASK_2 = "**";
  private static final String MASK_3 = "***";
  private static final int TAMANHO_CPF = 11;
  private static final int TAMANHO_CNPJ = 14;

  public static boolean isValid(String cpfCnpj) {
    return CpfCnpjUtils.isValidCpfCnpj(CpfCnpjUtils.normalizeAlphaNumeric(cpfCnpj));
  }

  /**
   * Checks the raw length only, without normalizing; the callers below pass a value that is
   * already normalized.
   */
  public static boolean hasCpfLength(final String cnpjCpf) {
    return Objects.nonNull(cnpjCpf) && cnpjCpf.length() == TAMANHO_CPF;
  }

  /**
   * Example: a normalized "12345678901" keeps characters 3 to 8 and gives "***456789**"; a
   * 14-character CNPJ keeps characters 2 to 11 between two "**".
   */
  public static String getMaskCnpjCpf(String cnpjCpf) {
    if (Objects.isNull(cnpjCpf)) {
      return "";
    }
    cnpjCpf = CpfCnpjUtils.normalizeAlphaNumeric(cnpjCpf);
    var lengthCnpjCpf = cnpjCpf.length();
    if (lengthCnpjCpf != TAMANHO_CPF && lengthCnpjCpf != TAMANHO_CNPJ) {
      return "";
    }
    if (hasCpfLength(cnpjCpf)) {
      return MASK_3.concat(cnpjCpf.substring(3, lengthCnpjCpf - 2)).concat(MASK_2);
    }
    return MASK_2.concat(cnpjCpf.substring(2, lengthCnpjCpf - 2)).concat(MASK_2);
  }

  /**
   * Example: "12345678901" becomes "123.456.789-01", and "12345678000195" becomes
   * "12.345.678/0001-95".
   */
  public static String getNoLGPDMaskCnpjCpf(String cnpjCpf) {
    if (Objects.isNull(cnpjCpf)) {
      return "";
    }
    cnpjCpf = CpfCnpjUtils.normalizeAlphaNumeric(cnpjCpf);
    var lengthCnpjCpf = cnpjCpf.length();
    if (lengthCnpjCpf != TAMANHO_CPF && lengthCnpjCpf != TAMANHO_CNPJ) {
      return "";
    }
    if (hasCpfLength(cnpjCpf)) {
      return cnpjCpf.substring(0, 3) + "." + cnpjCpf.substring(3, 6) + "."
          + cnpjCpf.substring(6, 9) + "-" + cnpjCpf.substring(9);
    }
    return cnpjCpf.substring(0, 2) + "." + cnpjCpf.substring(2, 5) + "."
        + cnpjCpf.substring(5, 8) + "/"
        + cnpjCpf.substring(8, 12) + "-" + cnpjCpf.substring(12);
  }

  public static String cnpjToUpperCase(String cnpj) {
    return cnpj == null ? null : cnpj.toUpperCase();
  }

  /**
   * Only the length is checked here, so unlike isValid no check-digit test is made.
   */
  public static String getCpfCnpjUnmaskedIfValidElseEmpty(String cnpjCpf) {
    if (Objects.isNull(cnpjCpf)) {
      return "";
    }
    cnpjCpf = CpfCnpjUtils.normalizeAlphaNumeric(cnpjCpf);
    var lengthCnpjCpf = cnpjCpf.length();
    if (lengthCnpjCpf != TAMANHO_CPF && lengthCnpjCpf != TAMANHO_CNPJ) {
      return "";
    }
    return cnpjCpf;
  }

}
