/*
 * Holds one tax payment slip: its keys, barcode, dates, amounts and five text fields. Lombok
 * generates most accessors. The five campo getters are hand-written to turn null into an empty
 * string, so getLinhaDigitavel can join them safely.
 */
package br.com.ralronex.protocolo.dto;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(of = {"entidade", "exercicioBloqueto", "codigoBarras"})
public class BoletoTributosDTO {

  private Long id;
  private Long entidade;
  private Long exercicioBloqueto;
  private Long bloqueto;
  private String codigoBarras;
  private LocalDate dataEmissao;
  private LocalDate dataVencimento;
  // The amount fields start at BigDecimal.ZERO rather than null until a setter changes them.
  private BigDecimal valorPrincipal = BigDecimal.ZERO;
  private BigDecimal valorJuros = BigDecimal.ZERO;
  private BigDecimal valorMulta = BigDecimal.ZERO;
  private BigDecimal valorCorrecao = BigDecimal.ZERO;
  private BigDecimal valorDesconto = BigDecimal.ZERO;
  private BigDecimal valorDescontoPrincipal = BigDecimal.ZERO;
  private BigDecimal valorDescontoJuros = BigDecimal.ZERO;
  private BigDecimal valorDescontoMulta = BigDecimal.ZERO;
  private BigDecimal valorDescontoCorrecao = BigDecimal.ZERO;
  private String campo1;
  private String campo2;
  private String campo3;
  private String campo4;
  private String campo5;
  private String urlImpressao;
  private String codigoValidacao;

  // These getters take the place of the Lombok ones, so a null field reads as "".
  public String getCampo1() {
    return Optional.ofNullable(this.campo1)
        .orElse("");
  }

  public String getCampo2() {
    return Optional.ofNullable(this.campo2)
        .orElse("");
  }

  public String getCampo3() {
    return Optional.ofNullable(this.campo3)
        .orElse("");
  }

  public String getCampo4() {
    return Optional.ofNullable(this.campo4)
        .orElse("");
  }

  public String getCampo5() {
    return Optional.ofNullable(this.campo5)
        .orElse("");
  }

  // Joins the fields with no separator. For example, "12", null, "34", null and "5" give "12345".
  public String getLinhaDigitavel() {
    return getCampo1()
        .concat(getCampo2())
        .concat(getCampo3())
        .concat(getCampo4())
        .concat(getCampo5());
  }

}
