/*
 * JPA mapping of unico.pessoa rows, extending ReadOnlyEntity, with addresses, bank links, contacts
 * and documents as one-to-many collections joined on the pessoa column. The named query searches
 * active people by free text. getContato and getBanco pick the principal contact and bank account
 * from the loaded collections. Equality, hash code and toString use only id.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.unico.converter.PessoaTipoEmpresaEnumConverter;
import br.com.ralronex.adm.utils.ReadOnlyEntity;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.NamedQuery;
import org.hibernate.validator.constraints.Length;

@Data
@ToString(of = "id")
@EqualsAndHashCode(of = "id", callSuper = false)
@Entity
@Table(name = "pessoa", schema = "unico")
@NamedQuery(name = "Pessoa.findByFullText", query = "Select p from Pessoa p " +
    " where " +
    "unaccent(LOWER(p.cnpjCpf || p.nome || p.id )) like CONCAT('%',LOWER(REPLACE(unaccent(:text), ' ', '%' )),'%')" +
    " and (:tipoPessoa is null or p.tipoPessoa = :tipoPessoa) " +
    "  and (p.inativo = 'N' or p.inativo = false) " +
    "order by p.nome")
public class Pessoa extends ReadOnlyEntity implements EloEntity<Long> {

  @Id
  @Caption("Código")
  private Long id;

  @Caption("Nome")
  private String nome;

  @Length(max = 20)
  @Caption("Inscrição Estadual")
  @Column(name = "inscricaoestadual")
  private String inscricaoEstadual;

  @Caption("Nome Fantasia")
  @Column(name = "nomefantasia")
  private String nomeFantasia;

  /**
   * The pessoa join column lives on the child table; the list is final, so JPA fills it and it is
   * never replaced.
   */
  @OneToMany
  @JoinColumn(name = "pessoa")
  private final List<PessoaEndereco> enderecos = new ArrayList<>();

  @OneToMany
  @JoinColumn(name = "pessoa")
  private final List<PessoaBanco> bancosPessoa = new ArrayList<>();

  @OneToMany
  @JoinColumn(name = "pessoa")
  private final List<PessoaContato> contatos = new ArrayList<>();

  @OneToMany
  @JoinColumn(name = "pessoa")
  private final List<PessoaDocumento> documentos = new ArrayList<>();

  /**
   * New instances default to FISICA, and dataInclusao to the date on which the object is
   * constructed.
   */
  @Column(name = "tipopessoa")
  @Convert(converter = TipoPessoaEnumConverter.class)
  private TipoPessoa tipoPessoa = TipoPessoa.FISICA;

  @Caption("Cpf/Cnpj")
  @Column(name = "cnpj_cpf")
  private String cnpjCpf;

  @Column(name = "datainclusao")
  private LocalDate dataInclusao = LocalDate.now();

  @Column(name = "dataalteracao")
  private LocalDateTime dataAlteracao;

  @Column(name = "datacadastro")
  private LocalDate dataCadastro;

  @Convert(converter = BooleanToStringConverter.class)
  private Boolean estrangeiro = Boolean.FALSE;

  @Convert(converter = BooleanToStringConverter.class)
  private Boolean inativo = Boolean.FALSE;

  @Column(name = "empresaregional")
  @Convert(converter = BooleanToStringConverter.class)
  private Boolean empresaRegional = Boolean.FALSE;

  @Convert(converter = BooleanToStringConverter.class)
  @Column(name = "microempresa")
  private Boolean micro = Boolean.FALSE;

  @Column(name = "matricula")
  private String matricula;

  @Column(name = "tipoempresa")
  @Convert(converter = PessoaTipoEmpresaEnumConverter.class)
  private PessoaTipoEmpresa tipoEmpresa;

  /**
   * Returns the contact of the first PessoaContato whose principal is exactly TRUE, treating null
   * as not principal; when there is none it returns whatever a new PessoaContato holds.
   */
  @CalculatedModel
  public Contato getContato() {
    for (PessoaContato contato : contatos) {
      if (Boolean.TRUE.equals(contato.getPrincipal())) {
        return contato.getContato();
      }
    }
    return new PessoaContato().getContato();
  }

  @CalculatedModel
  public PessoaConta getBanco() {
    // A lone account is returned even when it is not marked principal. With two links where only
    // the second is principal, the loop returns the second; with none principal, a new
    // PessoaBanco's conta is returned.
    boolean somenteUmRegistro = bancosPessoa.size() == 1;
    if (somenteUmRegistro) {
      return bancosPessoa.stream().findFirst().get().getConta();
    }
    for (PessoaBanco banco : bancosPessoa) {
      if (Boolean.TRUE.equals(banco.getConta().getPrincipal())) {
        return banco.getConta();
      }
    }
    return new PessoaBanco().getConta();
  }

  /**
   * Builds an instance that carries only the id; it equals any loaded Pessoa with the same id,
   * since equality uses id alone.
   */
  public static Pessoa of(Long id) {
    Pessoa pessoa = new Pessoa();
    pessoa.setId(id);
    return pessoa;
  }
}
