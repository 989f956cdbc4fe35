/*
 * Composite key of a budget unit: an órgão, which is itself a Unidade, plus a numeric code. The
 * órgão relation maps the entidade and orgao columns, and unidade holds the code. getKey turns the
 * pair into a query-string fragment. Equality and hashing use both fields, so the result depends
 * on Unidade's own equals.
 */
package br.com.ralronex.protocolo.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

@Embeddable
public class UnidadeOrcamentariaPK implements Serializable {

    /**
     * Starts as an empty Unidade instead of null, so getKey and equals have an object to work on
     * right after construction.
     */
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "entidade", referencedColumnName = "entidade"),
            @JoinColumn(name = "orgao", referencedColumnName = "codigo")
    })
    private Unidade orgao = new Unidade();

    @Column(name = "unidade")
    private Long codigo;

    public Unidade getOrgao() {
        return orgao;
    }

    public void setOrgao(Unidade orgao) {
        this.orgao = orgao;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    /**
     * Formats the órgão's code and this code as query parameters. For example, órgão 2 and unidade
     * 15 give "?orgao=2&codigo=15". A null codigo is printed as "null".
     */
    public String getKey() {
        return String.format("?orgao=%d&codigo=%d", this.orgao.getId().getCodigo(), this.codigo);
    }

    /**
     * Factory that pairs a given Unidade with a code.
     */
    public static UnidadeOrcamentariaPK of(Unidade unidade, Long codigo) {
        var pk = new UnidadeOrcamentariaPK();
        pk.setOrgao(unidade);
        pk.setCodigo(codigo);
        return pk;
    }

    @Override
    public String toString() {
        return "UnidadeOrcamentariaPK(orgao=" + this.getOrgao() + ", codigo=" + this.getCodigo() + ")";
    }

    /**
     * Compares orgao and codigo, so the same code under two orgaos compares unequal.
     * hashCode matches this rule.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnidadeOrcamentariaPK)) return false;
        final UnidadeOrcamentariaPK other = (UnidadeOrcamentariaPK) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$orgao = this.getOrgao();
        final Object other$orgao = other.getOrgao();
        if (this$orgao == null ? other$orgao != null : !this$orgao.equals(other$orgao)) return false;
        final Object this$codigo = this.getCodigo();
        final Object other$codigo = other.getCodigo();
        if (this$codigo == null ? other$codigo != null : !this$codigo.equals(other$codigo)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UnidadeOrcamentariaPK;
    }

    @Override
    public int hashCode() {
        // Combines orgao and then codigo with multiplier 59, using 43 for a null field. For a null
        // orgao and codigo 7 the result is (59 + 43) * 59 + 7 = 6025.
        final int PRIME = 59;
        int result = 1;
        final Object $orgao = this.getOrgao();
        result = result * PRIME + ($orgao == null ? 43 : $orgao.hashCode());
        final Object $codigo = this.getCodigo();
        result = result * PRIME + ($codigo == null ? 43 : $codigo.hashCode());
        return result;
    }
}
