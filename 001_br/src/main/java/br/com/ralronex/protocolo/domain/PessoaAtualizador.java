/*
 * Entity for table pessoaatualizador, holding a flattened snapshot of a person: document, name,
 * contact, birth date, and each address part as both a code and a description. It also carries
 * tracking fields for whether and by whom the row was processed. Lombok generates the accessors,
 * and equality uses only the id. pessoaAtualizadorByPessoa fills the row from a PessoaDTO, and
 * Pessoa.alterarPessoaByAtualizador reads it back into a Pessoa.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.dto.EnderecoPessoaDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.Length;

/**
 * Tabela criada para os dados base do serviço de atualizacao cadastral
 *
 */

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "pessoaatualizador")
@NoArgsConstructor
public class PessoaAtualizador implements EloEntity<Long> {

    /**
     * Key taken from sequence ID_PESSOAATUALIZADOR.
     */
    @Id
    @EloSequence(sequenceName = "ID_PESSOAATUALIZADOR", applyOnMerge = true)
    private Long id;

    @Length(max = 20)
    @Column(name = "cpfcnpj")
    private String cpfCnpj;

    @Length(max = 100)
    private String nome;

    @Length(max = 100)
    private String email;

    private String complemento;

    @Length(max = 20)
    private String telefone;

    @Column(name = "datanascimento")
    private LocalDate dataNascimento;

    @Length(max = 9)
    private String cep;

    @Length(max = 100)
    private String endereco;

    /**
     * Codes are kept next to the descriptions because Pessoa rebuilds Bairro, Logradouro and
     * Cidade references from the codes only.
     */
    @Column(name = "codbairro")
    private Long codigoBairro;

    @Column(name = "codendereco")
    private Long codigoEndereco;

    @Column(name = "codcidade")
    private Long codigoCidade;

    private String numero;

    @Length(max = 2)
    private String uf;

    @Length(max = 100)
    private String cidade;

    @Length(max = 100)
    private String bairro;

    /**
     * New rows start as not updated. Nothing in this class changes the flag.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean atualizado = Boolean.FALSE;

    @Length(max = 50)
    @Column(name = "usuarioatualizacao")
    private String usuarioAtualizacao;

    @Column(name = "dataatualizacao")
    private LocalDateTime dataAtualizacao;


    /**
     * Copies only the first address of the DTO. With an empty address list, the address fields
     * keep their previous values instead of being cleared. That address's bairro, cidade, uf and
     * logradouro must be non-null, or a NullPointerException is thrown. The personal fields are
     * always overwritten. telefone is taken from the DTO's celular, and the method returns this so
     * it can be chained.
     */
    public PessoaAtualizador pessoaAtualizadorByPessoa(PessoaDTO pessoa) {
        if (!pessoa.getEnderecos().isEmpty()) {
            EnderecoPessoaDTO enderecoPessoa = pessoa.getEnderecos().get(0);
            this.setBairro(enderecoPessoa.getBairro().getDescricao());
            this.setCodigoBairro(enderecoPessoa.getBairro().getId());
            this.setCidade(enderecoPessoa.getCidade().getDescricao());
            this.setCodigoCidade(enderecoPessoa.getCidade().getId());
            this.setUf(enderecoPessoa.getUf().getId());
            this.setEndereco(enderecoPessoa.getLogradouro().getDescricao());
            this.setCodigoEndereco(enderecoPessoa.getLogradouro().getId());
            this.setNumero(enderecoPessoa.getNumero());
            this.setComplemento(enderecoPessoa.getComplemento());
            this.setCep(enderecoPessoa.getCep());
        }
        this.setDataNascimento(pessoa.getDataNascimento());
        this.setCpfCnpj(pessoa.getCnpjCpf());
        this.setNome(pessoa.getNome());
        this.setEmail(pessoa.getEmail());
        this.setTelefone(pessoa.getCelular());
        return this;
    }

}
