/*
 * Builds the DTO for a change of requester by converting the old and the new Pessoa with
 * PessoaDTOConverter, applying the same masking flags to both.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.protocolo.domain.ProcessoAndamentoAlteracaoRequerente;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoAlteracaoRequerenteDTO;

public class ProcessoAndamentoAlteracaoRequerenteDTOConverter {

    public ProcessoAndamentoAlteracaoRequerenteDTO to(ProcessoAndamentoAlteracaoRequerente entity, Boolean isMaskCPF, Boolean isMaskCNPJ) {
        if (entity == null) {
            return null;
        }
        ProcessoAndamentoAlteracaoRequerenteDTO dto = new ProcessoAndamentoAlteracaoRequerenteDTO();
        PessoaDTOConverter pessoaDTOConverter = new PessoaDTOConverter();
        // Either requester may be null, in which case PessoaDTOConverter returns null and that
        // field of the DTO stays null.
        dto.setRequerenteOld(pessoaDTOConverter.to(entity.getRequerenteOld(), isMaskCPF, isMaskCNPJ));
        dto.setRequerenteNew(pessoaDTOConverter.to(entity.getRequerenteNew(), isMaskCPF, isMaskCNPJ));
        return dto;
    }

    /**
     * Default overload that masks both CPF and CNPJ values.
     */
    public ProcessoAndamentoAlteracaoRequerenteDTO to(ProcessoAndamentoAlteracaoRequerente entity) {
        return this.to(entity, true, true);
    }
}
