/*
 * Reduces a Local to a LocalSimpleDTO that holds just the inner key id and the description.
 * Conversion back to Local always throws.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.dto.LocalSimpleDTO;

import java.util.Objects;

import org.apache.commons.lang3.NotImplementedException;

public class LocalSimpleDTOConverter implements DTOConverter<Local, LocalSimpleDTO> {

    @Override
    public Local from(LocalSimpleDTO dto, Local entity) {
        throw new NotImplementedException("FROM not implemented yet.");
    }

    @Override
    public LocalSimpleDTO to(Local entity) {
        // A null Local gives an empty LocalSimpleDTO. A non-null Local must have a non-null getId,
        // because the key is dereferenced directly.
        if ( Objects.isNull(entity) )
            return new LocalSimpleDTO();

        return LocalSimpleDTO.of(entity.getId().getId(), entity.getDescricao());
    }
}
