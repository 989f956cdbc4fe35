/*
 * Serves GET /api/exercicios/padrao, which looks up the default ExercicioService exercise for the
 * Entidade held in the current request context, maps it to an ExercicioDTO and returns it with
 * status 200.
 */
package br.com.ralronex.protocolo.web.rest;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ExercicioDTO;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/exercicios")
public class ExercicioResource {

    private final ExercicioService exercicioService;
    private final ProtocoloMapper mapper;

    public ExercicioResource(ExercicioService exercicioService, ProtocoloMapper mapper) {
        this.exercicioService = exercicioService;
        this.mapper = mapper;
    }

    @RequestMapping(value = "/padrao", method = RequestMethod.GET)
    public ResponseEntity<ExercicioDTO> getExercicioPadrao() {
        // The entity is read from RequestHeaderHelper's context holder, not from a request
        // parameter, so the endpoint takes no arguments.
        Entidade entidade = RequestHeaderHelper.getEntidadeContextHolder();
        // A null from the service skips the mapper and ends in RestException.notFound, so callers
        // never receive a 200 with an empty body.
        return Optional.ofNullable(exercicioService.getExercicioPadraoEntidade(entidade))
                .map(mapper::toExercicioDTO)
                .map(dto -> ResponseEntity.ok(dto))
                .orElseThrow(() -> RestException.notFound("Não foi possível encontrar o exercício padrão"));
    }
}
