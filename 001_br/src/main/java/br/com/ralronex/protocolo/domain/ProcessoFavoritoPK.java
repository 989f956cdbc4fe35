/*
 * Composite key for a user's favourite process, made of a Processo reference and a Usuario
 * reference. The process is resolved through four key columns and the user through the login1
 * column. The of factory builds a key from the two entities. Serializable is required for a JPA
 * composite identifier.
 */
package br.com.ralronex.protocolo.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Embeddable
@Data
public class ProcessoFavoritoPK implements Serializable {

    /**
     * Every join column is marked insertable and updatable false. These associations therefore
     * only read the columns and never write them. The process is also left out of JSON output.
     */
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumns({
            @JoinColumn(name = "entidade", referencedColumnName = "entidade", insertable = false, updatable = false),
            @JoinColumn(name = "numero", referencedColumnName = "numero", insertable = false, updatable = false),
            @JoinColumn(name = "ano", referencedColumnName = "ano", insertable = false, updatable = false),
            @JoinColumn(name = "tipo", referencedColumnName = "tipo", insertable = false, updatable = false),

    })
    private Processo processo;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "usuario", referencedColumnName = "login1", insertable = false, updatable = false)
    private Usuario usuario;

    public static ProcessoFavoritoPK of(Processo processo, Usuario usuario) {
        ProcessoFavoritoPK processoFavoritoPk = new ProcessoFavoritoPK();
        processoFavoritoPk.setProcesso(processo);
        processoFavoritoPk.setUsuario(usuario);
        return processoFavoritoPk;
    }
}
