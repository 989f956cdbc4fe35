/*
 * Records an email sent about a Processo, keyed by ProcessoPK, in the historicoprocessoemail
 * table.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "historicoprocessoemail")
@NoArgsConstructor
public class HistoricoProcessoEmail extends HistoricoEnvioEmailEntity<ProcessoPK> {

    /**
     * The join uses four columns, entidade, numero, tipo and ano, without the sequencia that the
     * file and tramite histories add. The columns are fixed after insert, and the target's own
     * revisions are not tracked.
     */
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumns(value = { @JoinColumn(name = "entidade", referencedColumnName = "entidade", updatable = false),
                           @JoinColumn(name = "numero", referencedColumnName = "numero", updatable = false),
                           @JoinColumn(name = "tipo", referencedColumnName = "tipo", updatable = false),
                           @JoinColumn(name = "ano", referencedColumnName = "ano", updatable = false) })
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Processo domainEntity;

    /**
     * Sets only the link, send type and email data, so user, person and read date have to be set
     * through the Lombok setters before saving when they are wanted.
     */
    public HistoricoProcessoEmail(Processo domainEntity, TipoEnvioEmailEnum tipo, EmailInfo emailInfo) {
        this.domainEntity = domainEntity;
        this.tipoEnvio = tipo;
        this.emailInfo = emailInfo;
    }

}
