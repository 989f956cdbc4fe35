/*
 * JPA entity for the escolaridade table, pairing an id with a description; equality and hash code
 * use only the id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "escolaridade")
public class Escolaridade implements EloEntity<Long> {

    @Id
    private Long id;
    private String descricao;

    /**
     * Lombok skips any accessor already written by hand, so these explicit methods are the ones in
     * use.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
}
