/*
 * Turns an EnderecoPessoa entity into an EnderecoPessoaDTO. Its composite key is flattened into a
 * single id, and the city, street, neighbourhood and state references are passed to their own
 * converters. Only the entity-to-DTO direction works, since from always throws.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.EnderecoPessoa;
import br.com.ralronex.protocolo.domain.EnderecoPessoaPK;
import br.com.ralronex.protocolo.dto.EnderecoPessoaDTO;

import java.util.Objects;

import org.apache.commons.lang3.NotImplementedException;

public class EnderecoPessoaDTOConverter implements DTOConverter<EnderecoPessoa, EnderecoPessoaDTO> {

    @Override
    public EnderecoPessoa from(EnderecoPessoaDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public EnderecoPessoaDTO to(EnderecoPessoa entity) {
        // A null entity yields an empty EnderecoPessoaDTO rather than null, so callers get a
        // non-null object even for a missing address.
        if(Objects.isNull(entity)) {
            return new EnderecoPessoaDTO();
        }
        // The nested converters are created on every call and used only for the four reference
        // fields set below.
        CidadeDTOConverter cidadeDTOConverter = new CidadeDTOConverter();
        LogradouroDTOConverter logradouroDTOConverter = new LogradouroDTOConverter();
        BairroDTOConverter bairroDTOConverter = new BairroDTOConverter();
        UnidadeFederacaoDTOConverter unidadeFederacaoDTOConverter = new UnidadeFederacaoDTOConverter();

        EnderecoPessoaDTO enderecoPessoaDTO = new EnderecoPessoaDTO();
        // The DTO id comes from the code inside the composite EnderecoPessoaPK, not from the
        // entity itself, and it is null when the key or its code is missing.
        enderecoPessoaDTO.setId(enderecoPessoaPkCodigo(entity));
        enderecoPessoaDTO.setTipoEndereco(entity.getTipoEndereco());
        enderecoPessoaDTO.setEndereco(entity.getEndereco());
        enderecoPessoaDTO.setNumero(entity.getNumero());
        enderecoPessoaDTO.setComplemento(entity.getComplemento());
        enderecoPessoaDTO.setCep(entity.getCep());
        enderecoPessoaDTO.setCidade(cidadeDTOConverter.to(entity.getCidade()));
        enderecoPessoaDTO.setLogradouro(logradouroDTOConverter.to(entity.getLogradouro()));
        enderecoPessoaDTO.setBairro(bairroDTOConverter.to(entity.getBairro()));
        enderecoPessoaDTO.setUf(unidadeFederacaoDTOConverter.to(entity.getUf()));
        enderecoPessoaDTO.setEnderecoFormatado(entity.getEnderecoFormatado());
        return enderecoPessoaDTO;
    }
    /**
     * Walks from the entity to its PK and then to the PK's code, returning null at the first
     * missing link so that a partially built entity does not throw.
     */
    private Long enderecoPessoaPkCodigo(EnderecoPessoa enderecoPessoa) {
        if ( enderecoPessoa == null ) {
            return null;
        }
        EnderecoPessoaPK pk = enderecoPessoa.getPk();
        if ( pk == null ) {
            return null;
        }
        Long codigo = pk.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }
}
