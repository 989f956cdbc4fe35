/*
 * Audited entity for table pessoa, holding identity, document, contact data and an owned list of
 * addresses. Dynamic insert and update make the SQL include only the relevant columns instead of
 * every one. sequenciaEndereco selects which address in the list counts as the main one.
 * alterarPessoaByAtualizador copies data from a PessoaAtualizador row onto the person, appending
 * an address when a CEP is present.
 */
package br.com.ralronex.protocolo.domain;

import static br.com.ralronex.adm.utils.CpfCnpjAdmUtils.cnpjToUpperCase;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static java.util.Optional.ofNullable;
import static javax.persistence.CascadeType.ALL;
import static org.apache.commons.lang3.StringUtils.isNotBlank;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.converter.TipoPessoaEnumConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.enumerable.common.TipoPessoa;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

/**
 * Classe persistente que representa uma Pessoa no sistema
 */

@EqualsAndHashCode (of = "id")
@ToString (of = {"id", "tipoPessoa", "nome"})
@Entity
@Table (name = "pessoa")
@DynamicInsert
@DynamicUpdate
@Audited
public class Pessoa implements EloEntity <Long> {

    // Key column codpessoa, filled from sequence s_protocolopessoa.
    @Id
    @EloSequence (applyOnMerge = true, sequenceName = "s_protocolopessoa")
    @Column (name = "codpessoa")
    @Caption("Código")
    private Long id;

    @Convert (converter = TipoPessoaEnumConverter.class)
    @Column (name = "pessoa")
    private TipoPessoa tipoPessoa;

    @NotNull
    @Length (max = 150)
    @Caption("Nome")
    private String nome;

    @Length (max = 80)
    private String endimovel;

    @Length (max = 40)
    private String inscrimovel;

    @Length (max = 50)
    private String cargo;

    @Length (max = 20)
    private String rg;

    // Holds the code of the main address; getEnderecoPrincipal compares it with each address's pk
    // code.
    private Long sequenciaEndereco;

    // Owned by the pk.pessoa side of EnderecoPessoa. With orphanRemoval, dropping an element from
    // this list deletes that address on flush. The field is final and has no setter, so callers
    // change the list in place.
    @OneToMany (cascade = ALL, orphanRemoval = true, mappedBy = "pk.pessoa")
    private final List<EnderecoPessoa> enderecos = new ArrayList<>();

    @Column(name = "cnpj_cpf")
    @Caption("CPF - CNPJ")
    private String cnpjCpf;

    // New persons start active. The flag is stored as a string through the converter.
    @Convert (converter = BooleanToStringConverter.class)
    private Boolean ativo = Boolean.TRUE;

    @Convert (converter = BooleanToStringConverter.class)
    @Column (name = "dadossigilosos")
    private Boolean dadosSigilosos;

    @Embedded
    private Contato contato;

    private Long idUnico;

    private LocalDate dataNascimento;

    public Pessoa() {
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEndimovel() {
        return endimovel;
    }

    public void setEndimovel(String endimovel) {
        this.endimovel = endimovel;
    }

    public String getInscrimovel() {
        return inscrimovel;
    }

    public void setInscrimovel(String inscrimovel) {
        this.inscrimovel = inscrimovel;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    // The value is normalized by cnpjToUpperCase before storing, so the getter returns the
    // normalized form.
    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjToUpperCase(cnpjCpf);
    }

    public Long getSequenciaEndereco() {
        return sequenciaEndereco;
    }

    public void setSequenciaEndereco(Long sequenciaEndereco) {
        this.sequenciaEndereco = sequenciaEndereco;
    }

    public List<EnderecoPessoa> getEnderecos() {
        return enderecos;
    }

    // Fluent setters return this for chaining, e.g. new Pessoa().withId(1L).withNome("Ana").
    public Pessoa withId(Long id) {
        this.id = id;
        return this;
    }

    public Pessoa withNome(final String nome) {
        this.nome = nome;
        return this;
    }

    public Pessoa withTipoPessoa(final TipoPessoa tipoPessoa) {
        this.tipoPessoa = tipoPessoa;

        return this;
    }

    public TipoPessoa getTipoPessoa() {

        return tipoPessoa;
    }

    public void setTipoPessoa(final TipoPessoa tipo) {
        this.tipoPessoa = tipo;

    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Contato getContato() {
        return contato;
    }

    public void setContato(Contato contato) {
        this.contato = contato;
    }

    // Returns null for an empty list. Otherwise it returns the first address whose pk code equals
    // sequenciaEndereco, falling back to the first element when none match. With codes 1, 2, 3 and
    // sequenciaEndereco 2 it returns the second; with 9 or null it returns the first.
    public EnderecoPessoa getEnderecoPrincipal() {
        if (isNull(enderecos) || enderecos.isEmpty()) {
            return null;
        }
        for (EnderecoPessoa enderecoPessoa : enderecos) {
            if (nonNull(enderecoPessoa.getPk().getCodigo())
                    && enderecoPessoa.getPk().getCodigo().equals(sequenciaEndereco)) {
                return enderecoPessoa;
            }
        }
        return enderecos.get(0);
    }

    // True only when contato exists and its email is not blank; whitespace-only counts as blank.
    public Boolean hasContatoEmail() {
        return nonNull(contato) && isNotBlank(contato.getEmail());
    }

    // Yields null rather than a blank email.
    public String getContatoEmail() {
        return hasContatoEmail() ? getContato().getEmail() : null;
    }

    public Long getIdUnico() {
        return idUnico;
    }

    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    public LocalDate getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(LocalDate dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    // The check runs on the normalized value stored by setCnpjCpf.
    public Boolean isCpf() {
        return CpfCnpjAdmUtils.hasCpfLength(getCnpjCpf());
    }

    public Boolean getDadosSigilosos() {
        return dadosSigilosos;
    }

    public void setDadosSigilosos(Boolean dadosSigilosos) {
        this.dadosSigilosos = dadosSigilosos;
    }

    // A null atualizador throws NullPointerException at the first call. Existing addresses are
    // kept, so each call with a CEP appends another one. Name, birth date and contact are always
    // overwritten, even with nulls.
    public void alterarPessoaByAtualizador(PessoaAtualizador atualizador) {
        ofNullable(atualizador.getCep()).ifPresent(cep -> {
            // The new address is linked back through pk.pessoa, and its pk code is not set here.
            // Bairro, Cidade and Logradouro are reference instances built from codes alone.
            EnderecoPessoa endereco = new EnderecoPessoa();
            endereco.getPk().setPessoa(this);
            endereco.setCep(atualizador.getCep());
            endereco.setNumero(atualizador.getNumero());
            endereco.setComplemento(atualizador.getComplemento());
            endereco.setBairro(new Bairro(atualizador.getCodigoBairro()));
            endereco.setCidade(new Cidade(atualizador.getCodigoCidade()));
            endereco.setLogradouro(new Logradouro(atualizador.getCodigoEndereco()));
            endereco.setUf(UnidadeFederacao.of(atualizador.getUf()));
            getEnderecos().add(endereco);

        });

        this.setNome(atualizador.getNome());
        this.setDataNascimento(atualizador.getDataNascimento());
        // The same telefone value is passed as both of the first two Contato arguments.
        this.setContato(new Contato(atualizador.getTelefone(), atualizador.getTelefone(), atualizador.getEmail()));
    }

    // Only the id is set; ativo keeps its default of true.
    public static Pessoa of(final Long id) {
        Pessoa pessoa = new Pessoa();
        pessoa.setId(id);

        return pessoa;
    }

}
