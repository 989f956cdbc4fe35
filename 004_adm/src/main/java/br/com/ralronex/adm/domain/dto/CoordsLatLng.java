/*
 * Decimal latitude and longitude pair, built from south and west degree/minute/second parts and
 * returned as negative values.
 */
package br.com.ralronex.adm.domain.dto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;
import java.util.stream.Stream;

public record CoordsLatLng(BigDecimal lat, BigDecimal lng) {

  private static final BigDecimal BD_60 = BigDecimal.valueOf(60);
  private static final BigDecimal BD_3600 = BigDecimal.valueOf(3600);
  private static final BigDecimal BD_MINUS_ONE = BigDecimal.valueOf(-1);

  /**
   * Computes grau + minuto/60 + segundo/3600 with 10 decimal places, rounding half-even, then
   * negates the sum. For example, 23, 30, 0 gives 23 + 0.5000000000 + 0 = 23.5000000000, returned
   * as -23.5000000000.
   */
  private static BigDecimal grausToDecimalMinusOne(Long grau, Long minuto, BigDecimal segundo) {
    if (Stream.of(grau, minuto, segundo).anyMatch(Objects::isNull)) {
      return null;
    }
    return BigDecimal.valueOf(grau)
        .add(BigDecimal.valueOf(minuto).setScale(10, RoundingMode.HALF_EVEN).divide(BD_60, RoundingMode.HALF_EVEN))
        .add(segundo.setScale(10, RoundingMode.HALF_EVEN).divide(BD_3600, RoundingMode.HALF_EVEN))
        .multiply(BD_MINUS_ONE);
  }

  private static boolean isNullValue(CoordsGMS coords) {
    return Objects.isNull(coords) || Stream.of(coords.grau(), coords.minuto(), coords.segundo()).anyMatch(Objects::isNull);
  }

  public static CoordsLatLng of(CoordsGMS sul, CoordsGMS oeste) {
    BigDecimal lat = isNullValue(sul) ? null : grausToDecimalMinusOne(sul.grau(), sul.minuto(), sul.segundo());
    // Longitude degrees pass through Math.abs before the conversion, while latitude degrees do
    // not.
    BigDecimal lng = isNullValue(oeste) ? null : grausToDecimalMinusOne(Math.abs(oeste.grau()), oeste.minuto(), oeste.segundo());

    return new CoordsLatLng(lat, lng);
  }

}
