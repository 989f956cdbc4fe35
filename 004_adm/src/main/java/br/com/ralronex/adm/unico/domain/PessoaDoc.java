/*
 * Embeddable value for one person document: a required Documento reference, an optional lazily
 * loaded Arquivo, a required number of at most 50 characters and three dates. toDto turns it into
 * a PessoaDocDTO for the client side and leaves the file out.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.unico.client.dto.PessoaDocDTO;

import com.querydsl.core.annotations.PropertyType;
import com.querydsl.core.annotations.QueryType;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

@Embeddable
@Data
@NoArgsConstructor
public class PessoaDoc {

    /**
     * Envers records the link to Documento without auditing the Documento entity itself.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @NotNull
    @ManyToOne
    @JoinColumn(name = "documento")
    private Documento documento;

    /**
     * A dangling idarquivo gives a null arquivo instead of an error, and Querydsl generates no
     * path for this field.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @QueryType(PropertyType.NONE)
    @JoinColumn(name = "idarquivo")
    @NotFound(action = NotFoundAction.IGNORE)
    @OneToOne(fetch = FetchType.LAZY)
    private Arquivo arquivo;

    @Column(name = "numerodocumento")
    @NotNull
    @Length(max = 50)
    private String numeroDocumento;

    @Column(name = "dataemissao")
    private LocalDate dataEmissao;

    @Column(name = "dataalteracao")
    private LocalDate dataAlteracao;

    @Column(name = "datavalidade")
    private LocalDate dataValidade;

    public PessoaDocDTO toDto() {
        PessoaDocDTO dto = new PessoaDocDTO();
        // Relies on documento being set as @NotNull requires; a null documento throws
        // NullPointerException here.
        dto.setDocumento(this.getDocumento().toDto());
        dto.setNumeroDocumento(this.getNumeroDocumento());
        // The DTO gets today's date here, not the stored dataAlteracao.
        dto.setDataAlteracao(LocalDate.now());
        dto.setDataValidade(this.getDataValidade());
        dto.setDataEmissao(this.getDataEmissao());
        return dto;
    }
}
