/*
 * Signs a batch whose records were moved to the ASSINANDO state under a processing id. There are
 * three entry points. assinarLoteProximo signs one item per call and says whether to call again.
 * processarAssinaturaLoteOnPremise runs on a background thread and repeats that step through the
 * signing client until it stops answering TRUE. processarAssinaturaLote signs every item in one
 * pass within a new transaction. Each loads the entity's signing configuration, certificate and
 * stamp once and signs through assinarArquivoAssinatura; on a batch-wide failure, every item of
 * the processing id is handed back to pending before the outcome is sent as a notification update.
 */
package br.com.ralronex.protocolo.service.assinatura;

import br.com.ralronex.adm.service.AsyncContext;
import br.com.ralronex.client.painel.feign.NotificationFeign;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationStatus;
import br.com.ralronex.protocolo.domain.AssinaturaConfiguracao;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.LoteProcessamentoAssinaturaDTO;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.exception.PDFPrecisaPosicionar;
import br.com.ralronex.protocolo.feign.AssinaturaProtocClientFeign;
import br.com.ralronex.protocolo.repository.ProcessoArquivoAssinaturaRepository;
import br.com.ralronex.protocolo.repository.UsuarioRepository;
import br.com.ralronex.protocolo.service.AssinaturaConfiguracaoService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.security.cert.CertificateExpiredException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import static java.lang.Boolean.TRUE;
import static java.lang.String.format;

@Slf4j
@Service
@RequiredArgsConstructor
public class AssinaturaProcessaLoteThreadService {

	/**
	 * Delay in milliseconds (5 seconds) before the on-premise worker makes its first call.
	 */
	public static final int TEMPO_ESPERA = 5000;
	/**
	 * Used both as the exception message when no item is left in ASSINANDO and as the value
	 * assinarLoteProximo compares against to treat that case as a normal end. Both uses must stay
	 * this same constant, or the end of a batch would be reverted as a failure.
	 */
	private static final String NENHUMA_ASSINATURA_PENDENTE = "Nenhuma assinatura pendente";
	private final AssinaturaService assinaturaService;
	private final AssinaturaConfiguracaoService assinaturaConfiguracaoService;
	private final ProcessoArquivoAssinaturaRepository repository;
	private final UsuarioRepository usuarioRepository;
	private final NotificationFeign notificationFeign;
    private final AssinaturaProtocClientFeign assinaturaProtocClientFeign;

	/**
	 * Signs one record and reports success as a boolean. An expired certificate is rethrown
	 * because the certificate is shared by every item, so callers abort the whole batch. Any other
	 * failure stays with this record: it is flagged for positioning when the PDF requires it,
	 * handed back to pending with the error message, logged, and reported as not signed.
	 */
	private boolean assinarArquivoAssinatura(ProcessoArquivoAssinatura arquivoAssinatura,
			Usuario usuario,
			AssinaturaConfiguracao configuracaoAssinatura,
			EloArquivoDTO eloArquivoCertificadoDigital,
			EloArquivoDTO eloArquivoCarimbo) throws CertificateExpiredException {
		String identificador = arquivoAssinatura.getIdentificador();
		try {
            return assinaturaService.assinar(arquivoAssinatura.getId(),
                    identificador,
                    usuario,
                    configuracaoAssinatura,
                    eloArquivoCertificadoDigital,
                    eloArquivoCarimbo,
                    null,
                    true);
		} catch (CertificateExpiredException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof PDFPrecisaPosicionar) {
				assinaturaService.setObrigaPosicionamentoAssinatura(identificador);
			}
			assinaturaService.voltarAssinaturaParaPendente(arquivoAssinatura.getId(), e.getMessage());
			// Validation and positioning problems are per-document issues logged at warn; anything
			// else is logged at error.
			logException(Set.of(EloValidationException.class, PDFPrecisaPosicionar.class), e);
			return false;
		}
	}

    /**
     * Returns TRUE while items remain to be signed. Counts are taken before signing: items no
     * longer in ASSINANDO count as done, and a successful signature adds one. Example: 3 items
     * with 1 already done; signing one gives 3 > 2, so TRUE; after the last one, 3 > 3 gives
     * FALSE. A failed item leaves the count unchanged, so the call returns TRUE and the caller
     * asks again.
     */
    @Transactional
	public Boolean assinarLoteProximo(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO) {
        long qtdAssinadas = 0;
        int qtdAssinaturas = 0;
        boolean erroGeral = false;
        String mensagemErroGeral = "";
        try {
            List<ProcessoArquivoAssinatura> assinaturas = repository.findIdByIdProcessamento(loteProcessamentoAssinaturaDTO.getId());
            qtdAssinaturas = assinaturas.size();
            qtdAssinadas = assinaturas.stream().filter(assinatura -> !AssinaturaSituacaoEnum.ASSINANDO.equals(assinatura.getSituacao())).count();
            AssinaturaConfiguracao configuracaoAssinatura = assinaturaConfiguracaoService.getAssinaturaConfiguracao(loteProcessamentoAssinaturaDTO.getEntidade());
            EloArquivoDTO eloArquivoCertificadoDigital = assinaturaConfiguracaoService.getEloArquivoCertificadoDigital(configuracaoAssinatura);
            EloArquivoDTO eloArquivoCarimbo = assinaturaConfiguracaoService.getEloArquivoCarimbo(configuracaoAssinatura);
            Usuario usuario = getUsuario(loteProcessamentoAssinaturaDTO);
            // findAny picks an arbitrary item still in ASSINANDO. When none remains, the sentinel
            // exception ends this call in the outer catch.
            ProcessoArquivoAssinatura arquivoAssinatura = assinaturas
                .stream()
                .filter(assinatura -> AssinaturaSituacaoEnum.ASSINANDO.equals(assinatura.getSituacao()))
                .findAny().orElseThrow(() -> new EloValidationException(NENHUMA_ASSINATURA_PENDENTE));
            try {
                if (assinarArquivoAssinatura(arquivoAssinatura,
                    usuario,
                    configuracaoAssinatura,
                    eloArquivoCertificadoDigital,
                    eloArquivoCarimbo)) {
                    qtdAssinadas++;
                }
            } catch (CertificateExpiredException e) {
                log.warn("Problemas ao processar assinaturas em lote. \n {} \n", mensagemErroGeral, e);
                erroGeral = true;
                mensagemErroGeral = "Dados do certificado expirado ou inválido.";
            }
        } catch (Exception e) {
            mensagemErroGeral = e.getMessage();
            // Running out of items is the normal end of the batch. erroGeral stays false, so
            // nothing is reverted, and the counts set before the throw make the method return
            // FALSE (for an empty list, 0 > 0). Any other error, including an unknown user, marks
            // a general failure.
            erroGeral = !NENHUMA_ASSINATURA_PENDENTE.equals(mensagemErroGeral);
            logException(Set.of(EloValidationException.class), e);
        }
        // A general failure returns every item of this processing id to pending and returns false
        // so the caller stops.
        if (erroGeral) {
            assinaturaService.voltarAssinaturasParaPendenteByIdProcessamento(loteProcessamentoAssinaturaDTO.getId(),
                mensagemErroGeral);
            return false;
        }
		return qtdAssinaturas > qtdAssinadas;
    }

	/**
	 * Runs on a Spring async thread inside its own transaction. The captured context is restored
	 * first, so RequestHeaderHelper and ContextHolder return the originating request's values. A
	 * null batch returns after logging, without calling anything.
	 */
	@Transactional
	@Async
    public void processarAssinaturaLoteOnPremise(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO, AsyncContext context) {
	    log.debug("Vai iniciar processamento de assinaturas do lote {}", loteProcessamentoAssinaturaDTO);
        context.restoreContext();
	    Long entidadeLogada = RequestHeaderHelper.getEntidadeLogada();
	    Integer exercicioLogado = ContextHolder.getHeaderValueExercicio();
        log.debug("Vai iniciar processamento de assinaturas do lote {}. Entidade logada: {}. Exercício logado: {}", loteProcessamentoAssinaturaDTO, entidadeLogada, exercicioLogado);
        if (Objects.isNull(loteProcessamentoAssinaturaDTO)) {
			return;
		}
		try {
			// Waits TEMPO_ESPERA before the first step. An interruption is only logged, and
			// processing goes on.
			Thread.sleep(TEMPO_ESPERA);
		} catch (InterruptedException e) {
			log.warn("Falha ao esperar thread", e);
		}
		// Each step is a separate HTTP request through the Feign client. Only a TRUE answer
		// continues, so null or FALSE also ends the loop. Completion is notified with an empty
		// detail. Any exception reverts the whole processing id to pending and sends a failure
		// notification with its message.
		try {
            // Signs one item per call until the client reports nothing left to sign
            while (TRUE.equals(assinaturaProtocClientFeign.assinarLoteProximo(loteProcessamentoAssinaturaDTO))) {
                log.debug("Vai processar mais um item do lote {}", loteProcessamentoAssinaturaDTO);
            }
            notificarConclusaoProcesamento(loteProcessamentoAssinaturaDTO.getId(), loteProcessamentoAssinaturaDTO.getIdNotificacao(), "", loteProcessamentoAssinaturaDTO.getUsuario());
        } catch (Exception e) {
            log.warn(format("Falha ao processar lote %s: %s", loteProcessamentoAssinaturaDTO, e.getMessage()), e);
            assinaturaService.voltarAssinaturasParaPendenteByIdProcessamento(loteProcessamentoAssinaturaDTO.getId(), e.getMessage());
            notificarFalhaProcesamento(loteProcessamentoAssinaturaDTO.getId(), loteProcessamentoAssinaturaDTO.getIdNotificacao(), e.getMessage(), loteProcessamentoAssinaturaDTO.getUsuario());
        }
        log.debug("Finalizou processamento do lote {}", loteProcessamentoAssinaturaDTO);
	}

	/**
	 * Signs all items of the processing id in one pass, in a transaction of its own (REQUIRES_NEW)
	 * that is independent of any caller transaction. The total starts as the number of ids found
	 * and drops for each record that is missing or no longer ASSINANDO, so only the items actually
	 * attempted are counted.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void processarAssinaturaLote(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO) {
		log.debug("Iniciando processo de assinatura em lote: {}", loteProcessamentoAssinaturaDTO);
		int qtdAssinadas = 0;
        int qtdAssinaturas = 0;
        boolean erroGeral = false;
        String mensagemErroGeral = "";
		try {
			Set<Long> assinaturas = repository.findIdsByIdProcessamento(loteProcessamentoAssinaturaDTO.getId());
			qtdAssinaturas = assinaturas.size();
			AssinaturaConfiguracao configuracaoAssinatura = assinaturaConfiguracaoService.getAssinaturaConfiguracao(loteProcessamentoAssinaturaDTO.getEntidade());
			EloArquivoDTO eloArquivoCertificadoDigital = assinaturaConfiguracaoService.getEloArquivoCertificadoDigital(configuracaoAssinatura);
			EloArquivoDTO eloArquivoCarimbo = assinaturaConfiguracaoService.getEloArquivoCarimbo(configuracaoAssinatura);
            Usuario usuario = getUsuario(loteProcessamentoAssinaturaDTO);
            for (Long idAssinatura : assinaturas) {
                ProcessoArquivoAssinatura arquivoAssinatura = repository.findOne(idAssinatura);
				// Example: 5 ids with one already out of ASSINANDO gives a total of 4.
				if (Objects.isNull(arquivoAssinatura) || !AssinaturaSituacaoEnum.ASSINANDO.equals(arquivoAssinatura.getSituacao())) {
					qtdAssinaturas--;
					continue;
				}
				try {
					if (assinarArquivoAssinatura(arquivoAssinatura, usuario,
						configuracaoAssinatura,
						eloArquivoCertificadoDigital,
                        eloArquivoCarimbo)) {
						qtdAssinadas++;
					}
				} catch (CertificateExpiredException e) {
					log.warn("Problemas ao processar assinaturas em lote. \n {} \n", mensagemErroGeral ,e);
                    erroGeral = true;
                    mensagemErroGeral = "Dados do certificado expirado ou inválido.";
					// Stops at the first expired certificate, since every item uses the same
					// certificate loaded above. The whole batch is then reverted in
					// finalizarAssinaturaLote.
					break;
				}
			}
        } catch (Exception e) {
            erroGeral = true;
            mensagemErroGeral = e.getMessage();
            logException(Set.of(EloValidationException.class), e);
		}
        // Reached after a normal loop, a break or a caught exception, so the outcome is always
        // reported.
        finalizarAssinaturaLote(loteProcessamentoAssinaturaDTO, erroGeral, mensagemErroGeral, qtdAssinaturas, qtdAssinadas);
	}

    /**
     * Chooses the final notification. A general error reverts all items to pending and reports the
     * error message; otherwise the counts decide. Example: total 4 with 3 signed gives
     * "Assinaturas:4 Concluídas:3 " as a failure, while 4 of 4 is reported as completed. Items
     * that failed one by one are not reverted again here; assinarArquivoAssinatura already handled
     * them.
     */
    private void finalizarAssinaturaLote(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO, boolean erroGeral, String mensagemErroGeral, int qtdAssinaturas, int qtdAssinadas) {
        if (erroGeral) {
			assinaturaService.voltarAssinaturasParaPendenteByIdProcessamento(loteProcessamentoAssinaturaDTO.getId(), mensagemErroGeral);
			notificarFalhaProcesamento(loteProcessamentoAssinaturaDTO.getId(), loteProcessamentoAssinaturaDTO.getIdNotificacao(), mensagemErroGeral, loteProcessamentoAssinaturaDTO.getUsuario());
			return;
		}
		String mensagemConclusao = format("Assinaturas:%s Concluídas:%s ", qtdAssinaturas, qtdAssinadas);
		if (qtdAssinadas < qtdAssinaturas) {
			notificarFalhaProcesamento(loteProcessamentoAssinaturaDTO.getId(), loteProcessamentoAssinaturaDTO.getIdNotificacao(), mensagemConclusao, loteProcessamentoAssinaturaDTO.getUsuario());
			return;
		}
		notificarConclusaoProcesamento(loteProcessamentoAssinaturaDTO.getId(), loteProcessamentoAssinaturaDTO.getIdNotificacao(), mensagemConclusao, loteProcessamentoAssinaturaDTO.getUsuario());
	}

	/**
	 * The batch's usuario string is used directly as the repository id. An unknown value raises
	 * EloValidationException, which both batch methods turn into a batch-wide failure.
	 */
	private Usuario getUsuario(LoteProcessamentoAssinaturaDTO loteProcessamentoAssinaturaDTO) {
		return usuarioRepository.findById(loteProcessamentoAssinaturaDTO.getUsuario()).orElseThrow(() -> new EloValidationException(format("Usuário %s não encontrado", loteProcessamentoAssinaturaDTO.getUsuario())));
	}

	/**
	 * Exceptions of any listed class are logged at warn; all others at error, both with the stack
	 * trace.
	 */
	private static void logException(Set<Class<? extends Exception>> classes, Exception e) {
		if (classes.stream().anyMatch(c -> c.isInstance(e))) {
			log.warn("Problemas ao processar assinaturas em lote. \n",e);
		} else {
			log.error("Erro ao processar assinaturas em lote. \n", e);
		}
	}

	/**
	 * Sends the COMPLETED update using the notification id obtained when the batch started. Any
	 * exception from the notification call is logged and swallowed, so a notification problem
	 * never fails or reverts a finished batch.
	 */
	private void notificarConclusaoProcesamento(String idProcessamento, UUID idNotificacao, String mensagemDetalhes, String usuario) {
		try {
			DataNotificationDTO dataNotificationDTO = new DataNotificationDTO();
			dataNotificationDTO.setId(idNotificacao);
			dataNotificationDTO.setStatus(NotificationStatus.COMPLETED);
			dataNotificationDTO.setModulo(Modulo.OXY_PROCESSOS);
			dataNotificationDTO.setType("Notificação");
			dataNotificationDTO.setUsername(usuario);
			dataNotificationDTO.setMessage("Concluído processamento de assinaturas.");
			dataNotificationDTO.setMessageDetail(mensagemDetalhes + " \n Clique aqui para visualiza-las");
			dataNotificationDTO.setLink(format("/protocolo/arquivos-assinatura?filters==idProcessamento_Igual=%s", idProcessamento));
			notificationFeign.publishMessage(dataNotificationDTO);
		} catch (Exception e) {
			log.error("Erro ao notificar conclusão do processamento de assinatura. \nmessage: {} \ncause: {} \n stackTrace {}", e.getMessage(), e.getCause(), Arrays.toString(e.getStackTrace()));
		}
	}

	/**
	 * Failure counterpart with the same id and link, with the error or count text added to the
	 * detail. Exceptions here are likewise only logged.
	 */
	private void notificarFalhaProcesamento(String idProcessamento, UUID idNotificacao, String mensagemErro, String usuario) {
		try {
			DataNotificationDTO dataNotificationDTO = new DataNotificationDTO();
			dataNotificationDTO.setId(idNotificacao);
			dataNotificationDTO.setStatus(NotificationStatus.FAILED);
			dataNotificationDTO.setModulo(Modulo.OXY_PROCESSOS);
			dataNotificationDTO.setType("Notificação");
			dataNotificationDTO.setUsername(usuario);
			dataNotificationDTO.setMessage("Falhou o processamento de assinaturas.");
			dataNotificationDTO.setMessageDetail(format("Verifique o erro, que também pode ser visualizado clicando sobre o campo situação, e tente novamente \n %s", mensagemErro));
			dataNotificationDTO.setLink(format("/protocolo/arquivos-assinatura?filters==idProcessamento_Igual=%s", idProcessamento));
			notificationFeign.publishMessage(dataNotificationDTO);
		} catch (Exception e) {
			log.error("Erro ao notificar falha no processamento da assinatura. \nmessage: {} \ncause: {} \n stackTrace {}", e.getMessage(), e.getCause(), Arrays.toString(e.getStackTrace()));
		}
	}
}
