/*
 * Composite key for a step: the owning Processo plus a sequence number. The Processo side maps
 * four columns (entidade, tipo, numero, ano), and none of them is written through this mapping.
 * Equality and hashing cover both fields, so two keys with the same sequence but different
 * processes are different keys. The result depends on Processo's own equals and hashCode.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

@Embeddable
public class TramitePK implements Serializable {
    /**
     * Hidden from JSON output and from the generated metamodel. Its columns are read-only here, so
     * they must be written through another mapping.
     */
    @NotNull
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "entidade", referencedColumnName = "entidade", insertable = false, updatable = false),
            @JoinColumn(name = "tipo", referencedColumnName = "tipo", insertable = false, updatable = false),
            @JoinColumn(name = "numero", referencedColumnName = "numero", insertable = false, updatable = false),
            @JoinColumn(name = "ano", referencedColumnName = "ano", insertable = false, updatable = false),
    })
    @MetaModelIgnore
    @JsonIgnore
    private Processo processo;

    @NotNull
    private Long sequencia;

    public Processo getProcesso() {
        return processo;
    }

    public void setProcesso(Processo processo) {
        this.processo = processo;
    }

    public Long getSequencia() {
        return sequencia;
    }

    public void setSequencia(Long sequencia) {
        this.sequencia = sequencia;
    }

    /**
     * Factory used by TramiteBuilder.criar to pair a Processo with its next sequence number.
     */
    public static TramitePK of(Processo processo, Long sequencia) {
        var pk = new TramitePK();
        pk.setProcesso(processo);
        pk.setSequencia(sequencia);
        return pk;
    }

    @Override
    public String toString() {
        // Leaves out the Processo, so the output stays short and never touches that association.
        return "TramitePK(sequencia=" + this.getSequencia() + ")";
    }

    /**
     * Compares sequencia first and then processo. A null field equals only a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TramitePK)) return false;
        final TramitePK other = (TramitePK) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$sequencia = this.getSequencia();
        final Object other$sequencia = other.getSequencia();
        if (this$sequencia == null ? other$sequencia != null : !this$sequencia.equals(other$sequencia)) return false;
        final Object this$processo = this.getProcesso();
        final Object other$processo = other.getProcesso();
        if (this$processo == null ? other$processo != null : !this$processo.equals(other$processo)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TramitePK;
    }

    @Override
    public int hashCode() {
        // Combines sequencia and processo with multiplier 59 and uses 43 for null. For sequence 5
        // and a null processo the result is (59 + 5) * 59 + 43 = 3819. Changing either field after
        // the key is stored in a hash set moves its bucket.
        final int PRIME = 59;
        int result = 1;
        final Object $sequencia = this.getSequencia();
        result = result * PRIME + ($sequencia == null ? 43 : $sequencia.hashCode());
        final Object $processo = this.getProcesso();
        result = result * PRIME + ($processo == null ? 43 : $processo.hashCode());
        return result;
    }
}
