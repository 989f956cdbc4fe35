/*
 * JPA entity for one step of a Roteiro: a Local, a position in the route, a number of days, and
 * whether a process may be archived there. The static check reads a step from an ordered list and
 * tests it against a given Local, relying on the null-safe permiteArquivamento getter.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * toString includes roteiro, whose own toString prints only id and descricao, so printing does not
 * loop between the two.
 */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@ToString
@Entity
@Table(name = "roteirolocal")
@Audited
public class RoteiroLocal implements EloEntity<Long> {

    @Id
    @NotNull
    @EloSequence(sequenceName = "GEN_ROTEIROLOCAL", applyOnMerge = true)
    private Long id;
    @NotNull
    @ManyToOne
    @JsonIgnore
    @NotAudited
    private Entidade entidade;
    /**
     * The join matches this row's entidade column to Local's entidade and the local column to
     * Local's codigo. If no Local matches, the field is left null instead of failing the load.
     */
    @ManyToOne
    @JoinColumnsOrFormulas({
            @JoinColumnOrFormula(formula =
            @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
            @JoinColumnOrFormula(column = @JoinColumn(name = "local", referencedColumnName = "codigo"))
    })
    @NotFound(action = NotFoundAction.IGNORE)
    @NotAudited
    private Local local;
    /**
     * This side owns the foreign key that Roteiro.roteiroLocal is mapped by; the column may be
     * null.
     */
    @ManyToOne
    @JoinColumn(name = "roteiro", insertable = true, updatable = true, nullable = true)
    @JsonIgnore
    @MetaModelIgnore
    private Roteiro roteiro;
    @Column(name = "QTDEDIAS")
    private Long quantidadeDias;
    /**
     * Position of the step within its route; Roteiro orders and sorts its steps by it.
     */
    private Long sequencia;
    /**
     * May be null in storage; the getter reports null as false.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean permiteArquivamento;


    public Long getQuantidadeDias() {
        return quantidadeDias;
    }

    public void setQuantidadeDias(Long quantidadeDias) {
        this.quantidadeDias = quantidadeDias;
    }

    public Entidade getEntidade() {
        return entidade;
    }

    public void setEntidade(Entidade entidade) {
        this.entidade = entidade;
    }

    public Local getLocal() {
        return local;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public Roteiro getRoteiro() {
        return roteiro;
    }

    public void setRoteiro(Roteiro roteiro) {
        this.roteiro = roteiro;
    }

    public Long getSequencia() {
        return sequencia;
    }

    public void setSequencia(Long sequencia) {
        this.sequencia = sequencia;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns false for both null and FALSE, so callers can unbox the result directly.
     */
    public Boolean getPermiteArquivamento() {
        return Boolean.TRUE.equals(this.permiteArquivamento);
    }

    public void setPermiteArquivamento(Boolean permiteArquivamento) {
        this.permiteArquivamento = permiteArquivamento;
    }

    /**
     * Takes the step at index, which must lie inside locais, and the step's Local must be
     * non-null. The result is true only when that step allows archiving and its Local equals
     * localTramite. For example, index 2 with archiving allowed and the same Local gives true.
     */
    public static boolean permiteArquivamentoProcesso(List<RoteiroLocal> locais, Integer index, Local localTramite) {
        return locais.get(index).getPermiteArquivamento()
                && locais.get(index).getLocal().equals(localTramite);
    }

}
