/*
 * Converts a Unidade entity into a UnidadeDTO by flattening its composite key. The key's entidade
 * becomes a nested DTO through EntidadeDTOConverter, and the key's codigo becomes the DTO id. Each
 * key part is read through a helper that tolerates nulls, so a missing key or key part maps to
 * null rather than throwing.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadePK;
import br.com.ralronex.protocolo.dto.UnidadeDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UnidadeDTOConverter implements DTOConverter<Unidade, UnidadeDTO> {

    @Override
    public Unidade from(UnidadeDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public UnidadeDTO to(Unidade entity) {
        if ( entity == null ) {
            return null;
        }

        UnidadeDTO unidadeDTO = new UnidadeDTO();

        // When the key itself is absent, the helper passes null on to EntidadeDTOConverter instead
        // of dereferencing the key.
        unidadeDTO.setEntidade( new EntidadeDTOConverter().to( unidadeIdEntidade( entity ) ) );
        unidadeDTO.setId(unidadeIdCodigo( entity ) );
        unidadeDTO.setDescricao( entity.getDescricao() );

        return unidadeDTO;
    }

    /**
     * Walks unidade, then its id, then the entidade, and returns null at the first missing link.
     */
    private Entidade unidadeIdEntidade(Unidade unidade) {
        if ( unidade == null ) {
            return null;
        }
        UnidadePK id = unidade.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * The same walk ends at the key's codigo, so a Unidade with no key gets a null DTO id while
     * descricao is still copied.
     */
    private Long unidadeIdCodigo(Unidade unidade) {
        if ( unidade == null ) {
            return null;
        }
        UnidadePK id = unidade.getId();
        if ( id == null ) {
            return null;
        }
        Long codigo = id.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }
}
