/*
 * Composite primary key of a process, made of entidade, tipo, numero and ano and embedded in the
 * owning entity. Equality covers all four fields, while toString leaves out entidade. getKey
 * builds a text key through ProcessoKeyUtils, but only when isValidKey passes.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.protocolo.utils.ProcessoKeyUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Getter
@Setter
@EqualsAndHashCode
@ToString(exclude = "entidade")
@Embeddable
@NoArgsConstructor
public class ProcessoPK implements Serializable {

    @ManyToOne
    @JoinColumn(name = "entidade")
    private Entidade entidade;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "tipo")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoProcesso tipo;

    /**
     * Filled from a sequence whose name is computed per entity by the
     * sequenciamentoProcessoService expression.
     */
    @NotNull
    @EloSequence(
        sequenceNameFactory = "#{sequenciamentoProcessoService.getExpression(#entity)}"
    )
    private Long numero;

    /**
     * Defaults to the current year from the system clock when the key is constructed. The of
     * factory overwrites it, even with null if null is passed.
     */
    @NotNull
    private Long ano = (long) LocalDate.now().getYear();

    public static ProcessoPK of(Entidade entidade, TipoProcesso tipo, Long numero, Long ano) {
        ProcessoPK pk = new ProcessoPK();
        pk.setEntidade(entidade);
        pk.setTipo(tipo);
        pk.setNumero(numero);
        pk.setAno(ano);
        return pk;
    }

    public String getKey() {
        if (this.isValidKey()) {
            return ProcessoKeyUtils.getKey(this.tipo.getId(), this.numero, this.ano, this.entidade.getId());
        }
        // An incomplete key yields an empty string instead of reaching the tipo and entidade
        // lookups.
        return "";
    }

    public Boolean isValidKey() {
        return possuiTipoValido() && Objects.nonNull(numero) && Objects.nonNull(ano) && Objects.nonNull(entidade);
    }

    /**
     * Formats the current date as day, month and four-digit year with no separators. JsonIgnore
     * keeps it out of serialized JSON.
     */
    @JsonIgnore
    public String dataAtual() {
        return DateTimeFormatter.ofPattern("ddMMyyyy").format(LocalDateTime.now());
    }

    private boolean possuiTipoValido() {
        return Objects.nonNull(tipo) && Objects.nonNull(tipo.getId());
    }

}
