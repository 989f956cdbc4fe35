/*
 * Formats BigDecimal amounts and tests numbers for parity and zero.
 */
package br.com.ralronex.adm.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Objects;

public final class NumberUtils {

  private NumberUtils() {}

  public static String formatForReal(BigDecimal value) {
    // ¤ becomes the default locale's currency symbol, and the separators also follow that locale.
    DecimalFormat decFormat = new DecimalFormat("¤ #,###,##0.00");
    return decFormat.format(value);
  }
  
  public static String formatForRealWithoutCifrao(BigDecimal value) {
    DecimalFormat decFormat = new DecimalFormat("#,###,##0.00");
    return decFormat.format(value);
  }
  
  public static Boolean isEven(Number value) {
    // intValue truncates, so 3.7 counts as 3 and returns false.
    return Objects.isNull(value) ? null : value.intValue() % 2 == 0;
  }

  public static boolean isZeroOrNull(BigDecimal valor) {
    // compareTo ignores scale, so 0.00 counts as zero.
    return Objects.isNull(valor) || valor.compareTo(BigDecimal.ZERO) == 0;
  }

}
