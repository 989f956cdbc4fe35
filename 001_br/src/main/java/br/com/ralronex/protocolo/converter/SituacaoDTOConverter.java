/*
 * Maps a Situacao entity to a SituacaoDTO through the DTO's builder, copying the id, description,
 * archiving flag and active flag.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.dto.SituacaoDTO;

import org.apache.commons.lang3.NotImplementedException;

public class SituacaoDTOConverter implements DTOConverter<Situacao, SituacaoDTO> {

    @Override
    public Situacao from(SituacaoDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    /**
     * A null entity gives null. The DTO id is read from getId_2().
     */
    @Override
    public SituacaoDTO to(Situacao entity) {
        if (entity == null) {
            return null;
        }

        SituacaoDTO.SituacaoDTOBuilder situacaoDTO = SituacaoDTO.builder();

        situacaoDTO.id( entity.getId_2() );
        situacaoDTO.descricao( entity.getDescricao() );
        situacaoDTO.arquivamento( entity.getArquivamento() );
        situacaoDTO.ativa( entity.getAtiva() );

        return situacaoDTO.build();
    }
}
