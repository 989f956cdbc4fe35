/*
 * Maps the tipoandamento table of progress-step types, each with a description, optional deadline
 * settings, a kind from TipoAndamentoEnum and flags stored through BooleanToStringConverter. A
 * type may point to another TipoAndamento through tipoandamento_id, which is loaded lazily. Envers
 * audits every field, including the embedded audit block, and JPA calls AuditListener on lifecycle
 * events.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.protocolo.enums.TipoAndamentoEnum;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "tipoandamento")
@Audited
@EntityListeners({ AuditListener.class })
@EqualsAndHashCode(of = "id")
@ToString(of = { "id", "descricao" })
@NoArgsConstructor
public class TipoAndamento implements EloEntity<Long>, Serializable, Auditable {

    // Values come from the GEN_TIPOANDAMENTO sequence through EloSequence, and this id alone
    // decides equality and hash code.
    @Getter
    @Setter
    @Id
    @EloSequence(sequenceName = "GEN_TIPOANDAMENTO")
    @Column(name = "id")
    @Caption("Código")
    private Long id;

    @Getter
    @Setter
    @Caption("Descrição")
    @Length(max = 100)
    @NotNull
    private String descricao;

    // Like the other Boolean flags here, it is stored through BooleanToStringConverter, and the
    // wrapper type leaves null possible.
    @Getter
    @Setter
    @Caption("Controla prazo")
    @Column(name = "controlaprazo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean controlaPrazo;

    // Kept in column prazobase, and this class sets no range on it.
    @Getter
    @Setter
    @Caption("Prazo")
    @Column(name = "prazobase")
    private Integer prazoBase;

    // Stored as the constant's name, so renaming a TipoAndamentoEnum constant leaves existing rows
    // with a name that no longer matches.
    @Getter
    @Setter
    @Caption("Tipo")
    @Enumerated(EnumType.STRING)
    private TipoAndamentoEnum tipo;

    // Lazy self-reference; in JSON, once an instance has been written, later references to it
    // appear as its id, which keeps a cycle from recursing.
    @Getter
    @Setter
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "tipoandamento_id")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    private TipoAndamento tipoAndamento;

    @Getter
    @Setter
    @Caption("Ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    @Getter
    @Setter
    @Caption("Próximo Dia Útil Prazo Finalizado no Sábado")
    @Column(name = "finalizaproxdiautilsabado")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean prazoFinalizadoProximoDiaUtilSabado;

    @Getter
    @Setter
    @Caption("Próximo Dia Útil Prazo Finalizado no Domingo")
    @Column(name = "finalizaproxdiautildomingo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean prazoFinalizadoProximoDiaUtilDomingo;
    
    @Getter
    @Setter
    @Column(name = "padraofinalizado")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean padraoFinalizado;

    @Getter
    @Setter
    @Embedded
    private AuditInfo audit;

    // Builds an instance carrying only its id, such as new TipoAndamento(5L) to refer to an
    // existing row, and leaves every other field null.
    public TipoAndamento(Long id) {
        super();
        this.id = id;
    }

}
