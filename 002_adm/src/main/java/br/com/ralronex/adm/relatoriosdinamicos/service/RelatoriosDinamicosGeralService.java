/*
 * Returns the active internal reports of a given type from ReportClientService, and a null ativo
 * flag counts as inactive.
 */
package br.com.ralronex.adm.relatoriosdinamicos.service;

import br.com.ralronex.oxy.repository.dto.ReportDTO;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class RelatoriosDinamicosGeralService {

    private static final int QUANTIDADE_UNICA = 1;

    private final ReportClientService reportClientService;

    public RelatoriosDinamicosGeralService(ReportClientService reportClientService) {
        this.reportClientService = reportClientService;
    }

    public List<ReportDTO> findAllByRelatoriosInterno(String tipoRelatorio) {
        List<ReportDTO> relatoriosAtivos = reportClientService.findAllByRelatoriosInterno(tipoRelatorio).stream()
                .filter(report -> Boolean.TRUE.equals(report.getAtivo()))
                .toList();

        List<ReportDTO> relatoriosDoTenant = relatoriosAtivos.stream()
                .filter(report -> StringUtils.isNotBlank(report.getTenant()))
                .toList();

        // If exactly one active report has a tenant, it is returned alone; with none or several,
        // every active report is returned. For example, active A (blank tenant) and B (tenant set)
        // yield [B], but B and C both with tenants yield [A, B, C].
        if (relatoriosDoTenant.size() == QUANTIDADE_UNICA) {
            return relatoriosDoTenant;
        }

        return relatoriosAtivos;
    }

}
