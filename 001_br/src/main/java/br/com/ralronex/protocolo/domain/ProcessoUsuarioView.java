/*
 * JPA entity for a row that ties a user to a process, with a timestamp and an optional person;
 * equality and toString use only the string id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "processo_usuario_view")
public class ProcessoUsuarioView implements EloEntity<String> {

    @Id
    private String id;

    @NotNull
    @JoinColumn(name = "usuario")
    @ManyToOne(fetch = FetchType.LAZY)
    private Usuario usuario;

    /**
     * The process is matched on four columns, entidade, tipo, numero and ano, each equal to the
     * process column of the same name. Being a plain ManyToOne, it is loaded eagerly, and it is
     * kept out of JSON and the metamodel.
     */
    @NotNull
    @ManyToOne
    @JsonIgnore
    @MetaModelIgnore
    @JoinColumns({
            @JoinColumn(name = "entidade", referencedColumnName = "entidade"),
            @JoinColumn(name = "tipo", referencedColumnName = "tipo"),
            @JoinColumn(name = "numero", referencedColumnName = "numero"),
            @JoinColumn(name = "ano", referencedColumnName = "ano")
    })
    private Processo processo;

    /**
     * Defaults to the moment the object is built, so a new instance passes the not-null check
     * without being set.
     */
    @NotNull
    private LocalDateTime data = LocalDateTime.now();

    /**
     * Unlike usuario and processo, this link may be null.
     */
    @JoinColumn(name = "pessoa_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private Pessoa pessoa;

}
