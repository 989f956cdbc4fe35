/*
 * Maps an asset category row that belongs to a category model at a given level. It carries
 * depreciation parameters, a grouping type, an expense nature and a chart account, and is audited
 * by Envers and the AuditListener. Two SQL formulas read the model's configured levels to derive
 * the inverse level and a last-level flag. The JSON getters format the classification with the
 * model's mask and compute their own last-level flag from that mask. atualizar applies only the
 * editable fields from another instance.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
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

@Entity
@Table(name = "categoria")
@Audited
@Data
@EntityListeners({AuditListener.class})
@CommonDomain
@FilterDef(name = "byEntidade", defaultCondition = "entidade = :entidade", parameters = {@ParamDef(name = "entidade", type = "org.hibernate.type.IntegerType")})
@Filter(name = "byEntidade")
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
public class Categoria extends PatrimonioEntity<UUID> {

    // Hibernate generates this with the uuid2 strategy when the row is first persisted, so it is
    // null until then.
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @EqualsAndHashCode.Include
    @ToString.Include
    private UUID id;

    @NotNull
    @ToString.Include
    private Long entidade;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "modelocategoria_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ToString.Include
    private ModeloCategoria modeloCategoria;

    @NotBlank
    @Length(max = 50)
    @ToString.Include
    private String classificacao;

    @NotBlank
    @Length(max = 100)
    @ToString.Include
    private String descricao;

    @NotNull
    @ToString.Include
    private Long nivel;

    // Initialised here so a new category never has a null embedded parameter object.
    @Embedded
    @ToString.Include
    private ParametroDepreciacao parametroDepreciacao = new ParametroDepreciacao();

    @ToString.Include
    @ManyToOne
    @JoinColumn(name = "tipoagrupamentobem_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoAgrupamentoBem tipoAgrupamentoBem;

    // Defaults to true and is written through BooleanToStringConverter rather than as a native
    // boolean column.
    @Convert(converter = BooleanToStringConverter.class)
    @ToString.Include
    private Boolean ativo = Boolean.TRUE;

    // Computed in SQL as the model's highest level minus this level plus one. For example, with a
    // highest level of 4, level 1 gives 4 and level 4 gives 1. It is lazily loaded, not audited
    // and hidden from JSON.
    @NotAudited
    @JsonIgnore
    @ToString.Include
    @Basic(fetch = FetchType.LAZY)
    @Formula("( select max(n.nivel) from nivelmodelocategoria n where n.modelocategoria_id = modelocategoria_id) - nivel + 1")
    private Long nivelInverso;

    // True in SQL when this level equals the highest level recorded for the model in
    // nivelmodelocategoria.
    @NotAudited
    @ToString.Include
    @Formula("(select max(n.nivel) = nivel from nivelmodelocategoria n where n.modelocategoria_id = modelocategoria_id)")
    private Boolean ultimoNivel;

    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JoinColumn(name = "naturezadespesa_id")
    @ToString.Include
    private NaturezaDespesa naturezaDespesa;

    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JoinColumn(name = "planoconta_idkey")
    @ToString.Include
    private PlanoConta planoConta;

    // Falls back to the raw classification when the classification is null, there is no model, or
    // the model's mask is blank. Otherwise the classification, level and mask go to
    // ClassificacaoUtils.
    @JsonProperty("classificacaoFormatada")
    public String getClassificacaoFormatada() {
        if (this.getClassificacao() != null && this.getModeloCategoria() != null && StringUtils.isNotBlank(this.getModeloCategoria().getMascara())) {
            return ClassificacaoUtils.aplicarMascara(this.getClassificacao(), this.getNivel(), this.getModeloCategoria().getMascara());
        }

        return this.getClassificacao();
    }

    // Counts the dot-separated segments of the model's mask and compares that count with nivel.
    // For mask "9.99.999" there are 3 segments, so level 3 gives true and level 2 gives false. It
    // returns false when the model is null, the mask is blank or nivel is null.
    @JsonProperty("isUltimoNivel")
    public Boolean getIsUltimoNivel() {
        return Optional.ofNullable(this.getModeloCategoria())
                .map(ModeloEntity::getMascara)
                .filter(StringUtils::isNotBlank)
                .map(mascara -> Objects.equals(Long.valueOf(mascara.split("\\.").length), this.getNivel()))
                .orElse(false);
    }

    // Overwrites only these five fields, including with nulls. id, entidade, model,
    // classification, level and ativo stay as they were. The embedded parameter object is taken by
    // reference from atualizacoes.
    public void atualizar(Categoria atualizacoes) {
        this.setDescricao(atualizacoes.getDescricao());
        this.setParametroDepreciacao(atualizacoes.getParametroDepreciacao());
        this.setNaturezaDespesa(atualizacoes.getNaturezaDespesa());
        this.setTipoAgrupamentoBem(atualizacoes.getTipoAgrupamentoBem());
        this.setPlanoConta(atualizacoes.getPlanoConta());
    }

}
