/*
 * Converts a Pessoa into a PessoaDTO, and a PessoaDTO back into a minimal Pessoa. The
 * entity-to-DTO path optionally masks the CPF/CNPJ document and copies contact data out of the
 * nested Contato through null-safe helpers. It converts the main address and the address list with
 * one shared EnderecoPessoaDTOConverter. The reverse path keeps only id, document, name and
 * e-mail.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.domain.Contato;
import br.com.ralronex.protocolo.domain.EnderecoPessoa;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.dto.EnderecoPessoaDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PessoaDTOConverter {


    /**
     * Both mask flags are unboxed in the conditions below, so they must be non-null. A null entity
     * returns null before the flags are read.
     */
    public PessoaDTO to(Pessoa entity, Boolean isMaskCPF, Boolean isMaskCNPJ) {

        if ( Objects.isNull(entity) ) {
            return null;
        }
        EnderecoPessoaDTOConverter enderecoPessoaDTOConverter = new EnderecoPessoaDTOConverter();

        PessoaDTO pessoaDTO = new PessoaDTO();
        pessoaDTO.setId(entity.getId());
        pessoaDTO.setTipoPessoa(entity.getTipoPessoa());
        pessoaDTO.setNome(entity.getNome());
        pessoaDTO.setCnpjCpf(entity.getCnpjCpf());

        // Masking depends on document length: a value with CPF length is masked only when
        // isMaskCPF is true, and any other value only when isMaskCNPJ is true. For example, with
        // isMaskCPF false and isMaskCNPJ true, a CPF-length value fails both tests and keeps the
        // raw value set just above.
        if (isMaskCPF && CpfCnpjAdmUtils.hasCpfLength(entity.getCnpjCpf())) {
            pessoaDTO.setCnpjCpf(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCnpjCpf()));
        } else if (isMaskCNPJ && !CpfCnpjAdmUtils.hasCpfLength(entity.getCnpjCpf())) {
            pessoaDTO.setCnpjCpf(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getCnpjCpf()));
        }

        pessoaDTO.setTelefone(pessoaContatoTelefone(entity));
        pessoaDTO.setCelular(pessoaContatoCelular(entity));
        pessoaDTO.setEmail(pessoaContatoEmail(entity));
        pessoaDTO.setCargo(entity.getCargo());
        pessoaDTO.setRg(entity.getRg());
        // A null main address becomes an empty EnderecoPessoaDTO, not null, because that is how
        // EnderecoPessoaDTOConverter handles null.
        pessoaDTO.setEnderecoPrincipal(enderecoPessoaDTOConverter.to(entity.getEnderecoPrincipal()));
        pessoaDTO.setEnderecos(enderecoPessoaListToEnderecoPessoaDTOList(entity.getEnderecos(), enderecoPessoaDTOConverter));
        pessoaDTO.setAtivo(entity.getAtivo());
        pessoaDTO.setIdUnico(entity.getIdUnico());
        pessoaDTO.setDataNascimento(entity.getDataNascimento());
        pessoaDTO.setDadosSigilosos(entity.getDadosSigilosos());

        return pessoaDTO;
    }

    /**
     * Builds a new Contato that holds only the e-mail, so telephone, mobile and the other Pessoa
     * fields stay as their constructors leave them. The dto must be non-null.
     */
    public Pessoa from(PessoaDTO dto) {

        Contato contato = new Contato();
        contato.setEmail(dto.getEmail());

        Pessoa pessoa = new Pessoa();
        pessoa.setId(dto.getId());
        pessoa.setCnpjCpf(dto.getCnpjCpf());
        pessoa.setNome(dto.getNome());
        pessoa.setContato(contato);

        return pessoa;
    }

    /**
     * A null list returns null. Otherwise each element is converted in order and null elements
     * become empty DTOs, so a list of three addresses with one null gives three DTOs.
     */
    private List<EnderecoPessoaDTO> enderecoPessoaListToEnderecoPessoaDTOList(List<EnderecoPessoa> list, EnderecoPessoaDTOConverter enderecoPessoaDTOConverter) {

        if ( list == null ) {
            return null;
        }

        List<EnderecoPessoaDTO> dtos = new ArrayList<>( list.size() );
        for ( EnderecoPessoa enderecoPessoa : list ) {
            dtos.add( enderecoPessoaDTOConverter.to( enderecoPessoa ) );
        }

        return dtos;
    }

    /**
     * Each contact helper walks from the Pessoa to its Contato and then to the field, returning
     * null at the first missing step.
     */
    private String pessoaContatoCelular(Pessoa pessoa) {

        if ( pessoa == null ) {
            return null;
        }

        Contato contato = pessoa.getContato();

        if ( contato == null ) {
            return null;
        }

        String celular = contato.getCelular();

        if ( celular == null ) {
            return null;
        }

        return celular;
    }

    private String pessoaContatoTelefone(Pessoa pessoa) {

        if ( pessoa == null ) {
            return null;
        }

        Contato contato = pessoa.getContato();

        if ( contato == null ) {
            return null;
        }

        String telefone = contato.getTelefone();

        if ( telefone == null ) {
            return null;
        }

        return telefone;
    }

    private String pessoaContatoEmail(Pessoa pessoa) {

        if ( pessoa == null ) {
            return null;
        }

        Contato contato = pessoa.getContato();

        if ( contato == null ) {
            return null;
        }

        String email = contato.getEmail();

        if ( email == null ) {
            return null;
        }

        return email;
    }
}
