/*
 * Maps the orc_unidade table as a JPA entity exposed through ORCUnidadeBase. Because of
 * @DynamicUpdate, Hibernate writes only the changed columns on update. Equality and hash code use
 * id only.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.domain.converter.NullableBooleanToStringConverter;
import br.com.ralronex.adm.outboxdataintegration.domain.ORCUnidadeBase;
import br.com.ralronex.core.domain.support.EloEntity;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicUpdate;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@NoArgsConstructor
@Entity
@DynamicUpdate
@Table(name = "orc_unidade")
public class ORCUnidade implements EloEntity<Long>, ORCUnidadeBase {

    /**
     * Sets only the key, giving an instance that carries an id and nothing else. The no-argument
     * constructor remains for JPA.
     */
    public ORCUnidade(Long id) {
        this.id = id;
    }

    @Id
    @EqualsAndHashCode.Include
    private Long id;
    private String codigo;
    private String descricao;

    /**
     * These are plain column values, not relations, so the superior unit and the entity are never
     * joined or loaded through this class.
     */
    @Column(name = "unidadesuperior_id")
    private Long unidadeSuperiorId;

    @Column(name = "entidade_id")
    private Long entidadeId;

    private String unidadeComposta;

    @Column(name = "inativo")
    @Convert(converter = NullableBooleanToStringConverter.class)
    private Boolean inativo;

    @Column(name = "dataInativacao")
    private LocalDate dataInativacao;

    @Column(name = "datacadastro")
    private LocalDate dataCadastro;

}
