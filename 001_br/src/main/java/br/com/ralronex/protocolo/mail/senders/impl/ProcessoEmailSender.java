/*
 * Sends processo-level notifications in two forms. enviarListaProcessoPorEmail mails one HTML
 * listing of several processos to the person of the first processo. After a successful send it
 * saves one LISTA_PROCESSOS_PESSOA history entry per processo in a single saveAll, and it reports
 * problems by throwing EloValidationException. enviarEmailProcessosAtrasados instead returns
 * quietly on bad configuration and reads three switches once. For each processo it renders one
 * body and passes it to the inherited requester, location and location-user helpers as those
 * switches allow. Both methods share the default sender parameter and the inherited history
 * service.
 */
package br.com.ralronex.protocolo.mail.senders.impl;

import static br.com.ralronex.protocolo.domain.ParametroEnum.AVISA_POR_EMAIL_LOCAL_PROCESSO_ATRASO;
import static br.com.ralronex.protocolo.domain.ParametroEnum.AVISA_POR_EMAIL_REQUERENTE_PROCESSO_ATRASO;
import static br.com.ralronex.protocolo.domain.ParametroEnum.AVISA_POR_EMAIL_RESPONSAVEIS_LOCAL_PROCESSO_ATRASO;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.LISTA_PROCESSOS_PESSOA;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.PROCESSO_EM_ATRASO_LOCAL;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.PROCESSO_EM_ATRASO_REQUERENTE;
import static br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum.PROCESSO_EM_ATRASO_RESPONSAVEL_LOCAL;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.Contato;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoProcessoEmail;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.mail.processors.ListaProcessoContentProcessor;
import br.com.ralronex.protocolo.mail.processors.ProcessoContentProcessor;
import br.com.ralronex.protocolo.mail.senders.EntityEmailSender;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ProcessoEmailSender extends EntityEmailSender<HistoricoProcessoEmail, ProcessoPK> {

    private final ListaProcessoContentProcessor listaProcessoContentProcessor;
    private final ProcessoContentProcessor processoContentProcessor;

    public ProcessoEmailSender(MailService mailService,
                               ParametroService parametroService,
                               ProtocoloProperties emailProperties,
                               UsuarioService usuarioService,
                               HistoricoEnvioEmailService<HistoricoProcessoEmail, ProcessoPK> historicoEnvioEmailService,
                               ListaProcessoContentProcessor listaProcessoContentProcessor,
                               ProcessoContentProcessor processoContentProcessor) {

        super(mailService, parametroService, emailProperties, usuarioService, historicoEnvioEmailService);
        this.listaProcessoContentProcessor = listaProcessoContentProcessor;
        this.processoContentProcessor = processoContentProcessor;
    }

    public void enviarListaProcessoPorEmail(List<Processo> processos) {
        if(!validaConfiguracaoEmail()) {
            // Unlike the overdue batch below, a bad configuration here is an error raised to the
            // caller rather than a silent return.
            throw new EloValidationException("Configurações de email inválida. Provavelmente não foram configurados os parâmetros de smtp, porta, usuario e senha.");
        }
        String remetente = this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());
        // Expects a non-empty list: get(0) throws IndexOutOfBoundsException on an empty one. Only
        // the first processo's person is used as recipient; the persons of the other processos are
        // not consulted.
        Pessoa pessoa = processos.get(0).getPessoa();
        // A missing Contato is replaced by a new one so that getEmail() can be called. Whatever
        // that returns then meets the null-or-empty check below.
        String emailRequerente = Optional.ofNullable(pessoa.getContato()).orElse(new Contato()).getEmail();
        if (emailRequerente == null || emailRequerente.isEmpty()) {
            throw new EloValidationException("Pessoa sem e-mail configurado.");
        }
        String content = this.listaProcessoContentProcessor.process(processos);

        // The subject literal is repeated in the history entries below. Changing only one of them
        // makes the record differ from the mail actually sent.
        boolean sucessoEnvioEmail = this.enviarEmail(this.buildMailParams(emailRequerente,
                remetente,
                "Listagem de processos do requerente",
                content));

        if (sucessoEnvioEmail) {
            // Every processo gets its own history row with the same EmailInfo and the person,
            // although only one message was sent. For example, three processos give one email and
            // three rows.
            List<HistoricoProcessoEmail> historicoProcessoEmailList = processos.stream()
                    .map(processo -> this.historicoEnvioEmailService.createHistorico(
                            processo,
                            LISTA_PROCESSOS_PESSOA,
                            new EmailInfo(remetente, emailRequerente, "Listagem de processos do requerente", content),
                            pessoa))
                    .collect(Collectors.toList());
            this.historicoEnvioEmailService.saveAll(historicoProcessoEmailList);
        }
    }

    public void enviarEmailProcessosAtrasados(List<Processo> processos) {
        if (!validaConfiguracaoEmail()) {
            return;
        }

        // Boolean.TRUE.equals treats a null parameter value as disabled instead of failing on
        // unboxing.
        final boolean enviaEmailRequerente = Boolean.TRUE.equals(this.parametroService.getParamValueAsBoolean(AVISA_POR_EMAIL_REQUERENTE_PROCESSO_ATRASO.getCodigo()));
        final boolean enviaEmailResponsaveisLocal = Boolean.TRUE.equals(this.parametroService.getParamValueAsBoolean(AVISA_POR_EMAIL_RESPONSAVEIS_LOCAL_PROCESSO_ATRASO.getCodigo()));
        final boolean enviaEmailLocal = Boolean.TRUE.equals(this.parametroService.getParamValueAsBoolean(AVISA_POR_EMAIL_LOCAL_PROCESSO_ATRASO.getCodigo()));
        final String emailRemetente = this.parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());

        if (!enviaEmailRequerente) {
            log.warn("O envio de emails para processos em atraso para o requerente está desabilitado.");
        }

        if (!enviaEmailResponsaveisLocal) {
            log.warn("O envio de emails para processos em atraso para os responsáveis do local está desabilitado.");
        }

        if (!enviaEmailLocal) {
            log.warn("O envio de emails para processos em atraso para o local está desabilitado.");
        }

        // Returns only when all three switches are off. Each disabled switch was already logged
        // above, so every call writes one warning per disabled switch.
        if (!enviaEmailRequerente && !enviaEmailResponsaveisLocal && !enviaEmailLocal) {
            return;
        }

        // Envio emails
        processos.forEach(processo -> {
            // Subject and body are built once per processo and reused for every recipient group.
            // For example, identification "X" yields "X em atraso".
            final String assunto = String.format("%s em atraso", processo.getIdentificacaoProcesso());

            // Conteúdo do email
            String content = processoContentProcessor.process(processo);

            // The three channels are independent, so any combination of switches sends to the
            // matching groups. The processo serves both as the source of recipients and as the
            // history entity.
            if (enviaEmailRequerente) {
                // Envia email para o requerente
                enviarEmailRequerente(processo, emailRemetente, assunto, content, PROCESSO_EM_ATRASO_REQUERENTE, processo);
            }

            if (enviaEmailLocal) {
                // Envia o email para o local
                this.enviarEmailLocal(processo.getLocalAtual(), emailRemetente, assunto, content,
                        PROCESSO_EM_ATRASO_LOCAL, processo);
            }

            if (enviaEmailResponsaveisLocal) {
                // Avisa os usuários do local
                this.avisaUsuariosDoLocal(processo.getLocalAtual(), emailRemetente, assunto,
                        content, PROCESSO_EM_ATRASO_RESPONSAVEL_LOCAL, processo);
            }
        });

    }
}
