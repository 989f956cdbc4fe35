package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Embeddable
public class UsuarioEntidadePK implements Serializable {

    // lazy: merging a user loads it with its entidades joined, and an eager user in their key loads it again
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "usuario")
    @JsonIgnore
    @MetaModelIgnore
    private Usuario usuario;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "entidade")
    private Entidade entidade;
}
