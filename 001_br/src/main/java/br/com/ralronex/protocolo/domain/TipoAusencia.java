/*
 * Maps the tipoausencia table of absence types, each with a description and an active flag. Envers
 * audits it and JPA calls AuditListener on lifecycle events. Hibernate may keep instances in the
 * second-level cache under the non-strict read-write strategy, so a cached copy can briefly differ
 * from the database after an update.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;

import java.io.Serializable;

import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@Entity
@Audited
@EntityListeners({AuditListener.class})
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@ToString
@EqualsAndHashCode(of = "id")
@Table(name = "tipoausencia")
@NoArgsConstructor
public class TipoAusencia implements Auditable, Serializable, EloEntity<Long> {

    // Drawn from GEN_TIPOAUSENCIA through EloSequence with applyOnMerge set, and this id alone
    // decides equality.
    @Id
    @EloSequence(sequenceName = "GEN_TIPOAUSENCIA", applyOnMerge = true)
    private Long id;

    @Length(max = 200)
    @Caption("Descrição")
    private String descricao;

    // Stored through BooleanToStringConverter; null is allowed.
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    @Embedded
    private AuditInfo audit;
}
