/*
 * Audited configuration entity for process signatures, stored per entidade. It links a subject,
 * process type, person, situations, integration type and origin, destination and archiving
 * locations, plus an archiving opinion text. Each Local is matched on the row's own entidade plus
 * a code column. A missing match loads as null instead of failing.
 */
package br.com.ralronex.protocolo.domain;

import static javax.persistence.FetchType.LAZY;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.JoinColumnOrFormula;
import org.hibernate.annotations.JoinColumnsOrFormulas;
import org.hibernate.annotations.JoinFormula;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.ParamDef;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

/**
 * When the byEntidade filter is enabled on a session with idEntidade, queries return only rows
 * whose entidade equals that parameter; when it is not enabled, rows of every entidade are
 * returned.
 */
@Getter
@Setter
@Entity
@Audited
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Table(name = "processoassinaturaconfig")
@Filter(name = "byEntidade")
@FilterDef(name = "byEntidade", defaultCondition = "entidade = :idEntidade", parameters = @ParamDef(name =
        "idEntidade", type = "integer"))
public class ProcessoAssinaturaConfig implements EloEntity<Long> {

    /**
     * Generated from the GEN_PROCASSCONFIG sequence.
     */
    @Id
    @EloSequence(sequenceName = "GEN_PROCASSCONFIG")
    @Column(name = "id")
    @Caption("Codigo")
    private Long id;

    /**
     * Also serves as the first half of every Local join below and as the column tested by the
     * byEntidade filter.
     */
    private Long entidade;

    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "assunto")
    private Assunto assunto;

    @ManyToOne
    @JoinColumnsOrFormulas({
            // A formula reuses this row's entidade column, so localOrigem only supplies the Local
            // code. A code with no Local for that entidade yields null, and the relation is not
            // audited.
            @JoinColumnOrFormula(formula = @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
            @JoinColumnOrFormula(column = @JoinColumn(name = "localOrigem", referencedColumnName = "codigo"))
    })
    @NotFound(action = NotFoundAction.IGNORE)
    @NotAudited
    private Local localOrigem;

    /**
     * Same pattern as localOrigem, using the localDestino code column.
     */
    @ManyToOne
    @JoinColumnsOrFormulas({
            @JoinColumnOrFormula(formula = @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
            @JoinColumnOrFormula(column = @JoinColumn(name = "localDestino", referencedColumnName = "codigo"))
    })
    @NotFound(action = NotFoundAction.IGNORE)
    @NotAudited
    private Local localDestino;

    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "tipoProcesso")
    private TipoProcesso tipoProcesso;

    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "codPessoa")
    private Pessoa pessoa;

    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "codSituacao")
    private Situacao situacao;

    private TipoIntegracaoEnum tipoIntegracao;

    @ManyToOne(fetch = LAZY)
    @JoinColumn(name = "situacaoarquivamento")
    private Situacao situacaoArquivamento;

    /**
     * Same entidade-plus-code join as the other locations, using the localArquivamento column.
     */
    @ManyToOne(fetch = LAZY)
    @JoinColumnsOrFormulas({
            @JoinColumnOrFormula(formula = @JoinFormula(value = "entidade", referencedColumnName = "entidade")),
            @JoinColumnOrFormula(column = @JoinColumn(name = "localArquivamento", referencedColumnName = "codigo"))
    })
    @NotFound(action = NotFoundAction.IGNORE)
    @NotAudited
    private Local localArquivamento;

    /**
     * Bean Validation rejects texts longer than 4000 characters before they are saved.
     */
    @Length(max = 4000)
    private String parecerArquivamento;
}
