/*
 * Persistent delivery receipt for a process, identified by entity, process type, number and year,
 * with a date, justification, delivered flag and person. The DTO update copies only the date,
 * justification and delivered flag, and the other fields keep their values.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.dto.ComprovanteEntregaDTO;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "COMPROVANTE_ENTREGA")
public class ComprovanteEntrega implements EloEntity<Long> {

    @Id
    @EloSequence
    @Caption("Código")
    private Long id;

    @ManyToOne
    @JoinColumn
    private Entidade entidade;

    /**
     * Joined on the codigo column of TipoProcesso rather than its primary key, so the tipo column
     * holds that code.
     */
    @ManyToOne
    @JoinColumn(name = "tipo", referencedColumnName = "codigo")
    private TipoProcesso tipo;

    @NotNull
    private Long numero;

    @NotNull
    private Long ano;

    @NotNull
    private LocalDate data;

    @Length(max = 1000)
    @Caption("Justificativa")
    private String justificativa;

    @Length(max = 36)
    @Column(name = "idprocesso")
    private String idProcesso;

    /**
     * Written through BooleanToStringConverter, so the column holds a string form of the flag
     * instead of a boolean.
     */
    @Convert(converter = BooleanToStringConverter.class)
    @Caption("Entregue")
    private Boolean entregue;

    /**
     * Joined on the person's codpessoa column.
     */
    @ManyToOne
    @JoinColumn(name = "pessoa", referencedColumnName = "codpessoa")
    @Caption("Pessoa")
    private Pessoa pessoa;

    /**
     * Copies the three values as they are, so null fields in the DTO clear the matching fields
     * here.
     */
    public void setAttrValuesOfDTO(ComprovanteEntregaDTO dto) {
        this.setData(dto.getData());
        this.setJustificativa(dto.getJustificativa());
        this.setEntregue(dto.getEntregue());
    }
}
