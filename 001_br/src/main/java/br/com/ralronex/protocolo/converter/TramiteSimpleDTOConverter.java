/*
 * Converts a Tramite entity into the flat TramiteSimpleDTO, copying its scalar fields and reducing
 * the linked users to a name or an id. The situation and the location are passed to new
 * SituacaoDTOConverter and LocalSimpleDTOConverter instances, so the DTO holds their DTO forms
 * rather than entities. A combined date-time is set only when both the date part and the time part
 * are present.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.TramiteSimpleDTO;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.NotImplementedException;

@Slf4j
public class TramiteSimpleDTOConverter implements DTOConverter<Tramite, TramiteSimpleDTO> {

    @Override
    public Tramite from(TramiteSimpleDTO dto) {
        throw new NotImplementedException("FROM with dto and entity not implemented.");
    }

    @Override
    public TramiteSimpleDTO to(Tramite entity) {

        log.debug("=======Inicio converter TramiteSimpleDTO to=======");
        // A null entity yields a null DTO rather than an empty one, so a missing tramite stays
        // null for the caller.
        if ( entity == null ) {
            return null;
        }

        TramiteSimpleDTO tramiteDTO = new TramiteSimpleDTO();
        log.debug("Usuario nome");
        // Only the user's name is carried; a tramite with no user leaves nomeUsuario null.
        tramiteDTO.setNomeUsuario(tramiteUsuarioNome(entity));
        log.debug("Sequencia");
        tramiteDTO.setSequencia(entity.getSequencia());

        log.debug("Responsavel tramite");
        // The responsible user is reduced to its id, which is null when no responsible user is
        // set.
        tramiteDTO.setUsuarioResponsavelTramite(tramiteUsuarioResponsavelTramiteId(entity));

        log.debug("Situacao");
        // A new converter is built for each call, so no converter state is shared between fields
        // or between calls.
        tramiteDTO.setSituacao(new SituacaoDTOConverter().to(entity.getSituacao()));
        log.debug("funcao");
        tramiteDTO.setFuncao(entity.getFuncao());
        log.debug("Data");
        tramiteDTO.setData(entity.getData());
        log.debug("Hora");
        tramiteDTO.setHora(entity.getHora());
        // atTime needs both parts: date D with time T becomes D at T. When either part is null,
        // dataHora stays unset, while data and hora are still copied on their own above.
        if(Objects.nonNull(entity.getData()) && Objects.nonNull(entity.getHora())) {
            tramiteDTO.setDataHora(entity.getData().atTime(entity.getHora()));
        }
        log.debug("Parecer");
        tramiteDTO.setParecer(entity.getParecer());
        log.debug("Parecer resposta");
        tramiteDTO.setParecerResposta(entity.getParecerResposta());
        log.debug("Data Parecer");
        tramiteDTO.setDataParecerResposta(entity.getDataParecerResposta());
        log.debug("Usuario registro");
        tramiteDTO.setUsuarioRegistro(entity.getUsuarioRegistro());
        log.debug("Data registro");
        tramiteDTO.setDataRegistro(entity.getDataRegistro());
        log.debug("Local");
        tramiteDTO.setLocal(new LocalSimpleDTOConverter().to(entity.getLocal()));
        log.debug("Quantidade folhas");
        tramiteDTO.setQuantidadeFolhas(entity.getQuantidadeFolhas());
        log.debug("Nota privada");
        tramiteDTO.setNotaPrivada(entity.getNotaPrivada());

        return tramiteDTO;
    }

    /**
     * Assumes a non-null tramite, which to() has already checked; it returns null instead of
     * failing when the user link is missing.
     */
    private String tramiteUsuarioNome(Tramite tramite) {
        if (Objects.isNull(tramite.getUsuario())) {
            return null;
        }
        return tramite.getUsuario().getNome();
    }

    /**
     * Same pattern for the responsible user, but it returns that user's id instead of a name.
     */
    private String tramiteUsuarioResponsavelTramiteId(Tramite tramite) {
        if (Objects.isNull(tramite.getUsuarioResponsavelTramite())) {
            return null;
        }

        return tramite.getUsuarioResponsavelTramite().getId();
    }
}
