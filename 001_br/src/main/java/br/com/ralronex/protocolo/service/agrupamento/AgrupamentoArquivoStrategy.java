/*
 * Contract for per-type preparation: supports selects a strategy, and preparar writes the file and
 * returns its path and size.
 */
package br.com.ralronex.protocolo.service.agrupamento;

import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;

import java.util.Set;

public interface AgrupamentoArquivoStrategy {

    boolean supports(ProcessoArquivoDTO arquivo);

    AgrupamentoArquivoPreparado preparar(ProcessoArquivoDTO arquivo, String pathDiretorioBase);

    Set<String> getExtensoesSuportadas();

}
