/*
 * Brings a process's file list in line with the incoming DTO. Entries whose sequence no longer
 * appears in the DTO are deleted through the file service and removed from the list. New DTO files
 * are then appended with fresh sequence numbers, using a DTO-to-entity function that the caller
 * supplies. When a process that is not new gains or loses files, the zip service resets it to
 * pending.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.ProcessoArquivoZipService;

import java.util.List;
import java.util.function.BiFunction;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class ProtocoloMapperArquivo {

    private final ProcessoArquivoService processoArquivoService;
    private final ProcessoArquivoZipService arquivoZipService;

    public void mapToListProcessoArquivo(
            ProcessoDTO dto,
            Processo existing,
            Processo processo,
            BiFunction<ProcessoArquivoDTO, ProcessoArquivo, ProcessoArquivo> toProcessoArquivoFunc
    ) {
        // Collected into a separate list first, since removing from getArquivos while streaming it
        // would fail.
        List<ProcessoArquivo> listToDelete =
                processo.getArquivos().stream()
                        .filter(arq1 -> !existsArquivo(dto, arq1))
                        .toList();

        listToDelete.forEach(arq1 -> {
            this.processoArquivoService.deletarArquivo(arq1);
            processo.getArquivos().remove(arq1);
        });

        Long sequencia = dto.maxSequenciaArquivos();

        for (ProcessoArquivoDTO arq : dto.getArquivos()) {
            // Only new DTO entries that carry a file id are added; existing entries are left as
            // they are.
            if (!arq.isNew() || arq.getIdArquivo() == null) {
                continue;
            }

            var processoArquivo = toProcessoArquivoFunc.apply(arq, new ProcessoArquivo());
            processoArquivo.getId().setProcesso(existing);
            // Numbers continue after the DTO's highest sequence: with a maximum of 3, two new
            // files get 4 and 5.
            processoArquivo.getId().setSequencia(++sequencia);
            processoArquivo.setIdArquivo(arq.getIdArquivo());

            processo.getArquivos().add(processoArquivo);
        }

        // A new DTO entry counts as a change even when it was skipped above for lacking a file id.
        boolean alterouArquivos = !listToDelete.isEmpty()
                || dto.getArquivos().stream().anyMatch(ProcessoArquivoDTO::isNew);

        if (!processo.isNew() && alterouArquivos) {
            this.arquivoZipService.resetarParaPendente(existing);
        }
    }

    /**
     * The entity's sequence must be non-null, since equals is called on it.
     */
    private boolean existsArquivo(ProcessoDTO processoDTO, ProcessoArquivo processoArquivo) {
        return processoDTO.getArquivos()
                .stream()
                .anyMatch(arq -> processoArquivo.getId().getSequencia().equals(arq.getSequencia()));
    }
}
