/*
 * Converts a UsuarioModeloImpressao link into a DTO that holds only the linked print model. The
 * model is pulled out of the composite key and mapped by a private helper here rather than by a
 * separate converter. That helper copies the model's fields, stores its tipo enum as the
 * constant's name and nests the entidade through EntidadeDTOConverter. A missing link, key or
 * model gives a null at that stage.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.ModeloImpressao;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressao;
import br.com.ralronex.protocolo.domain.UsuarioModeloImpressaoPK;
import br.com.ralronex.protocolo.dto.ModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.UsuarioModeloImpressaoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class UsuarioModeloImpressaoDTOConverter implements DTOConverter<UsuarioModeloImpressao, UsuarioModeloImpressaoDTO> {

    @Override
    public UsuarioModeloImpressao from(UsuarioModeloImpressaoDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public UsuarioModeloImpressaoDTO to(UsuarioModeloImpressao entity) {
        if ( entity == null ) {
            return null;
        }

        UsuarioModeloImpressaoDTO usuarioModeloImpressaoDTO = new UsuarioModeloImpressaoDTO();

        // Two steps: first pull the model out of the key, then convert it. A null from the first
        // step makes the second return null, so the DTO's modeloImpressao ends up null.
        usuarioModeloImpressaoDTO.setModeloImpressao( modeloImpressaoToModeloImpressaoDTO( usuarioModeloImpressaoIdModeloImpressao( entity ) ) );

        return usuarioModeloImpressaoDTO;
    }

    /**
     * Walks the link, then its id, then the modeloImpressao, and returns null at the first missing
     * link.
     */
    private ModeloImpressao usuarioModeloImpressaoIdModeloImpressao(UsuarioModeloImpressao usuarioModeloImpressao) {
        if ( usuarioModeloImpressao == null ) {
            return null;
        }
        UsuarioModeloImpressaoPK id = usuarioModeloImpressao.getId();
        if ( id == null ) {
            return null;
        }
        ModeloImpressao modeloImpressao = id.getModeloImpressao();
        if ( modeloImpressao == null ) {
            return null;
        }
        return modeloImpressao;
    }

    /**
     * Builds a new ModeloImpressaoDTO field by field; only the entidade goes to another converter.
     */
    private ModeloImpressaoDTO modeloImpressaoToModeloImpressaoDTO(ModeloImpressao modeloImpressao) {
        if ( modeloImpressao == null ) {
            return null;
        }

        ModeloImpressaoDTO modeloImpressaoDTO = new ModeloImpressaoDTO();

        modeloImpressaoDTO.setId( modeloImpressao.getId() );
        // The tipo enum is stored as a String using name(), so a constant X becomes "X"; a null
        // tipo leaves the DTO's tipo unset instead of throwing.
        if ( modeloImpressao.getTipo() != null ) {
            modeloImpressaoDTO.setTipo( modeloImpressao.getTipo().name() );
        }
        modeloImpressaoDTO.setDescricao( modeloImpressao.getDescricao() );
        modeloImpressaoDTO.setAtivo( modeloImpressao.getAtivo() );
        modeloImpressaoDTO.setModelo( modeloImpressao.getModelo() );
        modeloImpressaoDTO.setEntidade( new EntidadeDTOConverter().to( modeloImpressao.getEntidade() ) );

        return modeloImpressaoDTO;
    }
}
