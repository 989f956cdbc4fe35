/*
 * Composite key embedded in parameter entities, made of an Entidade and a Modulo (both
 * many-to-one), an exercicio and a code. It is Serializable as JPA requires for composite ids.
 * Lombok equality compares all four fields, so two keys match only when the referenced entities
 * are also equal. getKey renders code and exercicio as a query string.
 */
package br.com.ralronex.protocolo.domain;

import static java.lang.String.format;
import static javax.persistence.FetchType.LAZY;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Embeddable
@ToString
public class ParametroPK implements Serializable {

    private static final long serialVersionUID = -8797460638986685178L;
    public ParametroPK() {
    }

    public ParametroPK(Entidade entidade, Modulo modulo, Long exercicio, Long codigo) {
        this.entidade = entidade;
        this.modulo = modulo;
        this.exercicio = exercicio;
        this.id = codigo;
    }

    @Getter
    @Setter
    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "entidade", referencedColumnName = "entidade")
    private Entidade entidade;

    @Getter
    @Setter
    @ManyToOne
    @JoinColumn(name = "modulo", referencedColumnName = "modulo")
    private Modulo modulo;

    @Getter
    @Setter
    private Long exercicio;

    /**
     * The Java field is id, but the column is codigo, which is the name the constructor and
     * factory use for it.
     */
    @Getter
    @Setter
    @Column(name = "codigo")
    private Long id;


    public static ParametroPK of(Entidade entidade, Modulo modulo, Long exercicio, Long codigo) {
        return new ParametroPK(entidade, modulo, exercicio, codigo);
    }

    /**
     * For id 12 and exercicio 5 this returns "?codigo=12&exercicio=5". A null value is rendered by
     * %d as the text null.
     */
    public String getKey() {
        return format("?codigo=%d&exercicio=%d", id, exercicio);
    }
}
