/*
 * Copies a configured tributos URL into the URL_TRIBUTOS parameter of the current entity, for both
 * the current and the previous exercise. atualizar first resolves the entity and the exercise. It
 * then applies one shared update to each parameter it finds, tagging that parameter with the
 * ATUALIZADA observation. Later runs skip any parameter that already carries the tag.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.ParametroRepository;

import java.util.Optional;
import java.util.function.Consumer;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
@Service
public class AtualizadorParametroUrlTributosService {

    /**
     * Marker stored in observacao; a parameter that already carries it is not overwritten again.
     */
    protected static final String OBSERVACAO_URL_ATUALIZADA = "ATUALIZADA";

    private final ParametroRepository parametroRepository;
    private final ParametroService parametroService;
    private final EntidadeService entidadeService;
    private final ExercicioService exercicioService;

    /**
     * Defaults to an empty string when the property is absent, and then no parameter is changed.
     */
    @Value("${ralronex.protocolo.integracao.tributos-url:}")
    private String urlTributosDeprecated;

    @Value("${ralronex.protocolo.integracao.tributos-ignore:false}")
    private boolean ignoreTributosInt;

    public AtualizadorParametroUrlTributosService(
        ParametroRepository parametroRepository,
        ParametroService parametroService,
        EntidadeService entidadeService,
        ExercicioService exercicioService
    ) {

        this.parametroRepository = parametroRepository;
        this.parametroService = parametroService;
        this.entidadeService = entidadeService;
        this.exercicioService = exercicioService;

    }

    @Transactional
    public void atualizar() {

        // With tributos-ignore set to true, the whole update is skipped, including the entity and
        // exercise checks.
        if (ignoreTributosInt)
            return;

        // A missing current entity or exercise aborts with RegistroNaoEncontradoException before
        // any parameter is read.
        final Entidade entidadePadrao =
            Optional.ofNullable(entidadeService.getEntidadeAtual())
                .orElseThrow(() -> new RegistroNaoEncontradoException("Entidade atual não definida"));

        final Long exercicioAtual =
            Optional.ofNullable(exercicioService.getExercicioAtual())
                .orElseThrow(() -> new RegistroNaoEncontradoException("Exercicio atual não definido"));

        // Example: a current exercise of 2024 gives 2023 as the previous one, so the parameters
        // for both years are checked.
        final Long exercicioAnterior = exercicioAtual - 1L;

        Consumer<Parametro> updateParametro = parametro -> {

            // Saves only when the parameter is not yet tagged and the URL is non-blank; a URL made
            // only of spaces counts as blank and changes nothing.
            if (!OBSERVACAO_URL_ATUALIZADA.equals(parametro.getObservacao())
                && urlTributosDeprecated != null && !urlTributosDeprecated.trim().isEmpty()) {

                parametro.setObservacao(OBSERVACAO_URL_ATUALIZADA);
                parametro.setValor(urlTributosDeprecated);

                parametroRepository.save(parametro);

            }

        };

        // A null lookup result skips that exercise. The two lookups are independent, so a missing
        // year does not stop the other from being updated.
        Optional.ofNullable(parametroService.getByEntidadeAndExercicioAndCodigo(entidadePadrao, exercicioAtual, ParametroEnum.URL_TRIBUTOS.getCodigo()))
            .ifPresent(updateParametro);

        Optional.ofNullable(parametroService.getByEntidadeAndExercicioAndCodigo(entidadePadrao, exercicioAnterior, ParametroEnum.URL_TRIBUTOS.getCodigo()))
            .ifPresent(updateParametro);

    }

}
