/*
 * Holds a set of document fields (number, series, date, key, URL and three lookup references) as
 * an embeddable value that an owning entity maps into its own table and audits with Envers. The
 * three lookups are lazy many-to-one joins whose target tables are not audited, and the static
 * from method builds a separate holder carrying the same values.
 */
package br.com.ralronex.adm.contabilidade.domain;

import java.time.LocalDate;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Data;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Data
@Embeddable
@Audited
public class NotaFiscalEmbeddable {

    @Length(max = 20)
    private String numero;

    @Length(max = 100)
    private String serie;

    private LocalDate data;

    @Length(max = 50)
    private String chave;

    @Length(max = 255)
    private String url;

    /**
     * NotFoundAction.IGNORE makes Hibernate leave this reference null when the stored id matches
     * no row, instead of failing the load. NOT_AUDITED means Envers records only the foreign key,
     * not revisions of the target.
     */
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ctb_tipodocumentonotafiscal_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private CTBTipoDocFiscal tipoDocumentoFiscal;

    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ctb_tiposerienotafiscal_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private CTBTipoSerieDocFiscal tipoSerieDocFiscal;

    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ctb_responsavelliquidacao_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private CTBResponsavelLiquidacao responsavelLiquidacao;

    /**
     * Copies all eight fields into a new instance. The three lookup fields end up pointing at the
     * same objects as in base, not at clones. A null base throws NullPointerException on the first
     * getter.
     */
    public static NotaFiscalEmbeddable from(NotaFiscalEmbeddable base) {
        NotaFiscalEmbeddable newEntity = new NotaFiscalEmbeddable();
        newEntity.setNumero(base.getNumero());
        newEntity.setSerie(base.getSerie());
        newEntity.setData(base.getData());
        newEntity.setChave(base.getChave());
        newEntity.setUrl(base.getUrl());
        newEntity.setTipoDocumentoFiscal(base.getTipoDocumentoFiscal());
        newEntity.setTipoSerieDocFiscal(base.getTipoSerieDocFiscal());
        newEntity.setResponsavelLiquidacao(base.getResponsavelLiquidacao());
        return newEntity;
    }
}
