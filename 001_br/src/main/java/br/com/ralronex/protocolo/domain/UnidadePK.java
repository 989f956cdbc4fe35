/*
 * Composite key of a Unidade: the owning Entidade plus a numeric code. The code carries an
 * EloSequence whose name is templated on entidade.id. Equality and hashing compare both fields, so
 * the same code under two entities gives two different keys. toString prints only the code.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

@Embeddable
public class UnidadePK implements Serializable {
    /**
     * Required, and mapped as a many-to-one relation, so the key stores the Entidade's identifier.
     */
    @NotNull
    @ManyToOne
    private Entidade entidade;

    /**
     * Must not be null, and has the caption "Código". Its sequence name contains #{entidade.id},
     * so the name depends on which Entidade the key belongs to.
     */
    @NotNull
    @Column(name = "codigo")
    @Caption("Código")
    @EloSequence(sequenceName = "GEN_UNIDADE_#{entidade.id}")
    private Long codigo;

    public Entidade getEntidade() {
        return entidade;
    }

    public void setEntidade(Entidade entidade) {
        this.entidade = entidade;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    /**
     * Factory that pairs an Entidade with a code.
     */
    public static UnidadePK of(Entidade entidade, Long codigo) {
        var pk = new UnidadePK();
        pk.setEntidade(entidade);
        pk.setCodigo(codigo);
        return pk;
    }

    @Override
    public String toString() {
        return "UnidadePK(codigo=" + this.getCodigo() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Compares codigo first and then entidade. A null field matches only a null field.
        if (o == this) return true;
        if (!(o instanceof UnidadePK)) return false;
        final UnidadePK other = (UnidadePK) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$codigo = this.getCodigo();
        final Object other$codigo = other.getCodigo();
        if (this$codigo == null ? other$codigo != null : !this$codigo.equals(other$codigo)) return false;
        final Object this$entidade = this.getEntidade();
        final Object other$entidade = other.getEntidade();
        if (this$entidade == null ? other$entidade != null : !this$entidade.equals(other$entidade)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UnidadePK;
    }

    @Override
    public int hashCode() {
        // Combines codigo and then entidade with multiplier 59, using 43 for null. For codigo 3
        // and a null entidade the result is (59 + 3) * 59 + 43 = 3701.
        final int PRIME = 59;
        int result = 1;
        final Object $codigo = this.getCodigo();
        result = result * PRIME + ($codigo == null ? 43 : $codigo.hashCode());
        final Object $entidade = this.getEntidade();
        result = result * PRIME + ($entidade == null ? 43 : $entidade.hashCode());
        return result;
    }
}
