/*
 * Emails the requester of a processo when one of its files is refused. enviarEmailArquivoRecusado
 * stops early in these cases: when the mail configuration is unusable (with no log), when the
 * ENVIA_EMAIL_REQUERENTE_ARQUIVO_RECUSADO switch is off, or when the processo has no contact or an
 * empty contact email. In the last three cases it logs a warning. Otherwise it formats the
 * subject, renders the body through ArquivoContentProcessor and sends with the inherited
 * enviarEmail. It records an ARQUIVO_PROCESSO_RECUSADO history entry only after a successful send.
 */
package br.com.ralronex.protocolo.mail.senders.impl;

import static br.com.ralronex.protocolo.domain.ParametroEnum.ENVIA_EMAIL_REQUERENTE_ARQUIVO_RECUSADO;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.ARQUIVO_PROCESSO_RECUSADO;

import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoArquivoEmail;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoPK;
import br.com.ralronex.protocolo.mail.processors.ArquivoContentProcessor;
import br.com.ralronex.protocolo.mail.senders.EntityEmailSender;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import com.google.common.base.Strings;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ProcessoArquivoEmailSender extends EntityEmailSender<HistoricoProcessoArquivoEmail, ProcessoArquivoPK> {

    private final ArquivoContentProcessor arquivoContentProcessor;
    /**
     * Takes número, ano and the file name. For example, 7, 2 and "rg.pdf" give "Processo 7/2 -
     * Arquivo recusado: rg.pdf".
     */
    private static final String ASSUNTO_ARQUIVO_RECUSADO = "Processo %d/%d - Arquivo recusado: %s";

    public ProcessoArquivoEmailSender(MailService mailService,
                                      ParametroService parametroService,
                                      ProtocoloProperties emailProperties,
                                      UsuarioService usuarioService,
                                      HistoricoEnvioEmailService<HistoricoProcessoArquivoEmail, ProcessoArquivoPK> historicoEnvioEmailService,
                                      ArquivoContentProcessor arquivoContentProcessor) {

        super(mailService, parametroService, emailProperties, usuarioService, historicoEnvioEmailService);
        this.arquivoContentProcessor = arquivoContentProcessor;
    }

    public void enviarEmailArquivoRecusado(ProcessoArquivo arquivo) {
        if(!validaConfiguracaoEmail()) {
            return;
        }

        if (!parametroService.getParamValueAsBoolean(ENVIA_EMAIL_REQUERENTE_ARQUIVO_RECUSADO.getCodigo())) {
            log.warn("Email para arquivo recusado não será enviado pois o parâmetro está desabilitado");
            return;
        }

        // The processo is reached through the file's composite id (ProcessoArquivoPK).
        Processo processo = arquivo.getId().getProcesso();

        // Only an explicit FALSE stops here. A null from possuiContato lets execution continue to
        // the address lookup below.
        if(Boolean.FALSE.equals(processo.possuiContato())) {
            log.warn("O email do requerente não está presente.");
            return;
        }

        String emailContato = processo.getPessoa().getContato().getEmail();

        // Guava's isNullOrEmpty does not trim, so a whitespace-only address passes this check and
        // is used as the recipient.
        if(Strings.isNullOrEmpty(emailContato)) {
            log.warn("O email do requerente não está presente.");
            return;
        }

        // Emissor será o remetente padrão.
        String emailRemetente = this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());
        String assunto = String.format(ASSUNTO_ARQUIVO_RECUSADO, processo.getId().getNumero(), processo.getId().getAno(), arquivo.getNome());
        String content = arquivoContentProcessor.process(arquivo);

        // Envio do email
        MailParams mailParams = MailParams.builder().encoding(emailProperties.getMail().getEncoding())
                .to(emailContato)
                .from(emailRemetente)
                .subject(assunto)
                .html(true)
                .multipart(false)
                .content(content)
                .build();

        boolean sucessoEnvioEmail = enviarEmail(mailParams);

        if (sucessoEnvioEmail) {
            // No user is passed here, unlike in the signature sender. The history holds the file,
            // the send type and the exact sender, address, subject and body.
            this.historicoEnvioEmailService.save(this.historicoEnvioEmailService.createHistorico(arquivo,
                    ARQUIVO_PROCESSO_RECUSADO, new EmailInfo(emailRemetente, emailContato, assunto,content)));
        }
    }
}
