/*
 * Manages external observers of a process, meaning people who can open a process with a CPF/CNPJ
 * and an access key equal to the observer's UUID. When an observer is saved through CrudService,
 * afterSave refreshes the process's last-update time and emails every observer that has no
 * andamento linked to its id. Each email is followed by an automatic andamento carrying that id,
 * so later saves skip observers already notified. Looking a process up by CPF and key finalizes
 * the andamento tied to that key and records the external view. Building the email link reads the
 * Origin header, so sending requires a servlet request bound to the current thread.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoObservadorExterno;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoAutomaticoDTO;
import br.com.ralronex.protocolo.mail.exception.SendMailException;
import br.com.ralronex.protocolo.repository.ProcessoObservadorExternoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Slf4j
@Service
public class ProcessoObservadorExternoService extends CrudService<ProcessoObservadorExterno, UUID> {

    private final ProcessoObservadorExternoRepository repository;
    private final MailService mailService;
    /**
     * Supplies only the mail encoding used in sendEmail.
     */
    private final ProtocoloProperties emailProperties;
    private final ParametroService parametroService;
    private final ProcessoUsuarioViewService processoUsuarioViewService;
    private final ProcessoAndamentoService processoAndamentoService;
    private final ProcessoRepository processoRepository;

    public ProcessoObservadorExternoService(ProcessoObservadorExternoRepository repository,
                                            MailService mailService,
                                            ProtocoloProperties emailProperties, ParametroService parametroService,
                                            ProcessoUsuarioViewService processoUsuarioViewService,
                                            ProcessoAndamentoService processoAndamentoService,
                                            ProcessoRepository processoRepository) {
        this.mailService = mailService;
        this.repository = repository;
        this.emailProperties = emailProperties;
        this.parametroService = parametroService;
        this.processoUsuarioViewService = processoUsuarioViewService;
        this.processoAndamentoService = processoAndamentoService;
        this.processoRepository = processoRepository;
    }

    @Transactional
    public Processo findProcessoByCpfAndChave(String cpf, String chave) {
        // The key is matched together with the CPF, so a valid key sent with the wrong CPF yields
        // the not-found error.
        final Processo processo = repository.findProcessoByCpfAndChave(cpf, chave);
        if (processo == null) {
            throw RestException.notFound("Processo não encontrado.");
        }

        // The key here is the observer id as a string, the same value sendEmail puts in the link.
        // This closes the automatic andamento created when that observer was emailed.
        processoAndamentoService.finalizarAndamentoByObservadorExtId(chave);

        processoUsuarioViewService.saveExterno(processo, cpf);

        return processo;
    }

    @Transactional
    public void sendEmail(UUID id) throws ExecutionException, InterruptedException, TimeoutException {
        final ProcessoObservadorExterno processoObservadorExerno = repository.findOne(id);
        // An observer without an email is only logged and the method returns normally. In
        // sendEmailWithAndamento the automatic andamento is still created for that observer, so it
        // is not retried on later saves.
        if (!processoObservadorExerno.hasEmail()) {
            log.info(String.format("Observador Externo %s não possui email configurado", processoObservadorExerno.getId()));
            return;
        }

        // The sender address comes from the parameter table, not from ProtocoloProperties.
        String remetente = parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());
        final String email = processoObservadorExerno.getEmail();
        final String cpf = processoObservadorExerno.getPessoa().getCnpjCpf();
        // The access key is the observer's UUID, which findProcessoByCpfAndChave later receives
        // back from the link.
        final String chave = processoObservadorExerno.getId().toString();
        final String mensagem = processoObservadorExerno.getMensagem();

        final Processo processo = processoObservadorExerno.getProcesso();
        final String assunto = processo.getAssunto().getDescricao();
        final ProcessoPK processoPK = processo.getId();

        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Outside an HTTP request thread no attributes are bound, and requireNonNull throws
        // NullPointerException. The link base is taken from the caller's Origin header.
        String origin = Objects.requireNonNull(servletRequestAttributes).getRequest().getHeader("Origin");
        String url = String.format("%s/protocolo/consulta-processo-chave?cpf=%s&chave=%s", origin, cpf, chave);

        final MailParams mailParams = MailParams.builder()
                .encoding(emailProperties.getMail().getEncoding())
                .to(email)
                .from(remetente)
                .subject(assunto + " - " + processoPK.getNumero() + '/' + processoPK.getAno())
                .html(Boolean.TRUE)
                .multipart(Boolean.FALSE)
                .content(mensagem + "<br><br>" +
                        "<b>Processo: </b>" + processoPK.getTipo().getDescricao() + " - " +
                        processoPK.getNumero() + '/' + processoPK.getAno() + "<br>" +
                        "<b>CPF/CNPJ: </b>" + cpf + "<br>" +
                        "<b>Chave de Acesso: </b>" + chave + "<br>" +
                        String.format("<a href='%s'>Clique aqui para visualizar o processo</a>", url))
                .build();

        // Waits at most one minute for the mail future. A timeout or send failure surfaces as the
        // checked exceptions declared by this method.
        mailService.sendEmail(mailParams).get(1, TimeUnit.MINUTES);
    }

    /**
     * Mutates the process's own file collection in place, dropping files whose sigiloExterno is
     * TRUE. Files with a null or FALSE flag are kept, and a null process is returned unchanged.
     */
    public Processo removeArquivosSigilosos(Processo processo) {
        if (Objects.nonNull(processo)) {
            processo.getArquivos().removeIf(arquivo -> Boolean.TRUE.equals(arquivo.getSigiloExterno()));
        }
        return processo;
    }

    @Override
    protected void afterSave(final ProcessoObservadorExterno saved, final Authentication authentication) {
        // Reloads the process by the saved observer's process id and stamps the last update before
        // emailing.
        final Processo processo = processoRepository.findOne(saved.getProcesso().getId());
        processo.setUltimaAtualizacao(LocalDateTime.now());
        processoRepository.saveAndFlush(processo);

        // Covers all observers of the process, not just the one saved; observers already notified
        // are filtered by their andamento.
        sendEmailWithAndamento(processo);
    }

    @Transactional
    public void sendEmailWithAndamento(Processo processo) {
        // Iterates over a copy, so the loop is not disturbed if the process's observer collection
        // changes while andamentos are created.
        new ArrayList<>(processo.getObservadoresExternos()).forEach(observador -> {
            try {
                // An andamento whose observadorExtId equals this observer's id marks it as already
                // notified.
                final boolean hasAndamento = processo.getAndamentos().stream()
                        .anyMatch(andamento -> observador.getId().equals(andamento.getObservadorExtId()));

                if (!hasAndamento) {
                    sendEmail(observador.getId());
                    // The andamento is recorded only after sendEmail returns without an exception,
                    // so a failed send leaves the observer eligible next time.
                    processoAndamentoService.createAndamentoAutomatico(ProcessoAndamentoAutomaticoDTO.builder()
                            .processo(processo)
                            .tipoAndamento(observador.getTipoAndamento())
                            .descricao("Andamento gerado automaticamente no envio de email de chave de acesso")
                            .observadorExtId(observador.getId()).build());
                }
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                // The lambda cannot throw checked exceptions, so they are wrapped. The unchecked
                // exception stops the loop, leaving the remaining observers unprocessed.
                throw new SendMailException(e);
            }
        });
    }
}
