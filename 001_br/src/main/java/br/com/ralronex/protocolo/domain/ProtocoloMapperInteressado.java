/*
 * Applies the same sync as for files to a process's interested parties. Entities whose code is
 * missing from the DTO are removed from the list. New DTO entries are converted by the caller's
 * function and appended with codes after the DTO's highest one. Nothing is deleted through a
 * service and no other state is touched.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class ProtocoloMapperInteressado {

    public void mapToListProcessoInteressado(
            ProcessoDTO dto,
            Processo existing,
            Processo processo,
            BiFunction<ProcessoInteressadoDTO, ProcessoInteressado, ProcessoInteressado> toProcessoInteressadoFunc
    ) {
        List<ProcessoInteressado> listToDelete =
                processo.getInteressados().stream()
                        .filter(arq1 -> !existsInteressado(dto, arq1))
                        .collect(Collectors.toList());

        listToDelete
                .forEach(arq1 -> processo.getInteressados().remove(arq1));

        Long maxCodigo = dto.maxCodigoInteressado();

        for (ProcessoInteressadoDTO arq : dto.getInteressados()) {
            if (!arq.isNew()) {
                continue;
            }

            var processoInteressado = toProcessoInteressadoFunc.apply(arq, new ProcessoInteressado());
            processoInteressado.getId().setProcessoPK(existing.getId());
            // With a highest code of 2, three new parties get 3, 4 and 5. The key takes the
            // process key of existing, not of processo.
            processoInteressado.getId().setCodigo(++maxCodigo);

            processo.getInteressados().add(processoInteressado);
        }
    }

    private boolean existsInteressado(ProcessoDTO processoDTO, ProcessoInteressado processoInteressado) {
        return processoDTO.getInteressados()
                .stream()
                .anyMatch(arq -> processoInteressado.getId().getCodigo().equals(arq.getCodigo()));
    }

}
