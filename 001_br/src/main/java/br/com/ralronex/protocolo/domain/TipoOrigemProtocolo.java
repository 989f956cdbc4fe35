/*
 * Maps the tipoorigemprotocolo table, where each row has an id from GEN_TIPOORIGEMPROTOCOLO, a
 * short description and a kind from TipoOrigemProtocoloEnum. Envers audits every field, including
 * the embedded audit block, and JPA calls AuditListener on lifecycle events. Equality rests on the
 * id alone, and toString prints only id and descricao.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.AuditListener;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.protocolo.enums.TipoOrigemProtocoloEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "tipoorigemprotocolo")
@Audited
@EntityListeners({ AuditListener.class })
@EqualsAndHashCode(of = "id")
@ToString(of = { "id", "descricao" })
@NoArgsConstructor
public class TipoOrigemProtocolo implements EloEntity<Long>, Serializable, Auditable {

    @Getter
    @Setter
    @Id
    @EloSequence(sequenceName = "GEN_TIPOORIGEMPROTOCOLO")
    @Column(name = "id")
    @Caption("Código")
    private Long id;

    // Bean Validation requires at least one non-whitespace character and at most 25 characters.
    @Getter
    @Setter
    @NotBlank
    @Length(max = 25)
    @Caption("Descrição")
    private String descricao;

    // Saved as the constant name, so renaming a constant leaves rows holding the old name.
    @Getter
    @Setter
    @Caption("Tipo")
    @Enumerated(EnumType.STRING)
    private TipoOrigemProtocoloEnum tipo;

    @Getter
    @Setter
    @Embedded
    private AuditInfo audit;

}
