/*
 * Converts a UsuarioLocal link into a DTO holding two things: the linked Local, read from the
 * composite key and converted by LocalDTOConverter, and the padrao flag. A null entity maps to
 * null.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.domain.UsuarioLocalPK;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UsuarioLocalDTOConverter implements DTOConverter<UsuarioLocal, UsuarioLocalDTO> {

    @Override
    public UsuarioLocal from(UsuarioLocalDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public UsuarioLocalDTO to(UsuarioLocal entity) {
        if ( entity == null ) {
            return null;
        }

        UsuarioLocalDTO usuarioLocalDTO = new UsuarioLocalDTO();

        // The Local lives inside the key, so it is pulled out through a helper that tolerates
        // nulls before conversion; a missing key therefore reaches LocalDTOConverter as null.
        usuarioLocalDTO.setLocal( new LocalDTOConverter().to( usuarioLocalIdLocal( entity ) ) );
        usuarioLocalDTO.setPadrao( entity.getPadrao() );

        return usuarioLocalDTO;
    }

    /**
     * Walks usuarioLocal, then its id, then the local, and returns null at the first missing link;
     * the last check returns the same value either way.
     */
    private Local usuarioLocalIdLocal(UsuarioLocal usuarioLocal) {
        if ( usuarioLocal == null ) {
            return null;
        }
        UsuarioLocalPK id = usuarioLocal.getId();
        if ( id == null ) {
            return null;
        }
        Local local = id.getLocal();
        if ( local == null ) {
            return null;
        }
        return local;
    }
}
