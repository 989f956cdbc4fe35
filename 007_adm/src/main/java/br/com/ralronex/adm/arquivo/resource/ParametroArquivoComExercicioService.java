/*
 * Serves file-type parameters stored per entity and fiscal year, searching every
 * BaseParametroComExercicioService bean. hasParametroArquivo reads the entity and year from the
 * request headers, while getParamFile receives them as arguments. It then loads the parameter from
 * the first service whose list contains the code and converts its value into a File.
 */
package br.com.ralronex.adm.arquivo.resource;

import br.com.ralronex.adm.parametro.BaseParametroComExercicioService;
import br.com.ralronex.adm.parametro.BaseParametroEnum;
import br.com.ralronex.adm.parametro.BaseParametroExercicioEntity;
import br.com.ralronex.adm.utils.ParametroArquivoUtils;
import br.com.ralronex.core.web.request.ContextHolder;

import java.io.File;
import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ParametroArquivoComExercicioService implements BaseParametroArquivoService {

    private final List<BaseParametroComExercicioService<?, ?, ?>> services;

    @Override
    public boolean hasParametroArquivo(Long parametroCodigo) {
        var entidade = ContextHolder.getHeaderValueEntidade().longValue();
        // A header year of 0 means the current year, the same rule the download endpoint applies,
        // so both lookups check the same parameter set.
        var exercicio = Optional.of(ContextHolder.getHeaderValueExercicio())
                .filter(ex -> ex != 0)
                .orElseGet(() -> LocalDate.now().getYear())
                .longValue();
        return services.stream()
                .anyMatch(service -> hasParametroArquivoNoService(service, parametroCodigo, entidade, exercicio));
    }

    @Override
    public File getParamFile(Long parametroCodigo, Long entidade, Long exercicio) {
        // Repeats the ownership check with the given values because the first matching service
        // also supplies the file; if no service matches, IllegalArgumentException is thrown.
        return services.stream()
                .filter(service -> hasParametroArquivoNoService(service, parametroCodigo, entidade, exercicio))
                .findFirst()
                .map(service -> getParamFile(service, parametroCodigo, entidade, exercicio))
                .orElseThrow(() -> new IllegalArgumentException("Parâmetro de arquivo com exercício não encontrado."));
    }

    private <
            E extends BaseParametroEnum,
            P extends BaseParametroExercicioEntity<PK>,
            PK extends Serializable>
    boolean hasParametroArquivoNoService(
            BaseParametroComExercicioService<E, P, PK> service,
            Long parametroCodigo,
            Long entidade,
            Long exercicio
    ) {
        // Lists the stored parameters, or the defaults, for the entity and year, and accepts the
        // service when any of them matches the code according to
        // ParametroArquivoUtils.isCorrectParam.
        return service.findAllOrDefaults(entidade, exercicio).stream()
                .anyMatch(param -> ParametroArquivoUtils.isCorrectParam(parametroCodigo, param));
    }

    private <
            E extends BaseParametroEnum,
            P extends BaseParametroExercicioEntity<PK>,
            PK extends Serializable>
    File getParamFile(
            BaseParametroComExercicioService<E, P, PK> service,
            Long parametroCodigo,
            Long entidade,
            Long exercicio
    ) {
        // Loads the single parameter, or its default, and lets the same service turn its value
        // into a File.
        P param = service.findOneOrDefault(parametroCodigo, entidade, exercicio);
        return service.getParamValueAsFile(param);
    }

}
