/*
 * Links a person to a process as an interested party in the processo_interessado table, with the
 * interest type, participant type and workplace. The identity is a composite ProcessoInteressadoPK
 * that holds the process coordinates plus a code. The processo relation reads the same columns
 * back as a full entity. Envers audits the row, except for the processo relation.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Audited
@Table(name = "processo_interessado")
public class ProcessoInteressado implements EloEntity<ProcessoInteressadoPK> {

    /**
     * The key is created eagerly, so its fields can be filled before the entity is saved. Equality
     * and hash code depend only on this key.
     */
    @EmbeddedId
    private ProcessoInteressadoPK id = new ProcessoInteressadoPK();

    @ManyToOne
    @JoinColumn(name = "pessoa_id", referencedColumnName = "codpessoa")
    private Pessoa pessoa;

    /**
     * The entidade, tipo, numero and ano columns are already mapped by the embedded key. They are
     * therefore read-only here, and this relation cannot change them. The relation is also
     * excluded from auditing, the metamodel and JSON.
     */
    @ManyToOne
    @JoinColumns({@JoinColumn(name = "entidade", referencedColumnName = "entidade", insertable = false, updatable = false),
            @JoinColumn(name = "tipo", referencedColumnName = "tipo", insertable = false, updatable = false),
            @JoinColumn(name = "numero", referencedColumnName = "numero", insertable = false, updatable = false),
            @JoinColumn(name = "ano", referencedColumnName = "ano", insertable = false, updatable = false)})
    @MetaModelIgnore
    @JsonIgnore
    @NotAudited
    private Processo processo;

    /**
     * The enum constant name is stored as text, so renaming a constant stops older rows from
     * matching it.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tipointeresse")
    private TipoInteresseEnum tipoInteresse;

    @ManyToOne
    @JoinColumn(name = "tipoparticipante_id")
    private TipoParticipante tipoParticipante;

    /**
     * Validation rejects values longer than 100 characters.
     */
    @Column(name = "localtrabalho")
    @Length(max = 100)
    private String localTrabalho;

}
