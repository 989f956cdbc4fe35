/*
 * CRUD service for TipoParticipante that refuses to save a record when the repository reports its
 * description as already taken, answering with HTTP 400.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.TipoParticipante;
import br.com.ralronex.protocolo.repository.TipoParticipanteRepository;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoParticipanteService extends CrudService<TipoParticipante, Long> {

    @Override
    public TipoParticipanteRepository getRepository() {
        return (TipoParticipanteRepository) super.getRepository();
    }

    /**
     * Sends both the id and the descricao to the repository count; any count above zero means a
     * duplicate, so a count of 1 gives true.
     */
    @Transactional(readOnly = true)
    public Boolean isDescricaoDuplicada(TipoParticipante tipoComDescricao) {
        return this.getRepository()
                .existsWithOtherIdAndSameDescricao(tipoComDescricao.getId(), tipoComDescricao.getDescricao()) > 0;
    }

    @Override
    protected void beforeSave(TipoParticipante entity, Authentication authentication) {
        // A duplicate throws RestException with BAD_REQUEST, and the offending description is
        // quoted in the message.
        if (isDescricaoDuplicada(entity)) {
            throw new RestException(
                    HttpStatus.BAD_REQUEST,
                    String.format("Existe um Tipo de Participante cadastrado com a mesma descrição: %s", entity.getDescricao())
            );
        }
    }
}
