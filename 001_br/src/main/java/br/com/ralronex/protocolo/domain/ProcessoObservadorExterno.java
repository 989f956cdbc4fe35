/*
 * Records an external observer of a process, meaning a person or an alternative email to be told
 * about it, with an optional message, a movement type and a flag for required viewing. Hibernate
 * Envers versions each change except the embedded audit data, and AuditListener is registered on
 * the entity. Lombok generates the accessors, and equality and toString use only id, so two
 * unsaved instances with null ids compare equal. getEmail picks the address, hasEmail tests it,
 * and of builds an instance that carries only an id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.adm.domain.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Entity
@Audited
@NoArgsConstructor
@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Table(name = "processoobservadorext")
@EntityListeners(AuditListener.class)
public class ProcessoObservadorExterno implements EloEntity<UUID>, Auditable {

    /**
     * The uuid2 generator fills the id on persist, and uuid-char stores it as text rather than
     * binary.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    @Type(type = "uuid-char")
    private UUID id;

    /**
     * The process is joined through its four-column composite key. Because updatable = false keeps
     * those columns out of SQL updates, the link is written only on insert.
     */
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

    @JsonIgnore
    @MetaModelIgnore
    @JoinColumn(name = "pessoa_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private Pessoa pessoa;

    @JsonIgnore
    @MetaModelIgnore
    @JoinColumn(name = "tipoandamento_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private TipoAndamento tipoAndamento;

    private String mensagem;

    /**
     * New instances start as FALSE, and the converter stores the Boolean in a string column.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean obrigaVisualizacao = Boolean.FALSE;

    @Caption("E-Mail")
    @Length(max = 100)
    @Column(name = "emailalternativo")
    private String emailAlternativo;

    /**
     * Left out of Envers revisions, so changes here create no audit history.
     */
    @Embedded
    @NotAudited
    private AuditInfo audit;

    /**
     * An emailAlternativo that is not null wins even when blank. Otherwise the person's contact
     * email is used. The person is only read when no alternative email is set, so pessoa must be
     * non-null only in that case.
     */
    public String getEmail() {
        return Optional.ofNullable(getEmailAlternativo())
                .orElseGet(() -> getPessoa().getContatoEmail());
    }

    /**
     * Only the id is set, so every relation stays null and obrigaVisualizacao stays FALSE.
     */
    public static ProcessoObservadorExterno of(UUID id) {
        ProcessoObservadorExterno processoObservadorExterno = new ProcessoObservadorExterno();
        processoObservadorExterno.setId(id);
        return processoObservadorExterno;
    }

    /**
     * A blank address counts as no email. Because getEmail prefers any non-null alternative, an
     * emailAlternativo of "  " makes this return false even when the person has a contact email.
     */
    public Boolean hasEmail() {
        String email = getEmail();
        return Objects.nonNull(email) && StringUtils.isNotBlank(email);
    }

}
