/*
 * JPA entity for table ctb_alocador holding a description, a type and an active flag, identified
 * by a Long key. Lombok generates its accessors, builder and constructors, and DynamicUpdate makes
 * Hibernate write only changed columns on update.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.adm.utils.DomainNotAudited;
import br.com.ralronex.core.domain.support.EloEntity;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "ctb_alocador")
@DynamicUpdate
@DomainNotAudited
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CTBAlocador implements EloEntity<Long> {

    /**
     * Has no generator annotation, so the key must be assigned before persisting.
     */
    @Id
    @Column(name = "IDKEY")
    private Long id;

    private String descricao;

    private String tipo;

    /**
     * Stored through BooleanToStringConverter, so the column holds the converter's string form
     * rather than a boolean.
     */
    @Column(name = "alocador_ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean alocadorAtivo;

}
