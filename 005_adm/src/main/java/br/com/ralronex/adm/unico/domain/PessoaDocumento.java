/*
 * Persists a person's document in unico.documentopessoa, with the document data held in the
 * embedded PessoaDoc and the owning Pessoa as a required lazy reference. Equality and hashing use
 * only id. The helper methods derive expiry, validity on a date, completeness and attached-file
 * status from the embedded data.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.arquivo.domain.Arquivo;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.micrometer.core.instrument.util.StringUtils;

import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(exclude = "pessoa")
@NoArgsConstructor
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "documentopessoa", schema = "unico")
public class PessoaDocumento implements EloEntity<Long> {

  @Id
  private Long id;

  @Valid
  @Embedded
  private PessoaDoc doc = new PessoaDoc();

  /**
   * Kept out of JSON and toString, so serializing or printing a document neither loads the lazy
   * person nor recurses through it.
   */
  @JsonIgnore
  @MetaModelIgnore
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "pessoa", nullable = false)
  private Pessoa pessoa;

  /**
   * Builds an instance carrying only the id, for use as a reference. Its doc is a fresh empty
   * PessoaDoc.
   */
  public static PessoaDocumento from(Long idPessoaDocumento) {
    PessoaDocumento pessoaDocumento = new PessoaDocumento();
    pessoaDocumento.setId(idPessoaDocumento);
    return pessoaDocumento;
  }

  /**
   * Expired only when both dates are present and validity falls strictly before the given date. A
   * validity equal to that date is not expired, and a missing date of either kind yields false.
   */
  public boolean isDocumentoVencido(LocalDate dataValidacao) {
    final LocalDate dataValidade = getDoc().getDataValidade();
    if (Objects.nonNull(dataValidade) && Objects.nonNull(dataValidacao)) {
      return dataValidade.isBefore(dataValidacao);
    }
    return false;
  }

  /**
   * When emission, validity and the document type's possuiValidade flag are all set, the result is
   * true for emission ≤ date < validity. The separate OR also makes a date equal to validity true,
   * even if emission is later. Any other case counts as in force.
   */
  public boolean isDocumentoVigente(LocalDate dataVigencia) {
    final boolean possuiValidade =
        getDoc().getDataEmissao() != null && getDoc().getDataValidade() != null && getDoc().getDocumento().getPossuiValidade();
    if (possuiValidade) {
      return ((getDoc().getDataEmissao().isBefore(dataVigencia) || getDoc().getDataEmissao().isEqual(dataVigencia))
          && getDoc().getDataValidade().isAfter(dataVigencia))
          || getDoc().getDataValidade().isEqual(dataVigencia);
    }
    return true;
  }

  /**
   * Complete means document type, validity date, non-blank number and emission date are all
   * present.
   */
  public boolean isDocumentoPreenchido() {
    if(Objects.isNull(doc))
      return false;

    return
        Objects.nonNull(doc.getDocumento()) &&
            Objects.nonNull(doc.getDataValidade()) &&
            StringUtils.isNotBlank(doc.getNumeroDocumento()) &&
            Objects.nonNull(doc.getDataEmissao());
  }

  /**
   * A file attached but without an id, for example one not yet saved, counts as not informed.
   */
  public boolean isArquivoInformado() {
    return Optional.ofNullable(getDoc())
        .map(PessoaDoc::getArquivo)
        .map(Arquivo::getId)
        .isPresent();
  }
}
