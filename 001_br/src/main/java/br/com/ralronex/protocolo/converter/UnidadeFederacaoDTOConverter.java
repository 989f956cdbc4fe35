/*
 * Converts a UnidadeFederacao entity into its DTO by copying only id and descricao onto a new
 * instance. A null entity maps to null, so callers converting optional references get null back
 * instead of an empty DTO.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.UnidadeFederacao;
import br.com.ralronex.protocolo.dto.UnidadeFederacaoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UnidadeFederacaoDTOConverter implements DTOConverter<UnidadeFederacao, UnidadeFederacaoDTO> {

    @Override
    public UnidadeFederacao from(UnidadeFederacaoDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public UnidadeFederacaoDTO to(UnidadeFederacao entity) {
        if ( entity == null ) {
            return null;
        }

        UnidadeFederacaoDTO unidadeFederacaoDTO = new UnidadeFederacaoDTO();

        unidadeFederacaoDTO.setId( entity.getId() );
        unidadeFederacaoDTO.setDescricao( entity.getDescricao() );

        return unidadeFederacaoDTO;
    }
}
