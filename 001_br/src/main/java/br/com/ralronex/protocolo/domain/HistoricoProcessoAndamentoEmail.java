/*
 * Records an email sent about a ProcessoAndamento, linking to it through a single id column in its
 * own table.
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

/**
 * Equality adds domainEntity to the inherited id check, so the linked entity's equals runs on
 * every comparison.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "histprocandamentoemail")
@NoArgsConstructor
public class HistoricoProcessoAndamentoEmail extends HistoricoEnvioEmailEntity<Long> {

    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumns(value = { @JoinColumn(name = "processoandamento_id", referencedColumnName = "id", updatable = false)})
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private ProcessoAndamento domainEntity;

    /**
     * Sets only the link, send type and email data; id comes on persist, while user, person, read
     * date and audit stay unset. The link column cannot change after insert.
     */
    public HistoricoProcessoAndamentoEmail(ProcessoAndamento domainEntity, TipoEnvioEmailEnum tipo, EmailInfo emailInfo) {
        this.domainEntity = domainEntity;
        this.tipoEnvio = tipo;
        this.emailInfo = emailInfo;
    }
}
