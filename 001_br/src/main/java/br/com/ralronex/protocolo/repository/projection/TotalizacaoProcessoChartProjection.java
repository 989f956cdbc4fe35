/*
 * Name and decimal value pair describing one chart slice or point.
 */
package br.com.ralronex.protocolo.repository.projection;

import java.math.BigDecimal;

public interface TotalizacaoProcessoChartProjection {
    String getName();
    BigDecimal getValue();
}
