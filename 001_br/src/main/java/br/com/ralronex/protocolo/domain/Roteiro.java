/*
 * JPA entity for a route: a described list of RoteiroLocal steps, marked active or not and owned
 * by one Entidade. Rows are cached and audited, inserts and updates write only the columns that
 * matter, and reads can be narrowed to one entity through the byEntidade filter. Steps are kept
 * ordered by sequencia when loaded, and a sorted copy is also available.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * When a session enables byEntidade with an idEntidade value, reads of this entity add entidade =
 * :idEntidade; if the filter is not enabled, no restriction applies.
 */
@Getter
@Setter
@ToString(of = {"id", "descricao"})
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "roteiro")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DynamicInsert
@DynamicUpdate
@Audited
@FilterDef(name = "byEntidade", defaultCondition = "entidade = :idEntidade",
        parameters = {@ParamDef(name = "idEntidade", type = "integer")})
@Filter(name = "byEntidade")
public class Roteiro implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "GEN_ROTEIRO")
    @Caption("Código")
    private Long id;
    @Caption("Descrição")
    @Length(max = 250)
    @NotBlank
    private String descricao;
    @NotNull
    @ManyToOne
    @JsonIgnore
    @NotAudited
    private Entidade entidade;
    // RoteiroLocal.roteiro owns the link, so a step added here needs its roteiro set too. Removing
    // a step from the list deletes its row through orphanRemoval, and persist, merge, detach and
    // remove cascade to the steps.
    @OrderBy("sequencia")
    @OneToMany(cascade = {CascadeType.DETACH, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REMOVE}, orphanRemoval = true,
            mappedBy = "roteiro")
    private List<RoteiroLocal> roteiroLocal = new ArrayList<>();
    // Stored through BooleanToStringConverter; new routes start active.
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo = Boolean.TRUE;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Entidade getEntidade() {
        return entidade;
    }

    public void setEntidade(Entidade entidade) {
        this.entidade = entidade;
    }

    public List<RoteiroLocal> getRoteiroLocal() {
        return roteiroLocal;
    }

    // With orphanRemoval, Hibernate tracks the list instance it loaded. Replacing that list on a
    // managed route, instead of editing it, can make Hibernate reject the flush.
    public void setRoteiroLocal(List<RoteiroLocal> roteiroLocal) {
        this.roteiroLocal = roteiroLocal;
    }

    // Returns a new sorted list and leaves the mapped one unchanged: steps with sequences 3, 1, 2
    // come back as 1, 2, 3. A step with a null sequence throws when it is unboxed.
    public List<RoteiroLocal> getRoteirosLocaisOrdenadoPorSequencia() {
        return this.getRoteiroLocal().stream()
                .sorted(Comparator.comparingLong(RoteiroLocal::getSequencia))
                .collect(Collectors.toList());
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
