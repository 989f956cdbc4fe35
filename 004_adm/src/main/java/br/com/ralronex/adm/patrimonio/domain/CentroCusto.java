/*
 * JPA entity for a cost center, mapped to the est_centrocusto table. Its primary key is assigned
 * by the caller instead of being generated. Boolean flags are stored through converters, and the
 * organ and unit are lazily loaded ORCUnidade references. Rows can be limited per entidade by the
 * byEntidade Hibernate filter. The static factory builds a bare instance that carries only the id.
 */
package br.com.ralronex.adm.patrimonio.domain;

import br.com.ralronex.adm.almoxarifado.domain.ORCUnidade;
import br.com.ralronex.adm.domain.converter.BooleanToAtivoInativoConverter;
import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.adm.utils.CommonDomain;
import br.com.ralronex.adm.utils.DomainNotAudited;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString
@NoArgsConstructor
@Entity
@Table(name = "est_centrocusto")
@DomainNotAudited
@CommonDomain
@Filter(name = "byEntidade")
@FilterDef(name = "byEntidade",
    defaultCondition = "entidade = :entidade",
    parameters = {
        @ParamDef(name = "entidade", type = "org.hibernate.type.IntegerType")
    })
public class CentroCusto {

  // There is no generator, so the id must be set before the entity is persisted. It is also the
  // only field used by equals and hashCode.
  @Id
  @Column(name = "IDKEY")
  @EqualsAndHashCode.Include
  private Long id;

  @NotNull
  private Long entidade;

  // The column is named centrocusto, and the Caption label shows this field as the user-facing
  // code.
  @NotNull
  @Column(name = "centrocusto")
  @Caption("Código")
  private Long codigo;

  @NotEmpty
  @Length(max = 100)
  @Caption("Descrição")
  private String descricao;

  // New cost centers start as non-consumption, and the value is stored as a string in consumosn.
  @Convert(converter = BooleanToStringConverter.class)
  @Column(name = "consumosn")
  private Boolean centroConsumo = Boolean.FALSE;

  // Defaults to true, and the value is stored in ativoinativoai through the active/inactive
  // converter.
  @Convert(converter = BooleanToAtivoInativoConverter.class)
  @Column(name = "ativoinativoai")
  private Boolean ativo = Boolean.TRUE;

  private Long alocador;

  // The organ and the unit both point to ORCUnidade rows and are loaded only when first accessed.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "orgao_id")
  private ORCUnidade orgao;

  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "unidade_id")
  private ORCUnidade unidade;

  // Every field except the id keeps its default, so centroConsumo is false and ativo is true.
  // Because equality uses only the id, the result equals any loaded CentroCusto with the same id.
  public static CentroCusto of(Long id) {
    CentroCusto centroCusto = new CentroCusto();
    centroCusto.setId(id);
    return centroCusto;
  }
}
