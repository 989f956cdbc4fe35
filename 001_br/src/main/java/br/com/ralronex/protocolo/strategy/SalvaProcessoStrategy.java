/*
 * Builds a Processo from a DTO, taking the entity from the DTO, from configuration or from an
 * explicit id.
 */
package br.com.ralronex.protocolo.strategy;

import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.dto.ProcessoDTO;

public interface SalvaProcessoStrategy {

  Processo criar(ProcessoDTO processoDto);

  Processo criar(ProcessoDTO processoDto, Long idEntidade);
}
