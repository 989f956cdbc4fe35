/*
 * Records an email sent about a ProcessoArquivo, whose key type ProcessoArquivoPK fills the
 * generic parameter of the shared base.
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
@Table(name = "historicoprocarqemail")
@NoArgsConstructor
public class HistoricoProcessoArquivoEmail extends HistoricoEnvioEmailEntity<ProcessoArquivoPK> {

    /**
     * Five columns of this table join to the same-named key columns of ProcessoArquivo. A row
     * holding given entidade, numero, tipo, ano and sequencia values points at the file with
     * exactly those five values, and an update can rewrite none of them.
     */
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumns(value = {
            @JoinColumn(name = "entidade", referencedColumnName = "entidade", updatable = false),
            @JoinColumn(name = "numero", referencedColumnName = "numero", updatable = false),
            @JoinColumn(name = "tipo", referencedColumnName = "tipo", updatable = false),
            @JoinColumn(name = "ano", referencedColumnName = "ano", updatable = false),
            @JoinColumn(name = "sequencia", referencedColumnName = "sequencia", updatable = false)
    })
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private ProcessoArquivo domainEntity;

    /**
     * Leaves id to the generator and leaves user, person, read date and audit unset.
     */
    public HistoricoProcessoArquivoEmail(ProcessoArquivo domainEntity, TipoEnvioEmailEnum tipo, EmailInfo emailInfo) {
        this.domainEntity = domainEntity;
        this.tipoEnvio = tipo;
        this.emailInfo = emailInfo;
    }

}
