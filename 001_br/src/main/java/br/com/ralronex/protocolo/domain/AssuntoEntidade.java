/*
 * Audited link entity that ties one Assunto to one Entidade, keyed by a UUID that Hibernate
 * generates with its uuid2 strategy on persist. Equality and toString use only the id, so two
 * instances whose id is still null before persisting compare equal.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Data
@EqualsAndHashCode(of = "id")
@ToString(of = "id")
@Entity
@Audited
@Table(name = "assuntoentidade")
public class AssuntoEntidade implements EloEntity<UUID>, Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private UUID id;

    @JsonIgnore
    @MetaModelIgnore
    @JoinColumn(name = "assunto")
    @ManyToOne(fetch = FetchType.LAZY)
    @Setter(onMethod_ = @JsonIgnore)
    private Assunto assunto;

    @JsonIgnore
    @MetaModelIgnore
    @JoinColumn(name = "entidade")
    @ManyToOne(fetch = FetchType.LAZY)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Setter(onMethod_ = @JsonIgnore)
    private Entidade entidade;

}
