/*
 * Sends the requester an HTML email when a new andamento is recorded on a processo.
 * enviarEmailSolicitacaoRemetente checks the mail configuration and reads the default sender
 * parameter. It formats a subject from the processo's composite id and renders the body through
 * ProcessoAndamentoContentProcessor. It then hands everything to the inherited
 * enviarEmailRequerente, with the andamento as the entity for a
 * PROCESSO_ANDAMENTO_SOLICITACAO_REQUERENTE send.
 */
package br.com.ralronex.protocolo.mail.senders.impl;

import static br.com.ralronex.protocolo.domain.ParametroEnum.EMAIL_REMETENTE_PADRAO;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.PROCESSO_ANDAMENTO_SOLICITACAO_REQUERENTE;

import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.HistoricoProcessoAndamentoEmail;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.mail.processors.ProcessoAndamentoContentProcessor;
import br.com.ralronex.protocolo.mail.senders.EntityEmailSender;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import org.springframework.stereotype.Component;

@Component
public class ProcessoAndamentoEmailSender extends EntityEmailSender<HistoricoProcessoAndamentoEmail, Long> {

	/**
	 * Filled in order with número, ano and the tipo description. The two %d slots need integral
	 * values, so String.format throws IllegalFormatConversionException if either getter yields a
	 * non-numeric type.
	 */
	private static final String ASSUNTO = "Novo andamento para o processo %d/%d - tipo %s.";

	private final ProcessoAndamentoContentProcessor contentProcessor;

	public ProcessoAndamentoEmailSender(MailService mailService,
			ProtocoloProperties emailProperties,
			ParametroService parametroService,
			UsuarioService usuarioService,
			HistoricoEnvioEmailService<HistoricoProcessoAndamentoEmail, Long> historicoEnvioEmailService,
			ProcessoAndamentoContentProcessor contentProcessor) {

		super(mailService, parametroService, emailProperties,
                usuarioService, historicoEnvioEmailService);
		this.contentProcessor = contentProcessor;
	}

    public void enviarEmailSolicitacaoRemetente(ProcessoAndamento processoAndamento) {
        // When validaConfiguracaoEmail reports unusable settings, this returns silently, with no
        // exception or log here, before any parameter is read or content rendered.
        if (!validaConfiguracaoEmail()) {
            return;
        }

        Processo processo = processoAndamento.getProcesso();

        String emailRemetente = this.parametroService.getParamValueAsString(EMAIL_REMETENTE_PADRAO.getCodigo());

        // Gera o assunto
        String assunto = String.format(ASSUNTO, processo.getId().getNumero(),
                processo.getId().getAno(),
                processo.getId().getTipo().getDescricao());

        // Gera o conteudo do email
        String content = this.contentProcessor.process(processoAndamento);

        // The andamento, not the processo, goes in as the last argument, so the inherited method
        // receives it alongside the send type.
        enviarEmailRequerente(processo, emailRemetente, assunto, content,
                PROCESSO_ANDAMENTO_SOLICITACAO_REQUERENTE, processoAndamento);
    }
}
