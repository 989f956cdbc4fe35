/*
 * Picks the report file to use for a parameter. It reads the entity and fiscal year from the
 * request headers, finds the injected parameter service that handles the parameter's type, and
 * loads that parameter's value. When the value yields a file, a resolver for it is returned;
 * otherwise the named default report is resolved through the file resolver factory.
 */
package br.com.ralronex.adm.service;

import br.com.ralronex.adm.parametro.BaseParametroEntity;
import br.com.ralronex.adm.parametro.BaseParametroEnum;
import br.com.ralronex.adm.parametro.BaseParametroService;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.report.file.ReportFileResolver;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class ReportResolverService {

    private final ReportFileResolverFactory reportResolver;
    private final List<BaseParametroService> parametroServices;

    public ReportFileResolver fromParam(
        BaseParametroEnum parametro, String defaultReportName
    ) {
        long entidade = ContextHolder.getHeaderValueEntidade();
        // A zero year header becomes the current calendar year; any nonzero value is used as is.
        long exercicio = Optional.of(ContextHolder.getHeaderValueExercicio())
            .filter(ex -> ex != 0)
            .orElseGet(() -> LocalDate.now().getYear());

        // The first service in injected list order whose DTO type is the enum's class or a
        // supertype of it wins. If none matches, an IllegalArgumentException is thrown.
        BaseParametroService parametroService =
            parametroServices.stream()
                .filter(ps -> ps.getTypeOfDto().isAssignableFrom(parametro.getClass()))
                .findFirst()
                .orElseThrow(() ->
                    new IllegalArgumentException("Serviço de parâmetro não encontrado para o tipo: " + parametro.getClass().getName())
                );

        BaseParametroEntity paramVal = parametroService.findOneOrDefault(
            parametro.getCodigo(), entidade, exercicio
        );

        File file = parametroService.getParamValueAsFile(paramVal);
        // A non-null file is wrapped in a lambda resolver that always returns it; a null file
        // falls through to the default report name.
        if (Objects.nonNull(file)) {
            return () -> file;
        }
        return fromFile(defaultReportName);
    }

    public ReportFileResolver fromFile(String reportName) {
        return reportResolver.fromFile(reportName);
    }
}
