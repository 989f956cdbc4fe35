/*
 * Shared sending logic for entity notification emails, parameterised by a history entity type T
 * and the domain key type E. Subclasses build the HTML content, then call one of four send
 * helpers: one for a requester, one for a location's users, one for a location mailbox and one for
 * a single user. Each helper skips recipients without an email or already found in the history for
 * the same entity and send type. It then sends through enviarEmail, which blocks on the mail
 * future, and writes history only on success, so a failed send leaves no history row.
 */
package br.com.ralronex.protocolo.mail.senders;

import br.com.ralronex.adm.arquivo.domain.DomainEntity;
import br.com.ralronex.core.common.dto.MailResultInfo;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.EmailInfo;
import br.com.ralronex.protocolo.domain.HistoricoEnvioEmailEntity;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.enums.TipoEnvioEmailEnum;
import br.com.ralronex.protocolo.mail.exception.SendMailException;
import br.com.ralronex.protocolo.mail.utils.ConfiguracaoEmailUtils;
import br.com.ralronex.protocolo.service.HistoricoEnvioEmailService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class EntityEmailSender<T extends HistoricoEnvioEmailEntity<E>, E> {

    private final MailService mailService;
    protected final ParametroService parametroService;
    protected final ProtocoloProperties emailProperties;
    protected final UsuarioService usuarioService;
    protected final HistoricoEnvioEmailService<T, E> historicoEnvioEmailService;
    /**
     * Number of minutes enviarEmail waits for the mail future before failing with a
     * TimeoutException.
     */
    public static final long TIMEOUT_ENVIO_EMAIL = 1;
    protected static final String ASSUNTO_PADRAO = "Listagem de processos do requerente";

    public EntityEmailSender(MailService mailService,
                             ParametroService parametroService,
                             ProtocoloProperties emailProperties,
                             UsuarioService usuarioService,
                             HistoricoEnvioEmailService<T, E> historicoEnvioEmailService) {
        this.mailService = mailService;
        this.parametroService = parametroService;
        this.emailProperties = emailProperties;
        this.usuarioService = usuarioService;
        this.historicoEnvioEmailService = historicoEnvioEmailService;
    }

    /**
     * Logs a warning and returns false when ConfiguracaoEmailUtils reports the mail settings as
     * not configured. Otherwise it returns true.
     */
    protected boolean validaConfiguracaoEmail() {
        if (!ConfiguracaoEmailUtils.isEmailConfigurado(parametroService)) {
            log.warn("Configuração de e-mail vazia, não será possível enviar emails.");
            return false;
        }
        return true;
    }

    /**
     * Every message is HTML and non-multipart, with its encoding taken from the mail section of
     * ProtocoloProperties. The to value may hold several comma-separated addresses, as built by
     * avisaUsuariosDoLocal.
     */
    protected MailParams buildMailParams(String to, String from, String subject, String content) {
        return MailParams.builder()
                .encoding(emailProperties.getMail().getEncoding())
                .to(to)
                .from(from)
                .subject(subject)
                .html(true)
                .multipart(false)
                .content(content)
                .build();
    }


    protected boolean enviarEmail(MailParams mailParams) {
        try {
            // Blocks the calling thread for up to TIMEOUT_ENVIO_EMAIL minutes. Execution,
            // interruption and timeout errors are all rethrown as SendMailException carrying the
            // recipients, while a completed but failed result is only logged and returns false.
            MailResultInfo resultadoEnvio = mailService.sendEmail(mailParams).get(TIMEOUT_ENVIO_EMAIL, TimeUnit.MINUTES);
            StringBuilder resultadoString = new StringBuilder(String.format("%s ao enviar email. ", (resultadoEnvio.isSuccess() ? "Sucesso" : "Falha")));
            if (!resultadoEnvio.isSuccess()) {
                // %n inserts the platform line separator between the cause and the recipient list.
                resultadoString.append(String.format("Causa: %s %n Destinatários: %s", resultadoEnvio.getMessage(), resultadoEnvio.getTo()));
            }
            log.info(resultadoString.toString());
            return resultadoEnvio.isSuccess();
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            throw new SendMailException(mailParams, e);
        }
    }

    protected void enviarEmailRequerente(Processo processo,
                                         String emailRemetente,
                                         String assunto,
                                         String content,
                                         TipoEnvioEmailEnum tipoEnvio,
                                         DomainEntity<E> domainEntity) {

        // The process contact is checked before hasContatoEmail and getContato are read, and each
        // early return sends nothing and saves no history.
        if (!processo.possuiContato()) {
            log.warn("Processo [{}] não possui contato", processo.getId().toString());
            return;
        }

        if (!processo.getPessoa().hasContatoEmail()) {
            log.warn("Requerente [{}] - [{}] não possui e-mail.", processo.getPessoa().getId(), processo.getPessoa().getNome());
            return;
        }

        // The address is trimmed first, so spaces stored around it on the contact reach neither
        // the mail service nor the history row.
        String emailRequerente = processo.getPessoa().getContato().getEmail().trim();
        // Duplicates are checked by entity id, send type and person, so the same person can still
        // get a different send type for this entity.
        if (historicoEnvioEmailService.existeAvisoEmailPessoa(domainEntity.getId(), tipoEnvio, processo.getPessoa())) {
            log.warn("Email para o requerente [{}] - [{}] já foi enviado.", processo.getPessoa().getId(), processo.getPessoa().getNome());
            return;
        }

        boolean sucessoEnvioEmail = enviarEmail(buildMailParams(emailRequerente, emailRemetente, assunto, content));
        if (sucessoEnvioEmail) {
            // The history row records the trimmed address and the exact subject and content that
            // were sent.
            EmailInfo emailInfo = new EmailInfo(emailRemetente, emailRequerente, assunto, content);
            historicoEnvioEmailService.save(historicoEnvioEmailService.createHistorico(domainEntity, tipoEnvio, emailInfo, processo.getPessoa()));
        }
    }

    protected void avisaUsuariosDoLocal(Local local,
                                        String emailRemetente,
                                        String assunto,
                                        String content,
                                        TipoEnvioEmailEnum tipoEnvio,
                                        DomainEntity<E> domainEntity) {

        // All eligible users get a single message, with every address in the to field joined by
        // commas.
        StringJoiner emailsUsuarios = new StringJoiner(",");
        // A user is dropped when they have no email or when the history already holds this send
        // type for them and this entity. Example: of three users, if one has no email and one was
        // already notified, one address remains.
        List<UsuarioLocal> usuariosLocal = usuarioService.getUsuarioLocalByLocal(local)
                .stream()
                .filter(ul -> ul.getId().getUsuario().possuiEmail())
                .filter(ul -> !historicoEnvioEmailService.existeAvisoEmailUsuario(domainEntity.getId(), tipoEnvio, ul.getId().getUsuario()))
                .collect(Collectors.toList());
        usuariosLocal.forEach(ul -> emailsUsuarios.add(ul.getId().getUsuario().getEmail()));
        // An empty joiner means every user was filtered out, either for lacking an email or for
        // having been notified already.
        if (emailsUsuarios.toString().isEmpty()) {
            log.warn("Nenhum usuario do local [{}] - [{}] possui email.", local.getId(), local.getDescricao());
            return;
        }

        boolean sucessoEnvioEmail = enviarEmail(buildMailParams(emailsUsuarios.toString(), emailRemetente, assunto, content));
        if (sucessoEnvioEmail) {
            // On success one history row is built per remaining user, each with that user's own
            // address rather than the joined list, and all rows are saved in a single saveAll
            // call.
            List<T> historicoEnvioList = usuariosLocal.stream()
                    .map(ul -> historicoEnvioEmailService.createHistorico(domainEntity, tipoEnvio,
                            new EmailInfo(emailRemetente, ul.getId().getUsuario().getEmail(), assunto, content), ul.getId().getUsuario()))
                    .collect(Collectors.toList());

            historicoEnvioEmailService.saveAll(historicoEnvioList);
        }
    }

    protected void enviarEmailLocal(Local local,
                                    String emailRemetente,
                                    String assunto,
                                    String content,
                                    TipoEnvioEmailEnum tipoEnvio,
                                    DomainEntity<E> domainEntity) {
        // Boolean.FALSE.equals lets a null answer through, so only an explicit false stops the
        // send.
        if (Boolean.FALSE.equals(local.possuiEmailPreenchido())) {
            log.warn("O local [{}] - [{}] não possui email.", local.getId().getId(), local.getDescricao());
            return;
        }

        // Unlike the other helpers, this duplicate check passes no recipient, only the entity id
        // and the send type.
        if (historicoEnvioEmailService.existeAvisoEmail(domainEntity.getId(), tipoEnvio)) {
            log.warn("Email para o local [{}] - [{}] já foi enviado.", local.getId().getId(), local.getDescricao());
            return;
        }

        boolean sucessoEnvioEmail = enviarEmail(buildMailParams(local.getEmail(), emailRemetente, assunto, content));

        if (sucessoEnvioEmail) {
            // This createHistorico overload takes no person or user, which matches the
            // recipient-less duplicate check above.
            historicoEnvioEmailService.save(historicoEnvioEmailService.createHistorico(domainEntity, tipoEnvio,
                    new EmailInfo(emailRemetente, local.getEmail(), assunto, content)));
        }
    }

    protected void enviarEmailUsuario(Usuario usuario,
                                      String emailRemetente,
                                      String assunto,
                                      String content,
                                      TipoEnvioEmailEnum tipoEnvio,
                                      DomainEntity<E> domainEntity) {
        // A user without an email, or one already recorded for this entity and send type, is
        // skipped with a warning, and nothing is sent or saved.
        if (!usuario.possuiEmail()) {
            log.warn("Usuário [{}] - [{}] não possui email", usuario.getId(), usuario.getNome());
            return;
        }

        if (historicoEnvioEmailService.existeAvisoEmailUsuario(domainEntity.getId(), tipoEnvio, usuario)) {
            log.warn("Email para o usuario [{}] - [{}] já foi enviado.", usuario.getId(), usuario.getNome());
            return;
        }

        String emailDestinatario = usuario.getEmail();
        boolean sucessoEnvioEmail = enviarEmail(buildMailParams(emailDestinatario, emailRemetente, assunto, content));
        if (sucessoEnvioEmail) {
            historicoEnvioEmailService.save(historicoEnvioEmailService.createHistorico(domainEntity, tipoEnvio,
                    new EmailInfo(emailRemetente, emailDestinatario, assunto, content), usuario));
        }
    }
}
