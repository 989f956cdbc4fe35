/*
 * Audited JPA entity for table est_centrocusto_secao, a section belonging to a cost centre with
 * its own code, address, phone, staff count and optional route. Envers records its revisions, but
 * related entities are referenced without auditing them. getCentroCustoDescricao builds a display
 * label from the owning cost centre, and of builds an id-only instance for use as a reference.
 */
package br.com.ralronex.adm.almoxarifado.domain;

import br.com.ralronex.adm.domain.support.AuditListener;
import br.com.ralronex.adm.unico.domain.Endereco;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "est_centrocusto_secao")
@Audited
@EntityListeners(value = {AuditListener.class})
@Data
@EqualsAndHashCode(of = "id", callSuper = false)
@ToString
@NoArgsConstructor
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

    // Embedded address columns are left out of revision history.
    @Embedded
    @Caption("Endereço")
    @NotAudited
    private Endereco endereco;

    @Caption("Ativo")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    // Required and not updatable, so a section cannot be moved to another cost centre by an
    // update; JSON output omits the cost centre's secoes property.
    @ManyToOne
    @JoinColumn(name = "EST_CENTROCUSTO_IDKEY", nullable = false, updatable = false)
    @JsonIgnoreProperties("secoes")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Caption("Centro Custo")
    private ALMCentroCusto centroCusto;

    // Loaded lazily, so reading it outside an open session may fail to initialise.
    @JoinColumn(name = "centrocusto_cc")
    @ManyToOne(fetch = FetchType.LAZY)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private CTBCentroCusto centroCustoCC;

    @Column(length = 15)
    private String telefone;

    private Long quantidadeServidores;

    // With allowSetters, itensRota is accepted when reading JSON but omitted when writing it.
    @JoinColumn(name = "est_rota_id")
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonIgnoreProperties(value = "itensRota", allowSetters = true)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Rota rota;

    @CalculatedModel(caption = "Centro Custo")
    public String getCentroCustoDescricao() {
        // A cost centre with code 12 and description Almox gives "12 - Almox"; no cost centre
        // gives "Sem Centro Custo".
        return Optional.ofNullable(centroCusto)
                .map(centroCusto -> String.format("%d - %s", centroCusto.getCentroCusto(), centroCusto.getDescricao()))
                .orElse("Sem Centro Custo");
    }

    /**
     * Monta uma Secao apenas com o id informado
     *
     * @param id o id da seção
     * @return a seção
     */
    public static CentroCustoSecao of(Long id) {
        // Every field other than id stays null, so this instance does not satisfy the NotNull
        // constraints on descricao and secao.
        CentroCustoSecao centroCustoSecao = new CentroCustoSecao();
        centroCustoSecao.setId(id);
        return centroCustoSecao;
    }
}
