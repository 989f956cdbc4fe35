/*
 * Contract for entities that store a coordinate as separate degree, minute and second fields for
 * the south and west axes. Two default methods convert between those six fields and a decimal
 * CoordsLatLng, using CoordsGMS for the split and CoordsLatLng.of for the join. The implementing
 * class supplies only the getters and setters.
 */
package br.com.ralronex.adm.domain.dto;

import java.math.BigDecimal;
import java.util.Objects;

public interface CoordsEntity {
  
  Long getSulGrau();

  void setSulGrau(Long sulGrau);

  Long getSulMinuto();

  void setSulMinuto(Long sulMinuto);

  BigDecimal getSulSegundo();

  void setSulSegundo(BigDecimal sulSegundo);

  Long getOesteGrau();

  void setOesteGrau(Long oesteGrau);

  Long getOesteMinuto();

  void setOesteMinuto(Long oesteMinuto);

  BigDecimal getOesteSegundo();

  void setOesteSegundo(BigDecimal oesteSegundo);

  /**
   * If any of the three parts for an axis is null, that axis comes back null in the result.
   */
  default CoordsLatLng getLatLng() {
    return CoordsLatLng.of(
        new CoordsGMS(getSulGrau(), getSulMinuto(), getSulSegundo()),
        new CoordsGMS(getOesteGrau(), getOesteMinuto(), getOesteSegundo())
    );
  }

  /**
   * All six setters run on every call, so a null argument, or a null lat or lng, clears the
   * matching stored fields.
   */
  default void updateFromCoordsLatLng(CoordsLatLng coordsLatLng) {
    Long sulGrau = null;
    Long sulMinuto = null;
    BigDecimal sulSegundo = null;

    Long oesteGrau = null;
    Long oesteMinuto = null;
    BigDecimal oesteSegundo = null;

    if (Objects.nonNull(coordsLatLng)) {
      CoordsGMS sul = CoordsGMS.of(coordsLatLng.lat());
      sulGrau = sul.grau();
      sulMinuto = sul.minuto();
      sulSegundo = sul.segundo();

      CoordsGMS oeste = CoordsGMS.of(coordsLatLng.lng());
      oesteGrau = oeste.grau();
      oesteMinuto = oeste.minuto();
      oesteSegundo = oeste.segundo();
    }

    setSulGrau(sulGrau);
    setSulMinuto(sulMinuto);
    setSulSegundo(sulSegundo);

    setOesteGrau(oesteGrau);
    setOesteMinuto(oesteMinuto);
    setOesteSegundo(oesteSegundo);
  }
  
}
