/*
 * Notifies a user by HTML email that their signature is requested on a processo file.
 * enviarEmailSolicitandoAssinatura first runs a chain of guards, each returning early: the mail
 * configuration, the ENVIA_EMAIL_SOLICITACAO_ASSINATURA switch, a non-blank default sender and a
 * non-blank user address. After that it builds the subject and body and sends through the
 * inherited enviarEmail. Only when that reports success does it save a
 * PROCESSO_SOLICITACAO_ASSINATURA history entry linked to the assinatura and the user. Unlike the
 * andamento sender, it builds MailParams itself.
 */
package br.com.ralronex.protocolo.mail.senders.impl;

import static br.com.ralronex.protocolo.domain.ParametroEnum.EMAIL_REMETENTE_PADRAO;
import static br.com.ralronex.protocolo.domain.ParametroEnum.ENVIA_EMAIL_SOLICITACAO_ASSINATURA;

import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoArquivoAssinaturaEmail;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.mail.processors.ProcessoArquivoAssinaturaContentProcessor;
import br.com.ralronex.protocolo.mail.senders.EntityEmailSender;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ProcessoArquivoAssinaturaEmailSender extends EntityEmailSender<HistoricoProcessoArquivoAssinaturaEmail, Long> {

    /**
     * Número and ano fill the %d slots and the file name fills the %s. For example, 12, 3 and
     * "contrato.pdf" yield "Processo 12/3. Solicitação de Assinatura no arquivo contrato.pdf.".
     */
    private static final String ASSUNTO = "Processo %d/%d. Solicitação de Assinatura no arquivo %s.";

    private final ProcessoArquivoAssinaturaContentProcessor contentProcessor;

    public ProcessoArquivoAssinaturaEmailSender(MailService mailService,
                                                ProtocoloProperties emailProperties,
                                                ParametroService parametroService,
                                                UsuarioService usuarioService,
                                                HistoricoEnvioEmailService<HistoricoProcessoArquivoAssinaturaEmail, Long> historicoEnvioEmailService,
                                                ProcessoArquivoAssinaturaContentProcessor contentProcessor) {

        super(mailService, parametroService, emailProperties, usuarioService, historicoEnvioEmailService);
        this.contentProcessor = contentProcessor;
    }

    public void enviarEmailSolicitandoAssinatura(ProcessoArquivoAssinatura processoArquivoAssinatura) {
        if (!validaConfiguracaoEmail()) {
            return;
        }

        // All four values are read before any guard is tested. The parameter lookups and the
        // user's address are therefore fetched even when the switch turns out to be off.
        boolean deveEnviarEmail = this.parametroService.getParamValueAsBoolean(ENVIA_EMAIL_SOLICITACAO_ASSINATURA.getCodigo());
        String emailRemetente = this.parametroService.getParamValueAsString(EMAIL_REMETENTE_PADRAO.getCodigo());
        Usuario usuario = processoArquivoAssinatura.getUsuario();
        String emailUsuario = usuario.getEmail();


        // Each failed guard only writes a debug log and returns, so the caller cannot tell whether
        // a mail was sent.
        if (!deveEnviarEmail) {
            log.debug("Não foi possível notificar o assinante solicitado por email. O Parâmetro está desabilitado.");
            return;
        }

        // StringUtils.isBlank treats null, empty and whitespace-only values alike, so an address
        // of "  " is rejected here just as null is.
        if(StringUtils.isBlank(emailRemetente)) {
            log.debug("Não foi possível notificar o assinante solicitado por email. O email do remetente padrão não foi informado.");
            return;
        }

        if(StringUtils.isBlank(emailUsuario)) {
            log.debug("Não foi possível notificar o assinante solicitado por email. O email do usuário {} está inválido.", usuario.getNome());
            return;
        }

        // Gera o assunto
        String assunto = String.format(ASSUNTO, processoArquivoAssinatura.getNumeroProcesso(),
                processoArquivoAssinatura.getAnoProcesso(), processoArquivoAssinatura.getArquivo().getNome());

        // Gera o conteudo do email
        String content = this.contentProcessor.process(processoArquivoAssinatura);

        // The recipient is re-read from the entity and is the same address checked as emailUsuario
        // above. The message is HTML, single-part and encoded with the configured charset.
        MailParams mailParams = MailParams.builder().encoding(emailProperties.getMail().getEncoding())
                .to(processoArquivoAssinatura.getUsuario().getEmail())
                .from(emailRemetente)
                .subject(assunto)
                .html(true)
                .multipart(false)
                .content(content)
                .build();

        boolean sucessoEnvioEmail = enviarEmail(mailParams);

        // History is written only after a successful send, so a failed delivery leaves no record.
        if(sucessoEnvioEmail) {
            // Registra no histórico de envio de emails, o email ao usuário sobre a solicitação de assinatura.
            EmailInfo emailInfo = new EmailInfo(emailRemetente, emailUsuario, assunto, content);
            // EmailInfo holds the exact sender, address, subject and rendered body that went out.
            // The user is passed as the extra party of this history entry.
            this.historicoEnvioEmailService.save(this.historicoEnvioEmailService.createHistorico(processoArquivoAssinatura,
                    TipoEnvioEmailEnum.PROCESSO_SOLICITACAO_ASSINATURA, emailInfo, usuario));
        }
    }
}
