package br.com.ralronex.adm.service;

import static java.util.Objects.nonNull;

import br.com.ralronex.adm.parametro.BaseParametroEnum;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.report.file.ReportFileResolver;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Service
public class ReportResolverService {

    private final ReportFileResolverFactory reportResolver;
    private final List<BaseParametroReportResolverService> parametroReportServices;

    /**
     * Localiza o parâmetro através de parametroEnum, entidade e exercício. Se encontrar o paramêtro com o arquivo salvo, estará resolvido.
     * Se não encontrar nenhuma definição de valor do parâmetro, chama fromFile({default})
     *
     * @param parametroEnum o parâmetro enum correspondente
     * @param defaultLocal  o caminho e nome do arquivo de report
     * @return resolve. Um resolve que retorna o arquivo do parâmetro ou o resolve do arquivo padrão
     */
    public ReportFileResolver fromParam(BaseParametroEnum parametroEnum, String defaultLocal) {
        final Long entidade = ContextHolder.getHeaderValueEntidade().longValue();
        // An exercicio header of 0 means none was sent, and the current calendar year is used
        // instead.
        final Long exercicio = Optional.of(ContextHolder.getHeaderValueExercicio())
            .filter(it -> it != 0)
            .orElseGet(() -> LocalDate.now().getYear())
            .longValue();

        // Only the first service that claims the enum is asked. If it returns null, no other
        // service is tried and the default file is used.
        final File file = parametroReportServices.stream()
            .filter(service -> service.hasParametro(parametroEnum))
            .findFirst()
            .map(service -> service.getParamValueAsFile(parametroEnum, entidade, exercicio))
            .orElse(null);

        if (nonNull(file)) {
            // The resolver always returns this same file instance.
            return () -> file;
        }
        return fromFile(defaultLocal);
    }

    /**
     * Usado para retornar um objeto de resolução de arquivos
     *
     * @param reportName caminho do arquivo de report no resources
     * @return o resolvedor
     */
    public ReportFileResolver fromFile(String reportName) {
        return reportResolver.fromFile(reportName);
    }
}
