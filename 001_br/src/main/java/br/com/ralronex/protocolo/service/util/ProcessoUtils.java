/*
 * Copies the physical-process flag from a routing wrapper onto a Processo entity. The
 * wrapper-level value is applied first as the default. When the wrapper lists more than one
 * process, the entry whose number, type, year and entity match this entity's composite id
 * overrides that default.
 */
package br.com.ralronex.protocolo.service.util;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;

import java.util.Optional;

public final class ProcessoUtils {
    private ProcessoUtils() {
    }

    public static void tramitarCamposProcesso(Processo processo, TramiteProcessosWrapper tramiteWrapper) {
        processo.setProcessoFisico(tramiteWrapper.getProcessoFisico());

        // Only lists with two or more entries trigger the per-process match. With a single entry,
        // the wrapper-level value stays.
        boolean hasProcessos = tramiteWrapper.getProcessos().size() > 1;

        if (hasProcessos) {
            Optional<ProcessoDTO> processoTramitado = tramiteWrapper.getProcessos()
                    .stream()
                    .filter(processoAtualizado ->
                            processo.getId().getNumero().equals(processoAtualizado.getNumero()) &&
                                    processo.getId().getTipo().getId_2().equals(processoAtualizado.getTipo().getId()) &&
                                    processo.getId().getAno().equals(processoAtualizado.getAno()) &&
                                    processo.getId().getEntidade().getId_2().equals(processoAtualizado.getEntidade().getId()))
                    .findFirst();

            // If no entry matches, the wrapper-level value set at the start is kept.
            processoTramitado.ifPresent(processoDTO -> processo.setProcessoFisico(processoDTO.getProcessoFisico()));
        }
    }
}
