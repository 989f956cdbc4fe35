/*
 * Records an email sent about a Tramite, keyed by TramitePK, in the historicotramiteemail table.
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
 * Equality compares the inherited id and then the linked Tramite.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "historicotramiteemail")
@NoArgsConstructor
public class HistoricoTramiteEmail extends HistoricoEnvioEmailEntity<TramitePK> {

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
    private Tramite domainEntity;

    /**
     * Constructor for new sends; the no-argument constructor from Lombok serves JPA loading.
     */
    public HistoricoTramiteEmail(Tramite domainEntity, TipoEnvioEmailEnum tipoEnvio, EmailInfo emailInfo) {
        this.domainEntity = domainEntity;
        this.tipoEnvio = tipoEnvio;
        this.emailInfo = emailInfo;
    }
}
