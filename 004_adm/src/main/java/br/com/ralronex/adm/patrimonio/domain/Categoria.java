/*
 * JPA entity for an asset category whose validations, auditing and entity filter are driven by
 * annotations. Its place in the hierarchy comes from its ModeloCategoria's dot-separated mask and
 * its own nivel. Those feed the formatted classification, the last-level flag and the
 * database-computed inverse level. The atualizar method copies only the editable fields from
 * another instance.
 */
package br.com.ralronex.adm.patrimonio.domain;

import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.adm.domain.support.AuditListener;
import br.com.ralronex.adm.patrimonio.utils.ClassificacaoUtils;
import br.com.ralronex.adm.utils.CommonDomain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.Basic;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.Formula;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

/**
 * When the byEntidade Hibernate filter is enabled on a session, queries on this entity are limited
 * to rows whose entidade column equals the given integer parameter.
 */
@Getter
@Setter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString
@NoArgsConstructor
@Entity
@Table(name = "categoria")
@Audited
@EntityListeners(AuditListener.class)
@CommonDomain
@Filter(name = "byEntidade")
@FilterDef(name = "byEntidade",
    defaultCondition = "entidade = :entidade",
    parameters = {
        @ParamDef(name = "entidade", type = "org.hibernate.type.IntegerType")
    })
public class Categoria extends PatrimonioEntity<UUID> {

  // Filled in by Hibernate's uuid2 generator on insert, and the only field used by equals and
  // hashCode.
  @Id
  @GeneratedValue(generator = "uuid")
  @GenericGenerator(name = "uuid", strategy = "uuid2")
  @EqualsAndHashCode.Include
  private UUID id;

  @NotNull
  private Long entidade;

  @ManyToOne
  @JoinColumn(name = "modelocategoria_id")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @NotNull
  private ModeloCategoria modeloCategoria;

  @NotBlank
  @Length(max = 50)
  private String classificacao;

  // Formats the classification only when a classification, a model and a non-blank mask all exist,
  // passing the nivel along with them. Otherwise the raw value is returned.
  @JsonProperty("classificacaoFormatada")
  public String getClassificacaoFormatada() {
    if (
        this.getClassificacao() != null
            && this.getModeloCategoria() != null
            && StringUtils.isNotBlank(this.getModeloCategoria().getMascara())
    ) {
      return ClassificacaoUtils.aplicarMascara(this.getClassificacao(), this.getNivel(), this.getModeloCategoria().getMascara());
    }

    return this.getClassificacao();
  }

  // Returns true when the mask's dot-separated segment count equals nivel. For example, a mask
  // with three segments and nivel 3 gives true. A missing model, a blank mask or a null nivel
  // gives false.
  @JsonProperty("isUltimoNivel")
  public Boolean getIsUltimoNivel() {
    return Optional.ofNullable(this.getModeloCategoria())
        .map(ModeloEntity::getMascara)
        .filter(StringUtils::isNotBlank)
        .map(mascara -> Objects.equals(Long.valueOf(mascara.split("\\.").length), this.getNivel()))
        .orElse(false);
  }

  @NotBlank
  @Length(max = 100)
  private String descricao;

  @NotNull
  private Long nivel;

  // Starts as a new instance, so a fresh category never has a null depreciation parameter.
  @Embedded
  private ParametroDepreciacao parametroDepreciacao = new ParametroDepreciacao();

  @ManyToOne
  @JoinColumn(name = "tipoagrupamentobem_id")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private TipoAgrupamentoBem tipoAgrupamentoBem;

  // Defaults to true for new instances, and the converter stores it as a string column.
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean ativo = Boolean.TRUE;

  // Computed in the database as the highest nivel defined for this category's model, minus this
  // nivel, plus one. For a model whose highest level is 4, a category at nivel 2 gets 3, and one
  // at the deepest level gets 1. The value is lazily loaded, left out of JSON and not audited.
  @JsonIgnore
  @Formula("( select max(n.nivel) from nivelmodelocategoria n where n.modelocategoria_id = modelocategoria_id) - nivel + 1")
  @Basic(fetch = FetchType.LAZY)
  @NotAudited
  private Long nivelInverso;

  @ManyToOne
  @JoinColumn(name = "naturezadespesa_id")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private NaturezaDespesa naturezaDespesa;

  @ManyToOne
  @JoinColumn(name = "planoconta_idkey")
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  private PlanoConta planoConta;

  // Copies only the description, depreciation parameters, expense nature, grouping type and
  // chart-of-accounts fields. Id, entidade, model, classification, nivel and ativo are kept as
  // they are. The argument must not be null.
  public void atualizar (Categoria atualizacoes) {
    this.setDescricao(atualizacoes.getDescricao());
    this.setParametroDepreciacao(atualizacoes.getParametroDepreciacao());
    this.setNaturezaDespesa(atualizacoes.getNaturezaDespesa());
    this.setTipoAgrupamentoBem(atualizacoes.getTipoAgrupamentoBem());
    this.setPlanoConta(atualizacoes.getPlanoConta());
  }

}
