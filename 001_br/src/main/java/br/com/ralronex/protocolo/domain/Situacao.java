/*
 * JPA entity for a process status in the situacoes table. It carries flags for archiving, pending
 * payment and active state, and lists the TipoProcesso types that use it. Equality and hashing use
 * only the id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@ToString(of = {"id", "descricao"})
@EqualsAndHashCode(of = "id")
@Entity
@Audited
@Table(name = "situacoes")
public class Situacao implements EloEntity<Long>, Serializable {

    @Id
    @EloSequence(applyOnMerge = true, sequenceName = "GEN_SITUACOES")
    @Column(name = "codigo")
    private Long id;

    @Length(max = 40)
    @Caption("Situação")
    private String descricao;

    // Flags are stored through BooleanToStringConverter. A new status starts with archiving off,
    // no pending payment, and active set.
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean arquivamento = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean pagamentoPendente = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativa = Boolean.TRUE;

    // Inverse side: TipoProcesso.situacoes owns the association, so changes must be made there to
    // be saved.
    @JsonIgnore
    @MetaModelIgnore
    @ManyToMany(mappedBy = "situacoes")
    private Set<TipoProcesso> tipos = new HashSet<>();

    // Builds an unsaved instance that holds only the id, for example to point at a known status.
    // Because equality uses the id alone, of(5L) equals any loaded status with id 5.
    public static Situacao of(Long id) {
        Situacao situacao = new Situacao();
        situacao.setId(id);
        return situacao;
    }
}
