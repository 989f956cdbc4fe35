/*
 * Splits a decimal coordinate into whole degrees, whole minutes and fractional seconds.
 */
package br.com.ralronex.adm.domain.dto;

import java.math.BigDecimal;
import java.util.Objects;

public record CoordsGMS(Long grau, Long minuto, BigDecimal segundo) {

  private static final BigDecimal BD_60 = BigDecimal.valueOf(60);

  public static CoordsGMS of(BigDecimal decimal) {
    if (Objects.isNull(decimal)) {
      return new CoordsGMS(null, null, null);
    }

    // The sign is dropped, so -23.5 and 23.5 both split into 23, 30, 0.0; the axis name carries
    // the hemisphere instead.
    decimal = decimal.abs();

    long grau = decimal.longValue();
    decimal = decimal.subtract(BigDecimal.valueOf(grau)).multiply(BD_60);

    long minuto = decimal.longValue();
    decimal = decimal.subtract(BigDecimal.valueOf(minuto)).multiply(BD_60);

    BigDecimal segundo = decimal;

    return new CoordsGMS(grau, minuto, segundo);
  }

}
