/*
 * Records that a user watches a process, as a row in processo_observador. Each row has its own
 * UUID identifier. The process and the user are both loaded lazily. Lifecycle events go to
 * AuditListener. Equality rests only on the UUID, and toString skips the process, so neither
 * triggers a lazy load of it.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.domain.support.AuditListener;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.NotAudited;

@Data
@EqualsAndHashCode(of = "id")
@ToString(exclude = "processo")
@Entity
@Table(name = "processo_observador")
@EntityListeners({AuditListener.class})
public class ProcessoObservador implements EloEntity<UUID> {

    // When the id is null at persist time, Hibernate's uuid2 strategy generates a random UUID.
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private UUID id;

    // The four columns are written on insert but marked not updatable. Assigning a different
    // process after the first save therefore leaves the stored columns unchanged.
    @NotNull
    @JsonIgnore
    @MetaModelIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "entidade", referencedColumnName = "entidade", updatable = false),
            @JoinColumn(name = "numero", referencedColumnName = "numero", updatable = false),
            @JoinColumn(name = "tipo", referencedColumnName = "tipo", updatable = false),
            @JoinColumn(name = "ano", referencedColumnName = "ano", updatable = false)
    })
    private Processo processo;

    // The join column has no name, so JPA's default naming applies: the field name plus an
    // underscore plus the user's primary key column. The user is not audited.
    @NotAudited
    @JoinColumn
    @JsonIgnore
    @MetaModelIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    private Usuario usuario;

    public ProcessoObservador() {
    }

    // Sets all three fields directly. This constructor is for creating a row with a known id,
    // process and user.
    public ProcessoObservador(UUID id, Processo processo, Usuario usuario) {
        this.id = id;
        this.processo = processo;
        this.usuario = usuario;
    }

}
