/*
 * Picks the email-send history service that matches the origin of a controlled email. The five
 * services are injected through the generated constructor. get maps each handled
 * TipoOrigemControleEmailEnum value to one of them and returns it under a wildcard type, so a
 * single caller can work with any history entity.
 */
package br.com.ralronex.protocolo.strategy;

import br.com.ralronex.protocolo.domain.HistoricoEnvioEmailEntity;
import br.com.ralronex.protocolo.enums.TipoOrigemControleEmailEnum;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.HistoricoProcessoAndamentoEmailService;
import br.com.ralronex.protocolo.service.HistoricoProcessoArquivoAssinaturaEmailService;
import br.com.ralronex.protocolo.service.HistoricoProcessoArquivoEmailService;
import br.com.ralronex.protocolo.service.HistoricoProcessoEmailService;
import br.com.ralronex.protocolo.service.HistoricoTramiteEmailService;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Lombok builds a constructor over the five final fields, which Spring uses as the single
 * constructor for injection.
 */
@Component
@AllArgsConstructor
public class HistoricoEnvioEmailStrategy {

  private final HistoricoProcessoEmailService historicoProcessoEmailService;
  private final HistoricoTramiteEmailService historicoTramiteEmailService;
  private final HistoricoProcessoArquivoEmailService historicoProcessoArquivoEmailService;
  private final HistoricoProcessoArquivoAssinaturaEmailService
      historicoProcessoArquivoAssinaturaEmailService;
  private final HistoricoProcessoAndamentoEmailService historicoProcessoAndamentoEmailService;

  public HistoricoEnvioEmailService<? extends HistoricoEnvioEmailEntity<?>, ?> get(
      TipoOrigemControleEmailEnum tipoOrigem) {

    // A null tipoOrigem makes the switch throw NullPointerException before any case is tried.
    switch (tipoOrigem) {
      case PROCESSO:
        return historicoProcessoEmailService;
      case TRAMITE:
        return historicoTramiteEmailService;
      case ARQUIVO_PROCESSO:
        return historicoProcessoArquivoEmailService;
      case ARQUIVO_ASSINATURA:
        return historicoProcessoArquivoAssinaturaEmailService;
      case ANDAMENTO_PROCESSO:
        return historicoProcessoAndamentoEmailService;
      // Any enum constant without a case above gets null, so callers must check the result before
      // using it.
      default:
        return null;
    }
  }
}
