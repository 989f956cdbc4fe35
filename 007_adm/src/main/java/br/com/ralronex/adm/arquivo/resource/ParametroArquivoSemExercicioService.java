/*
 * Serves file-type parameters kept per entity only, trying every BaseParametroSemExercicioService
 * bean. hasParametroArquivo takes the entity from the request headers, while getParamFile takes it
 * as an argument. It then asks the first service holding the code to convert the stored value into
 * a File.
 */
package br.com.ralronex.adm.arquivo.resource;

import br.com.ralronex.adm.parametro.BaseParametroEntity;
import br.com.ralronex.adm.parametro.BaseParametroEnum;
import br.com.ralronex.adm.parametro.BaseParametroSemExercicioService;
import br.com.ralronex.adm.utils.ParametroArquivoUtils;
import br.com.ralronex.core.web.request.ContextHolder;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ParametroArquivoSemExercicioService implements BaseParametroArquivoService {

    private final List<BaseParametroSemExercicioService<?, ?, ?>> services;

    @Override
    public boolean hasParametroArquivo(Long parametroCodigo) {
        var entidade = ContextHolder.getHeaderValueEntidade().longValue();
        return services.stream()
                .anyMatch(service -> hasParametroArquivoNoService(service, parametroCodigo, entidade));
    }

    @Override
    public File getParamFile(Long parametroCodigo, Long entidade, Long exercicio) {
        // The exercicio argument is not used here; lookup and conversion depend on the entity
        // alone, and if no service owns the code, IllegalArgumentException is thrown.
        return services.stream()
                .filter(service -> hasParametroArquivoNoService(service, parametroCodigo, entidade))
                .findFirst()
                .map(service -> getParamFile(service, parametroCodigo, entidade))
                .orElseThrow(() -> new IllegalArgumentException("Parâmetro de arquivo sem exercício não encontrado."));
    }

    private <
            E extends BaseParametroEnum,
            P extends BaseParametroEntity<PK>,
            PK extends Serializable>
    boolean hasParametroArquivoNoService(
            BaseParametroSemExercicioService<E, P, PK> service,
            Long parametroCodigo,
            Long entidade
    ) {
        // Checks the entity's stored parameters, or the defaults, for one that matches the code
        // through ParametroArquivoUtils.isCorrectParam.
        return service.findAllOrDefaults(entidade).stream()
                .anyMatch(param -> ParametroArquivoUtils.isCorrectParam(parametroCodigo, param));
    }

    private <
            E extends BaseParametroEnum,
            P extends BaseParametroEntity<PK>,
            PK extends Serializable>
    File getParamFile(
            BaseParametroSemExercicioService<E, P, PK> service,
            Long parametroCodigo,
            Long entidade
    ) {
        // Fetches that parameter or its default and converts its value with the same service.
        P param = service.findOneOrDefault(parametroCodigo, entidade);
        return service.getParamValueAsFile(param);
    }

}
