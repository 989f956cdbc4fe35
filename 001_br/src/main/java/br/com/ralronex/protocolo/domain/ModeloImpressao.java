/*
 * Maps a print model entry as a JPA entity. There is no @Table, so the table name comes from the
 * entity name. Equality and hash code use id only.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.enums.TipoModeloImpressaoEnum;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Entity
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class ModeloImpressao implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "GEN_MODELOIMPRESSAO_ID")
    @EqualsAndHashCode.Include
    private Long id;

    /**
     * A ManyToOne is fetched eagerly by default, so the Entidade row is loaded with each
     * ModeloImpressao.
     */
    @ManyToOne
    @JoinColumn(name = "entidade")
    private Entidade entidade;

    /**
     * This is stored as the constant's name, so renaming a TipoModeloImpressaoEnum constant leaves
     * existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    private TipoModeloImpressaoEnum tipo;

    @Length(max = 50)
    private String descricao;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    @Length(max = 240)
    private String modelo;
}
