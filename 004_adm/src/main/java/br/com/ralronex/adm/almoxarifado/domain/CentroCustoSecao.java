/*
 * JPA entity for a cost-centre section, audited through Envers and AuditListener, tied to an
 * owning ALMCentroCusto and optionally to an accounting cost centre and a route. The static
 * factories build detached stubs that carry only keys, for use as references where a full load is
 * not needed. Equality and hash use the id alone, so a stub from of() equals a loaded row with the
 * same id. getCentroCustoDescricao derives a display label from the owning cost centre.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import static java.lang.String.format;
import static java.util.Optional.ofNullable;
import static javax.persistence.FetchType.LAZY;

import br.com.ralronex.adm.domain.support.AuditListener;
import br.com.ralronex.adm.unico.domain.Endereco;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.jpa.hibernate.envers.DiffRevisionIgnore;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Entity
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@ToString
@NoArgsConstructor
@Table(name = "est_centrocusto_secao")
@Audited
@EntityListeners({ AuditListener.class })
public class CentroCustoSecao extends AlmoxarifadoEntity<Long> {

    @Id
    @Column(name = "IDKEY")
    @EloSequence(sequenceName = "S_EST_CENTROCUSTO_SECAO_ID", applyOnMerge = true)
    @Caption("Id")
    private Long id;

    @Length(max = 100)
    @Caption("Descrição")
    @NotNull
    private String descricao;

    @Length(max = 10)
    @Caption("Projeto de Atividade")
    private String projetoAtividade;

    @Length(max = 40)
    @Caption("Código")
    @NotNull
    private String secao;

    // The address is left out of the audit history, so changes to it alone create no audited
    // difference.
    @Embedded
    @Caption("Endereço")
    @NotAudited
    private Endereco endereco;

    @Caption("Ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    @ManyToOne
    @JoinColumn(name = "EST_CENTROCUSTO_IDKEY", nullable = false, updatable = false)
    @JsonIgnoreProperties("secoes")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Caption("Centro Custo")
    private ALMCentroCusto centroCusto;

    @JoinColumn(name = "centrocusto_cc")
    @ManyToOne(fetch = LAZY)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private CTBCentroCusto centroCustoCC;

    @Column(length = 15)
    private String telefone;

    private Long quantidadeServidores;

    @JoinColumn(name = "est_rota_id")
    @ManyToOne(fetch = LAZY)
    @JsonIgnoreProperties(value = "itensRota", allowSetters = true)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Rota rota;

    // Stub with only the id set; all other fields stay null.
    public static CentroCustoSecao of(final Long id) {
        final var centroCustoSecao = new CentroCustoSecao();
        centroCustoSecao.setId(id);
        return centroCustoSecao;
    }

    public static CentroCustoSecao byIdAndCentroCustoId(final Long id, final Long centroCustoId) {
        final var centroCustoSecao = new CentroCustoSecao();
        centroCustoSecao.setId(id);
        // Also attaches a stub parent, so code checking section ownership can compare both keys
        // without loading the parent.
        centroCustoSecao.setCentroCusto(ALMCentroCusto.of(centroCustoId));

        return centroCustoSecao;
    }

    @CalculatedModel(caption = "Centro Custo")
    @DiffRevisionIgnore
    public String getCentroCustoDescricao() {
        // Example: a cost centre with code 12 and description "Obras" gives "12 - Obras"; with no
        // cost centre it gives "Sem Centro Custo". %d needs getCentroCusto() to return an integer
        // type.
        return ofNullable(centroCusto)
                .map(centroCusto -> format("%d - %s", centroCusto.getCentroCusto(), centroCusto.getDescricao())).orElse("Sem Centro Custo");
    }
}
