/*
 * Identifies one interested party of a process. It combines the process coordinates (entity,
 * process type, number and year) with a per-party code. setProcessoPK spreads a ProcessoPK across
 * the four fields, and getProcessoPK rebuilds one from them. The of factory uses both, so the two
 * views always agree.
 */
package br.com.ralronex.protocolo.domain;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@Embeddable
public class ProcessoInteressadoPK implements Serializable {

    @ToString.Exclude
    @ManyToOne
    @JoinColumn(name = "entidade")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Entidade entidade;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "tipo")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoProcesso tipo;

    @NotNull
    private Long numero;

    @NotNull
    private Long ano;

    @NotNull
    private Long codigo;

    /**
     * Passing a null processoPK throws a NullPointerException inside setProcessoPK.
     */
    public static ProcessoInteressadoPK of(ProcessoPK processoPK, Long codigo) {
        ProcessoInteressadoPK pk = new ProcessoInteressadoPK();
        pk.setProcessoPK(processoPK);
        pk.setCodigo(codigo);
        return pk;
    }

    public void setProcessoPK(ProcessoPK processoPK) {
        setEntidade(processoPK.getEntidade());
        setTipo(processoPK.getTipo());
        setNumero(processoPK.getNumero());
        setAno(processoPK.getAno());
    }

    /**
     * The key is rebuilt from the current field values on every call. A later change to numero or
     * ano shows up in the next result.
     */
    public ProcessoPK getProcessoPK() {
        return ProcessoPK.of(getEntidade(), getTipo(), getNumero(), getAno());
    }
}
