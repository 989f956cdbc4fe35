/*
 * JPA entity for table ctb_centrocusto modelling a cost centre that may point to a parent cost
 * centre, forming a hierarchy. The parent is exposed both as a raw id and as a read-only
 * association over the same column. Lombok supplies accessors, builder and constructors, and
 * DynamicUpdate limits updates to changed columns.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.adm.utils.DomainNotAudited;
import br.com.ralronex.core.domain.support.EloEntity;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "ctb_centrocusto")
@DynamicUpdate
@DomainNotAudited
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CTBCentroCusto implements EloEntity<Long> {

    @Id
    @Column(name = "IDKEY")
    private Long id;

    /**
     * Hibernate Validator rejects values longer than 255 characters when validation runs.
     */
    @Length(max = 255)
    private String descricao;

    @Length(max = 255)
    private String codigo;

    /**
     * The only writable mapping of the parent column; changing the parent means setting this id,
     * since the association below is read-only.
     */
    @Column(name = "centrocustosuperior_id")
    private Long centroCustoSuperiorId;

    /**
     * Because of NotFound IGNORE, this can be null while centroCustoSuperiorId still holds a
     * value, so the two must not be assumed to agree.
     */
    @ManyToOne
    @JoinColumn(name = "centrocustosuperior_id", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE) //para não gerar exception caso o registro não seja encontrado
    private CTBCentroCusto centroCustoSuperior;

    /**
     * Converted to and from a string column by BooleanToStringConverter.
     */
    @Column(name = "centro_custo_ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean centroCustoAtivo;
}
