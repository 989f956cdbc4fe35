/*
 * Builds a TramiteDTO from a Tramite entity. The linked user's name, the key's sequence and the
 * responsible user's id are flattened into plain fields, and the status, local and caixa are
 * converted through their own converters. Private helpers walk each reference chain and return
 * null when a link is missing, so a missing user or key leaves the matching field null instead of
 * throwing.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.TramitePK;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.TramiteDTO;

import org.apache.commons.lang3.NotImplementedException;

public class TramiteDTOConverter implements DTOConverter<Tramite, TramiteDTO> {

    @Override
    public Tramite from(TramiteDTO dto) {

        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    /**
     * Returns null for a null entity. Each call creates new SituacaoDTOConverter,
     * LocalDTOConverter and CaixaDTOConverter instances, and the status converter returns null for
     * a null status.
     */
    @Override
    public TramiteDTO to(Tramite entity) {
        if ( entity == null ) {
            return null;
        }

        TramiteDTO tramiteDTO = new TramiteDTO();

        // Only the user's name is kept, not the user object. The responsible user, by contrast, is
        // reduced to its id.
        tramiteDTO.setNomeUsuario( tramiteUsuarioNome( entity ) );
        tramiteDTO.setSequencia( tramiteIdSequencia( entity ) );
        tramiteDTO.setUsuarioResponsavelTramite( tramiteUsuarioResponsavelTramiteId( entity ) );
        tramiteDTO.setSituacao( new SituacaoDTOConverter().to(entity.getSituacao()));
        tramiteDTO.setFuncao( entity.getFuncao() );
        tramiteDTO.setData( entity.getData() );
        tramiteDTO.setHora( entity.getHora() );
        tramiteDTO.setParecer( entity.getParecer() );
        tramiteDTO.setParecerResposta( entity.getParecerResposta() );
        tramiteDTO.setDataParecerResposta( entity.getDataParecerResposta() );
        tramiteDTO.setUsuarioRegistro( entity.getUsuarioRegistro() );
        tramiteDTO.setDataRegistro( entity.getDataRegistro() );
        tramiteDTO.setLote( entity.getLote() );
        tramiteDTO.setLocal( new LocalDTOConverter().to(entity.getLocal()));
        tramiteDTO.setCaixa( new CaixaDTOConverter().to(entity.getCaixa()));
        tramiteDTO.setQuantidadeFolhas( entity.getQuantidadeFolhas() );
        tramiteDTO.setNotaPrivada( entity.getNotaPrivada() );

        return tramiteDTO;
    }

    /**
     * Follows tramite, then usuario, then nome, and returns null at the first missing step.
     */
    private String tramiteUsuarioNome(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        Usuario usuario = tramite.getUsuario();
        if ( usuario == null ) {
            return null;
        }
        String nome = usuario.getNome();
        if ( nome == null ) {
            return null;
        }
        return nome;
    }

    /**
     * Reads the sequence part of the TramitePK key through getId(). A null key or a null sequence
     * gives null.
     */
    private Long tramiteIdSequencia(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        TramitePK id = tramite.getId();
        if ( id == null ) {
            return null;
        }
        Long sequencia = id.getSequencia();
        if ( sequencia == null ) {
            return null;
        }
        return sequencia;
    }

    /**
     * Returns the responsible user's getId_2() value, which is a String here, or null when the
     * user or its id is absent.
     */
    private String tramiteUsuarioResponsavelTramiteId(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        Usuario usuarioResponsavelTramite = tramite.getUsuarioResponsavelTramite();
        if ( usuarioResponsavelTramite == null ) {
            return null;
        }
        String id = usuarioResponsavelTramite.getId_2();
        if ( id == null ) {
            return null;
        }
        return id;
    }
}
