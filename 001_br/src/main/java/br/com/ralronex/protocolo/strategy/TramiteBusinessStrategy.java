/*
 * Base for tramitar rules bound to one Entidade fixed at construction. Subclasses collect problems
 * in validar and carry out the move in tramitar. They can call throwIfViolation to turn the
 * collected list into a validation error.
 */
package br.com.ralronex.protocolo.strategy;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;

import java.util.List;

public abstract class TramiteBusinessStrategy {

  private final Entidade entidade;

  protected TramiteBusinessStrategy(Entidade entidade) {
    this.entidade = entidade;
  }

  public Entidade getEntidade() {
    return entidade;
  }

  /**
   * Valida se é possível tramitar
   *
   * @param processo processo a ser tramitado
   * @param violations lista de violações
   */
  public abstract void validar(Processo processo, List<EloViolation> violations, LocalDTO local);

  public abstract Tramite tramitar(
      Processo processo, TramiteProcessosWrapper tramiteProcesso, String senha);

  /**
   * Builds the message from funcao.getAcao(), so funcao must not be null; whether anything is
   * raised for the list is left to EloValidationException.checkViolations.
   */
  protected void throwIfViolation(List<EloViolation> violations, Funcao funcao) {
    final String message = String.format("Não é possível \"%s\" o processo", funcao.getAcao());
    EloValidationException.checkViolations(message, violations);
  }
}
