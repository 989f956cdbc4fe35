/*
 * Builds a SecretariaDTO from a Secretaria entity by splitting its key object into separate entity
 * and id fields. The nested entity and the responsible person are handed to their own converters,
 * and the CPF and CNPJ masking flags are passed through to the person converter unchanged.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Secretaria;
import br.com.ralronex.protocolo.domain.SecretariaPK;
import br.com.ralronex.protocolo.dto.SecretariaDTO;

public class SecretariaDTOConverter {

    /**
     * Returns null for a null entity. New EntidadeDTOConverter and PessoaDTOConverter instances
     * are created on each call.
     */
    public SecretariaDTO to(Secretaria entity, Boolean isMaskCpf, Boolean isMaskCNPJ) {
        if ( entity == null ) {
            return null;
        }

        SecretariaDTO secretariaDTO = new SecretariaDTO();

        secretariaDTO.setEntidade( new EntidadeDTOConverter().to(secretariaIdEntidade( entity )) );
        secretariaDTO.setId( secretariaIdId( entity ) );
        secretariaDTO.setDescricao( entity.getDescricao() );
        secretariaDTO.setResponsavel( new PessoaDTOConverter().to( entity.getResponsavel(), isMaskCpf, isMaskCNPJ ) );
        secretariaDTO.setEmail( entity.getEmail() );

        return secretariaDTO;
    }

    /**
     * Walks secretaria, then the getId_2() key, then its id, and returns null at the first missing
     * step, so a Secretaria without a key gives a DTO with a null id instead of throwing.
     */
    private Long secretariaIdId(Secretaria secretaria) {
        if ( secretaria == null ) {
            return null;
        }
        SecretariaPK pk = secretaria.getId_2();
        if ( pk == null ) {
            return null;
        }
        Long id = pk.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Same null-tolerant walk as secretariaIdId, but it ends at the key's Entidade instead of its
     * id.
     */
    private Entidade secretariaIdEntidade(Secretaria secretaria) {
        if ( secretaria == null ) {
            return null;
        }
        SecretariaPK pk = secretaria.getId_2();
        if ( pk == null ) {
            return null;
        }
        Entidade entidade = pk.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }
}
