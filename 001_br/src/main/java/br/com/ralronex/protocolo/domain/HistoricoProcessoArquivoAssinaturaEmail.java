/*
 * Records an email sent about a ProcessoArquivoAssinatura, linking to it through the
 * processoarquivoassinatura_id column of its own table.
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
 * Unlike the other history entities here, domainEntity is excluded, so equality and hash rest only
 * on the inherited id.
 */
@Data
@EqualsAndHashCode(callSuper = true, exclude = "domainEntity")
@Entity
@Table(name = "histarqassinaturaemail")
@NoArgsConstructor
public class HistoricoProcessoArquivoAssinaturaEmail extends HistoricoEnvioEmailEntity<Long> {

    /**
     * Required by validation, kept out of JSON, loaded eagerly with each row, and fixed after
     * insert since its column is not updatable.
     */
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumns(value = { @JoinColumn(name = "processoarquivoassinatura_id", referencedColumnName = "id", updatable = false) })
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private ProcessoArquivoAssinatura domainEntity;

    public HistoricoProcessoArquivoAssinaturaEmail(ProcessoArquivoAssinatura domainEntity, TipoEnvioEmailEnum tipoEnvio, EmailInfo emailInfo) {
        this.domainEntity = domainEntity;
        this.tipoEnvio = tipoEnvio;
        this.emailInfo = emailInfo;
    }
}
