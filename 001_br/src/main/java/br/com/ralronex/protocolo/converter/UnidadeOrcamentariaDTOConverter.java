/*
 * Converts a UnidadeOrcamentaria entity into a DTO by splitting its composite key into a codigo
 * and an orgao. The orgao is itself a Unidade, so UnidadeDTOConverter turns it into a nested
 * UnidadeDTO, which in turn nests its entidade. The DTO id is taken from the value the key returns
 * through getKey().
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Unidade;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentaria;
import br.com.ralronex.protocolo.domain.UnidadeOrcamentariaPK;
import br.com.ralronex.protocolo.dto.UnidadeOrcamentariaDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UnidadeOrcamentariaDTOConverter implements DTOConverter<UnidadeOrcamentaria, UnidadeOrcamentariaDTO> {

    @Override
    public UnidadeOrcamentaria from(UnidadeOrcamentariaDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public UnidadeOrcamentariaDTO to(UnidadeOrcamentaria entity) {
        if ( entity == null ) {
            return null;
        }

        UnidadeOrcamentariaDTO unidadeOrcamentariaDTO = new UnidadeOrcamentariaDTO();

        // codigo and orgao are read through helpers that return null on a missing key, so these
        // two lines tolerate a keyless entity.
        unidadeOrcamentariaDTO.setCodigo( unidadeOrcamentariaIdCodigo( entity ) );
        unidadeOrcamentariaDTO.setOrgao( new UnidadeDTOConverter().to( unidadeOrcamentariaIdOrgao( entity ) ) );
        unidadeOrcamentariaDTO.setDescricao( entity.getDescricao() );
        // Unlike the helper-based fields above, this line dereferences the key directly, so it
        // requires getId() to be non-null.
        unidadeOrcamentariaDTO.setId( entity.getId().getKey() );

        return unidadeOrcamentariaDTO;
    }

    /**
     * Walks the entity, then its id, then the codigo, and returns null at the first missing link.
     */
    private Long unidadeOrcamentariaIdCodigo(UnidadeOrcamentaria unidadeOrcamentaria) {
        if ( unidadeOrcamentaria == null ) {
            return null;
        }
        UnidadeOrcamentariaPK id = unidadeOrcamentaria.getId();
        if ( id == null ) {
            return null;
        }
        Long codigo = id.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }

    /**
     * Same walk, ending at the orgao Unidade that UnidadeDTOConverter then converts.
     */
    private Unidade unidadeOrcamentariaIdOrgao(UnidadeOrcamentaria unidadeOrcamentaria) {
        if ( unidadeOrcamentaria == null ) {
            return null;
        }
        UnidadeOrcamentariaPK id = unidadeOrcamentaria.getId();
        if ( id == null ) {
            return null;
        }
        Unidade orgao = id.getOrgao();
        if ( orgao == null ) {
            return null;
        }
        return orgao;
    }
}
