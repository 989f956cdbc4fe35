/*
 * Maps a person or company row of unico.pessoa, with Lombok accessors and id-only equality.
 * Addresses, bank links, contacts and documents load as OneToMany lists whose child rows point
 * back through a pessoa column. getContato and getBanco pick the principal contact and account out
 * of these lists, falling back to a blank value. The named query supports free-text lookup of
 * active records.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.unico.converter.PessoaTipoEmpresaEnumConverter;
import br.com.ralronex.adm.utils.ReadOnlyEntity;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.jpa.hibernate.envers.DiffRevisionIgnore;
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

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.NamedQuery;
import org.hibernate.validator.constraints.Length;

/**
 * The named query concatenates cnpjCpf, nome and id, lowercases and strips accents on both sides,
 * and turns each space of the text into a wildcard. For example, 'joao silva' becomes
 * '%joao%silva%', matching those words in that order anywhere. A null tipoPessoa disables the type
 * filter, inactive rows are dropped whether stored as 'N' or false, and results sort by nome.
 */
@Entity
@FieldDefaults(level = AccessLevel.PRIVATE)
@Table(name = "pessoa", schema = "unico")
@Data
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@NamedQuery(name = "Pessoa.findByFullText", query = "Select p from Pessoa p  where unaccent(LOWER(p.cnpjCpf || p.nome || p.id )) like CONCAT('%',LOWER(REPLACE(unaccent(:text), ' ', '%' )),'%') and (:tipoPessoa is null or p.tipoPessoa = :tipoPessoa)  "
        +
        " and (p.inativo = 'N' or p.inativo = false) order by p.nome")
public class Pessoa extends ReadOnlyEntity implements EloEntity<Long> {

    @Id
    @Caption("Código")
    @Getter(onMethod_ = @Override)
    @Setter(onMethod_ = @Override)
    Long id;

    @Caption("Nome")
    String nome;

    @Length(max = 20)
    @Caption("Inscrição Estadual")
    @Column(name = "inscricaoestadual")
    private String inscricaoEstadual;

    @Caption("Nome Fantasia")
    @Column(name = "nomefantasia")
    private String nomeFantasia;

    /**
     * Final and initialised empty, so Lombok generates no setter. The list is changed in place and
     * is never null before loading.
     */
    @OneToMany
    @JoinColumn(name = "pessoa")
    @Getter
    private final List<PessoaEndereco> enderecos = new ArrayList<>();

    @OneToMany
    @JoinColumn(name = "pessoa")
    @Getter
    private final List<PessoaBanco> bancosPessoa = new ArrayList<>();

    @OneToMany
    @JoinColumn(name = "pessoa")
    @Getter
    private final List<PessoaContato> contatos = new ArrayList<>();

    @OneToMany
    @JoinColumn(name = "pessoa")
    @Getter
    private final List<PessoaDocumento> documentos = new ArrayList<>();

    /**
     * New instances default to FISICA; the value is stored through TipoPessoaEnumConverter.
     */
    @Column(name = "tipopessoa")
    @Convert(converter = TipoPessoaEnumConverter.class)
    TipoPessoa tipoPessoa = TipoPessoa.FISICA;

    @Caption("Cpf/Cnpj")
    @Column(name = "cnpj_cpf")
    String cnpjCpf;

    /**
     * Set to today when the object is built; for rows read from the database the mapped column
     * value replaces it.
     */
    @Column(name = "datainclusao")
    LocalDate dataInclusao = LocalDate.now();

    @Column(name = "dataalteracao")
    LocalDateTime dataAlteracao;

    @Column(name = "datacadastro")
    LocalDate dataCadastro;

    @Convert(converter = BooleanToStringConverter.class)
    Boolean estrangeiro = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    Boolean inativo = Boolean.FALSE;

    @Column(name = "empresaregional")
    @Convert(converter = BooleanToStringConverter.class)
    Boolean empresaRegional = Boolean.FALSE;

    @Convert(converter = BooleanToStringConverter.class)
    @Column(name = "microempresa")
    Boolean micro = Boolean.FALSE;

    @Column(name = "matricula")
    String matricula;

    @Column(name = "cargo")
    String cargo;

    @Column(name = "departamento")
    String departamento;

    @Column(name = "ramal")
    String ramal;

    @Column(name = "tipoempresa")
    @Convert(converter = PessoaTipoEmpresaEnumConverter.class)
    PessoaTipoEmpresa tipoEmpresa;

    @CalculatedModel
    @DiffRevisionIgnore
    public Contato getContato() {

        // Returns the first contact flagged principal; Boolean.TRUE.equals treats a null flag as
        // false.
        for (PessoaContato contato : contatos) {
            if (Boolean.TRUE.equals(contato.getPrincipal())) {
                return contato.getContato();
            }
        }

        // With no principal contact, falls back to the contato of a fresh PessoaContato instead of
        // returning null.
        return new PessoaContato().getContato();
    }

    @CalculatedModel
    @DiffRevisionIgnore
    public PessoaConta getBanco() {
        // A single bank link is returned as the account whether or not it is marked principal.
        // With zero or several links, only a principal one counts.
        boolean somenteUmRegistro = bancosPessoa.size() == 1;

        if (somenteUmRegistro) {
            return bancosPessoa.stream().findFirst().get().getConta();
        }

        for (PessoaBanco banco : bancosPessoa) {
            if (Boolean.TRUE.equals(banco.getConta().getPrincipal())) {
                return banco.getConta();
            }
        }

        // For an empty list, or when no account is principal, returns the conta of a new
        // PessoaBanco.
        return new PessoaBanco().getConta();
    }

    public static Pessoa of(Long id) {
        Pessoa pessoa = new Pessoa();
        pessoa.setId(id);
        return pessoa;
    }

}
