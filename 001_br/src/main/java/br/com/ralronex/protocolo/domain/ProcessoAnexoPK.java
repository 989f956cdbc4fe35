/*
 * Composite embeddable key for a process attachment, made of the process type, year, number,
 * sequence and owning entity. Instances come from the static of factory or the all-arguments
 * constructor.
 */
package br.com.ralronex.protocolo.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Equality and hash use tipoAnexo, anoAnexo, numeroAnexo, sequencia and entidadeAnexo, so keys that
 * differ in any of these fields are distinct in sets and maps.
 */
@Embeddable
@AllArgsConstructor
@EqualsAndHashCode(of = {"tipoAnexo", "anoAnexo", "numeroAnexo", "sequencia", "entidadeAnexo"})
public class ProcessoAnexoPK implements Serializable {

    private static final long serialVersionUID = 4089798969145710259L;

    @ManyToOne
    @NotNull
    @Getter
    @Setter
    private TipoProcesso tipoAnexo;

    @NotNull
    @Getter
    @Setter
    private Long anoAnexo;

    @NotNull
    @Getter
    @Setter
    private Long numeroAnexo;

    @NotNull
    @Getter
    @Setter
    private Long sequencia;

    // The entity reference is part of equality but hidden from JSON output, so two keys that
    // serialize alike can still be unequal.
    @ManyToOne
    @JoinColumn(name = "entidadeanexo")
    @JsonIgnore
    @Getter
    @Setter
    private Entidade entidadeAnexo;

    // JPA needs this no-argument constructor to instantiate the embeddable, which leaves every
    // field null.
    public ProcessoAnexoPK() {
    }

    public static ProcessoAnexoPK of(TipoProcesso tipo, Long anoAnexo, Long numeroAnexo, Long sequencia, Entidade entidadeAnexo) {
        return new ProcessoAnexoPK(tipo, anoAnexo, numeroAnexo, sequencia, entidadeAnexo);
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
