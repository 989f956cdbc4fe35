/*
 * Builds the export settings for a file export and picks the PDF exporter to use.
 * configFileExportExecutor copies name, coat of arms, number, street and city from the current
 * entity into a new EntidadeDTO, then stores that DTO and the authenticated user's name on the
 * executor. getExportPDF overrides the parent's choice: when the MP process-creation parameter is
 * true it returns an ExportPdfMP, otherwise it defers to the parent.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.domain.dto.EntidadeDTO;
import br.com.ralronex.adm.exporter.ExportPDF;
import br.com.ralronex.adm.exporter.ExportPdfMP;
import br.com.ralronex.adm.exporter.FileExportExecutorDTO;
import br.com.ralronex.adm.service.ModeloExporterDefaultService;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ParametroEnum;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ModeloExporterService extends ModeloExporterDefaultService {

    private final EntidadeService entidadeService;

    private final ParametroService parametroService;

    public void configFileExportExecutor(FileExportExecutorDTO fileExportExecutor) {
        final Entidade entidadeLogada = this.entidadeService.getEntidadeAtual();

        final EntidadeDTO entidadeDTO = new EntidadeDTO();
        entidadeDTO.setBrasao(entidadeLogada.getBrasao());
        entidadeDTO.setNome(entidadeLogada.getNome());
        entidadeDTO.setNumero(entidadeLogada.getNumero());

        // Street and city may be null on the entity; when absent the matching DTO fields stay
        // unset instead of failing.
        Optional.ofNullable(entidadeLogada.getLogradouro())
                .ifPresent(logradouro -> entidadeDTO.setLogradouroDescricao(logradouro.getDescricao()));

        Optional.ofNullable(entidadeLogada.getCidade()).ifPresent(cidade -> {
            entidadeDTO.setCidadeDescricao(cidade.getDescricao());
            // The state abbreviation is filled from the state's id, and only when both city and
            // state exist.
            Optional.ofNullable(cidade.getUf())
                    .ifPresent(uf -> entidadeDTO.setSiglaUnidadeFederacaoCidade(uf.getId()));
        });

        fileExportExecutor.setEntidade(entidadeDTO);
        // Needs an authentication in the current thread's security context, since its name is read
        // directly.
        fileExportExecutor.setUserName(SecurityContextHolder.getContext().getAuthentication().getName());

    }

    @Override
    protected ExportPDF getExportPDF(FileExportExecutorDTO fileExportExecutor) {
        // When the parameter is true, the executor argument is not consulted at all.
        boolean isProcessoMP =
                this.parametroService.getParamValueAsBoolean(ParametroEnum.UTILIZA_CRIACAO_PROCESSO_MP.getCodigo());
        if (isProcessoMP) {
            return new ExportPdfMP();
        }
        return super.getExportPDF(fileExportExecutor);
    }

}
