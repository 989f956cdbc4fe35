/*
 * JPA entity for rows of the unico.documento table, holding a document's type, description,
 * validity and certidão flags, classification, TCE code, presenter kind and active flag. toDto
 * copies the mapped fields, except tipoDocumentoId, into a DocumentoDTO. validaApresentadoPor
 * tells whether a given TipoPessoa may present the document. Equality and hash code use only id.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.unico.converter.ClassificacaoDocumentoConverter;
import br.com.ralronex.adm.unico.converter.DocumentoApresentadorPorConverter;
import br.com.ralronex.adm.unico.converter.TipoDocumentoConverter;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.unico.client.domain.ClassificacaoDocumento;
import br.com.ralronex.unico.client.domain.DocumentoApresentadoPor;
import br.com.ralronex.unico.client.domain.TipoDocumentoDTO;
import br.com.ralronex.unico.client.dto.DocumentoDTO;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "documento", schema = "unico")
public class Documento implements EloEntity<Long> {

  @Id
  private Long id;
  
  @NotNull
  @Column(name = "tipodocumento")
  @Convert(converter = TipoDocumentoConverter.class)
  private TipoDocumentoDTO tipoDocumento;
  
  /**
   * Maps the tipodocumento column a second time as a plain id, read-only, so inserts and updates
   * write that column only through tipoDocumento.
   */
  @Column(name = "tipodocumento", insertable = false, updatable = false)
  private Long tipoDocumentoId;
  
  @NotNull
  @Length(max = 4000)
  private String descricao;
  
  /**
   * Stored through BooleanToStringConverter; new instances start with possuiValidade true,
   * obrigatorioCertidao false and ativo true.
   */
  @Column(name = "possuivalidade")
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean possuiValidade = Boolean.TRUE;

  @Column(name = "obrigatoriocertidao")
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean obrigatorioCertidao = Boolean.FALSE;
  
  @Convert(converter = ClassificacaoDocumentoConverter.class)
  private ClassificacaoDocumento classificacao;
  
  @Column(name = "codigotce")
  private Long codigoTce;
  
  @Convert(converter = DocumentoApresentadorPorConverter.class)
  @Column(name = "apresentadopor")
  private DocumentoApresentadoPor apresentadoPor;

  @Column(name = "ativo")
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean ativo = Boolean.TRUE;
  
  public DocumentoDTO toDto() {
    DocumentoDTO dto = new DocumentoDTO();
    dto.setClassificacao(this.getClassificacao());
    dto.setApresentadoPor(this.getApresentadoPor());
    dto.setCodigoTce(this.getCodigoTce());
    dto.setDescricao(this.getDescricao());
    dto.setId(this.getId());
    dto.setObrigatorioCertidao(this.getObrigatorioCertidao());
    dto.setPossuiValidade(this.getPossuiValidade());
    // Builds a fresh TipoDocumentoDTO from the stored value instead of passing the entity's own
    // instance, and needs tipoDocumento to be non-null at this point.
    dto.setTipoDocumento(TipoDocumentoDTO.fromJson(this.getTipoDocumento().getValue()));
    dto.setAtivo(this.getAtivo());
    return dto;
  }
  
  /**
   * AMBAS accepts any person type, even null; JURIDICA and FISICA accept only the matching
   * TipoPessoa. For example, FISICA with TipoPessoa.JURIDICA gives false, and a null
   * apresentadoPor gives false for every input.
   */
  public Boolean validaApresentadoPor(TipoPessoa tipoPessoa) {
    return DocumentoApresentadoPor.AMBAS.equals(this.apresentadoPor) ||
        (DocumentoApresentadoPor.JURIDICA.equals(this.apresentadoPor) && TipoPessoa.JURIDICA.equals(tipoPessoa)) ||
        (DocumentoApresentadoPor.FISICA.equals(this.apresentadoPor) && TipoPessoa.FISICA.equals(tipoPessoa));
  }

}
