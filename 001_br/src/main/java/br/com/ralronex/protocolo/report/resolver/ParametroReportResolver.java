/*
 * Turns report names into report files through the injected ReportFileResolverFactory. Every
 * method hands a name to fromFile, and the methods that return a File then call resolve on that
 * resolver. resolveFromParametro first reads a parameter value by its code from ParametroService
 * and uses it as the report name. When that value is unset it uses the report's default name
 * instead; the other methods take the name directly.
 */
package br.com.ralronex.protocolo.report.resolver;

import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.report.file.ReportFileResolver;
import br.com.ralronex.report.file.ReportFileResolverFactory;

import com.google.common.base.Strings;

import java.io.File;

import org.springframework.stereotype.Component;

@Component
public class ParametroReportResolver {

    private final ParametroService parametroService;
    private final ReportFileResolverFactory reportFileResolverFactory;

    public ParametroReportResolver(ReportFileResolverFactory reportFileResolverFactory, ParametroService parametroService) {
        this.parametroService = parametroService;
        this.reportFileResolverFactory = reportFileResolverFactory;
    }

    public File resolveFromRelatorio(RelatorioProtocolo relatorio) {
        return reportFileResolverFactory.fromFile(relatorio.getDefaultRpt()).resolve();
    }

    /**
     * Returns the unresolved resolver, so the caller decides when to call resolve. It behaves the
     * same as fromFile below.
     */
    public ReportFileResolver resolveFromRelatorio(String nomeRelatorio) {
        return reportFileResolverFactory.fromFile(nomeRelatorio);
    }

    public File resolveFromParametro(RelatorioProtocolo relatorio, ParametroEnum parametroEnum) {
        String arquivoParametro = parametroService.getParamValueAsString(parametroEnum.getCodigo());

        // Null and empty both count as unset, so a blank parameter falls back to the report's
        // default file. A value of only spaces is not empty and is passed on as the name.
        if (Strings.isNullOrEmpty(arquivoParametro)) {
            return reportFileResolverFactory.fromFile(relatorio.getDefaultRpt()).resolve();
        }

        return reportFileResolverFactory.fromFile(arquivoParametro).resolve();
    }

    public ReportFileResolver fromFile(String reportName) {
        return reportFileResolverFactory.fromFile(reportName);
    }

}
