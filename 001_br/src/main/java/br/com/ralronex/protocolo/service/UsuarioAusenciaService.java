/*
 * CRUD service for user absences that refuses to save an absence overlapping another absence of
 * the same user and lists a user's absences for a given day as DTOs. The overlap check runs in the
 * beforeSave hook inherited from CrudService, so every save through the service goes through it,
 * and a conflict raises CriacaoNaoPermitidaException. Listing defaults a null date to today and
 * converts each entity with UsuarioAusenciaDTOConverter.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.exception.CriacaoNaoPermitidaException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.converter.UsuarioAusenciaDTOConverter;
import br.com.ralronex.protocolo.domain.UsuarioAusencia;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;
import br.com.ralronex.protocolo.repository.UsuarioAusenciaRepository;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class UsuarioAusenciaService extends CrudService<UsuarioAusencia, Long> {

    @Autowired
    private UsuarioAusenciaRepository repository;

    @Override
    protected void beforeSave(UsuarioAusencia entity, Authentication authentication) {
        // A new absence has a null id, so 0 stands in for the IdNot condition; on update the
        // record's own id excludes it from being counted as its own conflict.
        final Long id = Optional.ofNullable(entity.getId()).orElse(0L);
        // Passing the new end and start as bounds finds absences where start <= new end and end >= new start.
        final Boolean validDateInicio = repository.existsByIdNotAndDataInicioLessThanEqualAndDataTerminoGreaterThanEqualAndUsuarioId(id,
                entity.getDataTermino(), entity.getDataInicio(), entity.getUsuario().getId());
        // With the new end as both bounds, this finds any stored absence that contains the new end
        // date. Example: a stored absence from day 10 to day 15 and a new one from day 14 to day
        // 20 give 10 <= 20 and 15 >= 14 in the first query, so the save is refused.
        final Boolean validDateTermino = repository.existsByIdNotAndDataInicioLessThanEqualAndDataTerminoGreaterThanEqualAndUsuarioId(id,
                entity.getDataTermino(), entity.getDataTermino(), entity.getUsuario().getId());
        if (validDateInicio || validDateTermino) {
            throw new CriacaoNaoPermitidaException("Ausência já cadastrada para data selecionada!");
        }
    }

    /**
     * A null date falls back to LocalDate.now(); the repository query decides which absences match
     * the user and date, and a new converter is created for each result.
     */
    public List<UsuarioAusenciaDTO> findAusencias(String usuarioId, LocalDate data) {
        final LocalDate paramData = Optional.ofNullable(data).orElse(LocalDate.now());
        return repository.findAllByUsuarioAndDate(usuarioId,paramData).stream()
                            .map(ausencia -> new UsuarioAusenciaDTOConverter().to(ausencia))
                            .collect(Collectors.toList());
    }

}
