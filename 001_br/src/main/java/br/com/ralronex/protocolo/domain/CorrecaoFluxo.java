/*
 * Audited record of a flow correction on a process, identified by entity, type, year and number.
 * It stores the user name, the reason, and seqTramite and parecerTramite values. Equality and
 * toString depend only on the id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;

import java.time.LocalDate;
import java.time.LocalTime;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@EqualsAndHashCode(of = "id")
@ToString(of = "id")
@Entity
@Audited
@Table(name = "PROC_CORRECAOFLUXO")
public class CorrecaoFluxo implements EloEntity<Long> {

    @Id
    @NotNull
    @EloSequence
    private Long id;

    /**
     * Envers keeps this reference and the one to tipo in each revision without auditing Entidade
     * or TipoProcesso themselves.
     */
    @ManyToOne
    @JoinColumn(name = "entidade")
    @NotNull
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Entidade entidade;

    @NotNull
    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoProcesso tipo;

    @NotNull
    private Long ano;

    @NotNull
    private Long numero;

    /**
     * Both fields default to the date and time the object was created, and values loaded from the
     * database or set later replace them.
     */
    private LocalDate data = LocalDate.now();

    private LocalTime hora = LocalTime.now();

    private String usuario;

    private String motivo;

    private Long seqTramite;

    private String parecerTramite;
}
