/*
 * Composite key embedded in an owning entity, made of two many-to-one references written to the
 * ASSUNTO and DOCUMENTO columns. Lombok's @Data derives equals and hashCode from both references,
 * so two keys match only when they point to equal Assunto and Documento objects.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Data;
import lombok.ToString;

@Embeddable
@Data
public class AssuntoDocumentoPK implements Serializable {

    private static final long serialVersionUID = 82109731909147016L;

    /**
     * Kept out of JSON, the metamodel and toString, so serializing the key shows only the
     * document.
     */
    @ManyToOne
    @JoinColumn(name = "ASSUNTO")
    @JsonIgnore
    @MetaModelIgnore
    @ToString.Exclude
    private Assunto assunto;

    @ManyToOne
    @JoinColumn(name = "DOCUMENTO")
    private Documento documento;

    public AssuntoDocumentoPK() {}

    public AssuntoDocumentoPK(Assunto assunto, Documento documento) {
        this.assunto = assunto;
        this.documento = documento;
    }

    public Assunto getAssunto() {
        return assunto;
    }

    public void setAssunto(Assunto assunto) {
        this.assunto = assunto;
    }

    public Documento getDocumento() {
        return documento;
    }

    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

}
