/*
 * Records ProcessoAndamento entries on a Processo and applies each entry's type-specific effects
 * to that process before persisting both. save is the central path: createAndamentoAutomatico and
 * aceite both end in it, and it calls finalizarAndamento when the entry arrives finalized.
 * finalizarAndamento can call createAndamentoAutomatico for the follow-up type configured on the
 * entry's type, so one save may persist a chain of entries. saveAndamento flushes the process,
 * then the entry, then passes the process to the integration service. The remaining methods build
 * " and "-joined query strings for the inherited findByRsql and count, and send notifications and
 * emails through the panel client and the mail service.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.client.painel.feign.NotificationFeign;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.mail.MailService;
import br.com.ralronex.core.mail.impl.MailParams;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationStatus;
import br.com.ralronex.protocolo.config.ProtocoloProperties;
import br.com.ralronex.protocolo.config.SecurityUtils;
import br.com.ralronex.protocolo.converter.LocalDTOConverter;
import br.com.ralronex.protocolo.converter.ProcessoAndamentoDTOConverter;
import br.com.ralronex.protocolo.converter.UsuarioDTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.domain.ProcessoAndamentoAlteracaoRequerente;
import br.com.ralronex.protocolo.domain.ProcessoObservadorExterno;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoAndamento;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioLocal;
import br.com.ralronex.protocolo.dto.LocalUsuarioComunicacaoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoAutomaticoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.enums.AnaliseArquivoEnum;
import br.com.ralronex.protocolo.enums.TipoAndamentoEnum;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.mail.senders.impl.ProcessoAndamentoEmailSender;
import br.com.ralronex.protocolo.repository.LocalRepository;
import br.com.ralronex.protocolo.repository.ProcessoAndamentoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.repository.UsuarioRepository;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ProcessoAndamentoService extends CrudService<ProcessoAndamento, Long> {

    /**
     * Every dependency is final and injected through the constructor Lombok generates for all
     * fields.
     */
    private final ProcessoAndamentoRepository repository;
    private final ProcessoIntegracaoService processoIntegracaoService;
    private final ProcessoArquivoService processoArquivoService;
    private final NotificationFeign notificationFeign;
    private final UsuarioService usuarioService;
    private final ProcessoRepository processoRepository;
    private final TipoAndamentoService tipoAndamentoService;
    private final ParametroService parametroService;
    private final DataIgnoradaService dataIgnoradaService;
    private final MailService mailService;
    /**
     * In this class it is read only for the mail encoding used in sendEmailUsuarioResponsavel.
     */
    private final ProtocoloProperties emailProperties;
    private final UsuarioRepository usuarioRepository;
    private final LocalRepository localRepository;
    private final ProcessoAndamentoEmailSender processoAndamentoEmailSender;
    private final ProcessoAndamentoNotificacaoService processoAndamentoNotificacaoService;

    /**
     * The whole method runs in one transaction, including any follow-up entries that
     * finalizarAndamento creates through createAndamentoAutomatico, which in turn calls this
     * method again.
     */
    @Transactional
    public ProcessoAndamento save(Processo processoSalvo, ProcessoAndamento andamento) {

        // The process is reloaded by id, so the changes below go to the stored entity and not to
        // the caller's instance; an unknown id throws RegistroNaoEncontradoException.
        Processo processo = processoRepository.findById(processoSalvo.getId())
                .orElseThrow(() -> new RegistroNaoEncontradoException(Processo.class));

        // Atualiza data de última atualização do processo
        processo.setUltimaAtualizacao(LocalDateTime.now());

        // Atualizações que são necessárias ao criar um novo andamento
        andamento.setProcesso(processo);
        // dataHora is always replaced with the current time, so any value the caller set is lost;
        // aceite copies the old dataHora into dataFinalizacao before calling here for that reason.
        andamento.setDataHora(LocalDateTime.now());

        // A situation change is applied as soon as the entry is saved, whether or not it is
        // finalized, and only when both the new situation is present and the type is
        // ALTERASITUACAO.
        if (Objects.nonNull(andamento.getSituacaoProcessoNew())
                && TipoAndamentoEnum.ALTERASITUACAO.equals(andamento.getTipoAndamento().getTipo())) {
            // Atualiza a situação do processo
            processo.setSituacao(andamento.getSituacaoProcessoNew());
        }

        // The sigilo flag is also applied on save, not on finalization; when the process has no
        // processoMp the change is silently skipped.
        if (Objects.nonNull(andamento.getTipoAndamento())
                && TipoAndamentoEnum.ALTERASIGREQUERENTE.equals(andamento.getTipoAndamento().getTipo())) {
            // Atualiza a situação de sigilo do requerente do processo
            Optional.ofNullable(processo.getProcessoMp())
                    .ifPresent(processoMp -> processoMp.setRequerenteSigiloso(andamento.getRequerenteSigiloso()));
        }

        if (Objects.nonNull(andamento.getTipoAndamento())
                && TipoAndamentoEnum.ALTERAREQUERENTE.equals(andamento.getTipoAndamento().getTipo())) {
            // Throws before anything is written if the alteration or its new requerente is
            // missing, or if the process already has idProcessoTaxa set.
            validateAlteracaoRequerente(processo, andamento.getAlteracaoRequerente());

            // Only the current requerente is recorded here as requerenteOld; the process's pessoa
            // is replaced with requerenteNew later, in finalizarAndamento.
            andamento.getAlteracaoRequerente().setRequerenteOld(processo.getPessoa());
        }

        // Vincula o andamento ao último trâmite do processo, se houver
        processo.getUltimoTramite()
                .ifPresent(tramite -> andamento.setTramite(tramite.getSequencia()));

        if (Objects.nonNull(andamento.getLocal())) {
            // A local given on the entry is bound to the entity from the current request context,
            // which requires the local to carry a non-null id.
            andamento.getLocal().getId().setEntidade(RequestHeaderHelper.getEntidadeContextHolder());
        }

        if (Boolean.TRUE.equals(andamento.getFinalizado())) {
            // Finalization runs before saveAndamento, so the process fields it changes are flushed
            // together with this entry.
            finalizarAndamento(andamento);
        }

        ProcessoAndamento savedAndamento = saveAndamento(andamento);

        // The requester email is sent only after a successful save and only for entries that are
        // both finalized and marked as a requester request.
        if (Boolean.TRUE.equals(savedAndamento.getFinalizado()) && Boolean.TRUE.equals(savedAndamento.getSolicitacaoRequerente())) {
            processoAndamentoEmailSender.enviarEmailSolicitacaoRemetente(andamento);
        }

        return savedAndamento;
    }

    /**
     * Used by save, responder and update; the process is flushed first so its changes are written
     * before the entry that references it, and integration receives the process held by the saved
     * entry.
     */
    private ProcessoAndamento saveAndamento(ProcessoAndamento andamento) {

        processoRepository.saveAndFlush(andamento.getProcesso());
        final ProcessoAndamento andamentoSaved = repository.saveAndFlush(andamento);
        processoIntegracaoService.salvarProcessoIntegracao(andamentoSaved.getProcesso());

        return andamentoSaved;
    }

    /**
     * Looks up the entry by id and throws EntityNotFoundException when it is absent; a null file
     * list attaches nothing.
     */
    @Transactional
    public ProcessoAndamento responder(final Long id, final String resposta, final List<ProcessoArquivoDTO> arquivos) {

        final ProcessoAndamento andamento = repository.findById(id)
                .orElseThrow(EntityNotFoundException::new);
        andamento.setRespostaRequerente(resposta);
        andamento.setDataHoraResposta(LocalDateTime.now());

        if (Objects.nonNull(arquivos)) {
            // Files are added to the entry's process, not to the entry itself.
            arquivos.forEach(arquivo -> processoArquivoService.addArquivo(andamento.getProcesso(), arquivo));
        }

        // The notification is published before saveAndamento runs, inside the transaction.
        enviarNotificacao(andamento);

        return saveAndamento(andamento);
    }

    /**
     * The notification goes to the entry's usuario; for numero 15 and ano 7 the detail reads
     * "Processo n° 15/7", and the link opens the process view at its andamentos anchor using the
     * process key.
     */
    private void enviarNotificacao(final ProcessoAndamento andamento) {
        final DataNotificationDTO dataNotificationDTO = new DataNotificationDTO();
        dataNotificationDTO.setUsername(andamento.getUsuario());
        dataNotificationDTO.setType("Notificação");
        dataNotificationDTO.setModulo(Modulo.OXY_PROCESSOS);
        dataNotificationDTO.setStatus(NotificationStatus.COMPLETED);
        dataNotificationDTO.setMessage("Atualização de processo.");
        final String messageDetail = String.format("Processo n° %s/%s", andamento.getProcesso().getId().getNumero(), andamento.getProcesso().getId().getAno());
        dataNotificationDTO.setMessageDetail(messageDetail);
        dataNotificationDTO.setLink(String.format("/protocolo/processos-novo/view/%s#andamentos", andamento.getProcesso().getId().getKey()));
        notificationFeign.publishMessage(dataNotificationDTO);
    }

    /**
     * Copies the editable fields from atualizado onto andamento and persists through
     * saveAndamento, so the validations and save-time effects in save do not run here.
     */
    @Transactional
    public ProcessoAndamento update(final ProcessoAndamento andamento, final ProcessoAndamento atualizado) {
        andamento.setAlteracaoRequerente(atualizado.getAlteracaoRequerente());
        andamento.setRequerenteSigiloso(atualizado.getRequerenteSigiloso());

        // Computed before setFinalizado overwrites the stored value, so it detects only a
        // false-to-true transition: stored FALSE with incoming TRUE gives true, while stored null
        // or TRUE gives false and finalization is not repeated.
        final boolean finalizando = Boolean.FALSE.equals(andamento.getFinalizado()) && Boolean.TRUE.equals(atualizado.getFinalizado());

        andamento.setNumeroAndamento(atualizado.getNumeroAndamento());
        andamento.setDescricao(atualizado.getDescricao());
        andamento.setSolicitacaoRequerente(atualizado.getSolicitacaoRequerente());
        andamento.setDataHora(LocalDateTime.now());
        andamento.setDataTermino(atualizado.getDataTermino());
        andamento.setDataInicio(atualizado.getDataInicio());
        andamento.setFinalizado(atualizado.getFinalizado());
        // The type is reloaded by id rather than taken from atualizado, so finalizarAndamento sees
        // the stored type's tipo and follow-up type.
        andamento.setTipoAndamento(tipoAndamentoService.findOne(atualizado.getTipoAndamento().getId()));
        andamento.setDataFinalizacao(atualizado.getDataFinalizacao());
        andamento.setDiasSuspensao(atualizado.getDiasSuspensao());

        // The requester email here depends on the incoming solicitacaoRequerente and is sent
        // before the save.
        if (finalizando) {
            finalizarAndamento(andamento);
            if (Boolean.TRUE.equals(atualizado.getSolicitacaoRequerente())) {
                processoAndamentoEmailSender.enviarEmailSolicitacaoRemetente(andamento);
            }
        }

        return saveAndamento(andamento);
    }

    /**
     * The rewritten query is used for both the page content and the total count, so the count
     * matches the filters actually applied; each entity is converted with the converter's flag set
     * to true.
     */
    public Page<ProcessoAndamentoDTO> getAllDTO(final String search, final Pageable pageable, final String usuarioLogado) {
        final String searchProcessed = processSearch(search, usuarioLogado);
        final List<ProcessoAndamentoDTO> list = findByRsql(searchProcessed, pageable)
                .stream()
                .map(p -> new ProcessoAndamentoDTOConverter().to(p, true))
                .collect(Collectors.toList());

        return new PageImpl<>(list, pageable, count(searchProcessed));
    }

    public Boolean existsByObservadorExtId(final UUID observadorExtId) {
        return repository.existsByObservadorExtId(observadorExtId);
    }

    /**
     * Applies the effect of a finished entry to its process; every branch compares the same tipo
     * with a different constant, so at most one effect branch runs, after the optional follow-up
     * entry.
     */
    protected void finalizarAndamento(final ProcessoAndamento andamento) {
        final Processo processo = andamento.getProcesso();

        // When the entry's type has a follow-up type configured, an automatic entry of that type
        // is created first and saved through save.
        if (Objects.nonNull(andamento.getTipoAndamento().getTipoAndamento())) {
            createAndamentoAutomatico(ProcessoAndamentoAutomaticoDTO.builder()
                    .processo(andamento.getProcesso())
                    .tipoAndamento(andamento.getTipoAndamento().getTipoAndamento())
                    .build());
        }

        if (TipoAndamentoEnum.PREVISAOCONCLUSAO.equals(andamento.getTipoAndamento().getTipo())) {
            processo.setPrevisaoConclusao(andamento.getDataTermino());
        }

        // Pushes the expected conclusion forward by diasSuspensao from the current forecast, or
        // from today when there is none; a forecast 10 days out with 5 days of suspension gives a
        // candidate 15 days out, which sugereData may adjust for this type. diasSuspensao must be
        // set.
        if (TipoAndamentoEnum.SUSPENSAO.equals(andamento.getTipoAndamento().getTipo())) {
            final LocalDate dataConclusao = Optional.ofNullable(processo.getPrevisaoConclusao())
                    .orElse(LocalDate.now());
            final LocalDate novaDataConclusao = dataIgnoradaService.sugereData(andamento.getTipoAndamento().getId(),
                    dataConclusao.plusDays(andamento.getDiasSuspensao()));
            processo.setPrevisaoConclusao(novaDataConclusao);
        }

        if (TipoAndamentoEnum.ALTERACAOCATEGORIA.equals(andamento.getTipoAndamento().getTipo())) {
            processo.setAssunto(andamento.getAssuntoNew());
        }

        if (TipoAndamentoEnum.DISPENSAPRORROGACAO.equals(andamento.getTipoAndamento().getTipo())) {
            // Waiving the extension clears the forecast entirely.
            processo.setPrevisaoConclusao(null);
        }

        if (TipoAndamentoEnum.DEFINICAOSIGILOSO.equals(andamento.getTipoAndamento().getTipo())) {
            processo.setSigiloso(andamento.getDefinirSigiloso());
        }

        if (TipoAndamentoEnum.BLOQUEIOANEXOEXTERNO.equals(andamento.getTipoAndamento().getTipo())) {
            processo.setBloqueioAnexoExterno(andamento.getBloqueioAnexoExterno());
        }

        if (TipoAndamentoEnum.TAD.equals(andamento.getTipoAndamento().getTipo())) {
            // TAD, DATAACORDO and PRAZO only affect processoMp and do nothing when the process has
            // none.
            Optional.ofNullable(processo.getProcessoMp())
                    .ifPresent(processoMp -> processoMp.setTad(andamento.getTad()));
        }

        if (TipoAndamentoEnum.DATAACORDO.equals(andamento.getTipoAndamento().getTipo())) {
            Optional.ofNullable(processo.getProcessoMp())
                    .ifPresent(processoMp -> processoMp.setDataAcordo(andamento.getDataAcordo()));
        }

        if (TipoAndamentoEnum.PRAZO.equals(andamento.getTipoAndamento().getTipo())) {
            Optional.ofNullable(processo.getProcessoMp())
                    .ifPresent(processoMp -> processoMp.setPrazo(andamento.getPrazo()));
        }

        if (TipoAndamentoEnum.ALTERAREQUERENTE.equals(andamento.getTipoAndamento().getTipo())) {
            // Validated again here because update reaches finalization without the check done in
            // save.
            validateAlteracaoRequerente(processo, andamento.getAlteracaoRequerente());

            processo.setPessoa(andamento.getAlteracaoRequerente().getRequerenteNew());
        }

        andamento.setProcesso(processo);
    }

    /**
     * Finalizes the first entry linked to an external observer id; a string that is not a UUID
     * makes UUID.fromString throw IllegalArgumentException.
     */
    public void finalizarAndamentoByObservadorExtId(final String observadorExtId) {

        final UUID observadorExtUUID = UUID.fromString(observadorExtId);
        final ProcessoAndamento processoAndamento = repository.findFirstByObservadorExtId(observadorExtUUID);

        // Missing entries and entries whose finalizado is TRUE or null are left untouched.
        if (Objects.nonNull(processoAndamento) && Boolean.FALSE.equals(processoAndamento.getFinalizado())) {
            // Must be computed before the entry is marked finalized, because isLastObservador
            // counts entries still pending; after marking, this entry would no longer be counted
            // and the result would be false.
            final boolean isLastObservador = isLastObservador(observadorExtUUID, processoAndamento);

            // dataFinalizacao is set to the entry's own creation time, not to the current time.
            processoAndamento.setDataFinalizacao(processoAndamento.getDataHora());
            processoAndamento.setFinalizado(Boolean.TRUE);

            // Saved directly through the repository, so none of the process updates in save or
            // finalizarAndamento run.
            repository.saveAndFlush(processoAndamento);

            // The follow-up entry is created only when this observer was the last mandatory
            // pending one.
            if (Objects.nonNull(processoAndamento.getTipoAndamento().getTipoAndamento()) && isLastObservador) {
                createAndamentoAutomatico(ProcessoAndamentoAutomaticoDTO.builder()
                        .processo(processoAndamento.getProcesso())
                        .tipoAndamento(processoAndamento.getTipoAndamento().getTipoAndamento())
                        .descricao("Andamento gerado automaticamente pela visualização externa do processo via chave")
                        .build());
            }
        }
    }

    /**
     * Returns null when no external-attachment type is configured; otherwise it creates an already
     * finalized entry, notifies, and returns the new entry's id.
     */
    public Long createAndamentoAnexoExterno(final Processo processo, final String fileName) {
        final TipoAndamento tipoAndamento = tipoAndamentoService.findByTipoAnexoExterno();
        Long processoAndamentoId = null;
        if (tipoAndamento != null) {
            final ProcessoAndamento processoAndamento = createAndamentoAutomatico(ProcessoAndamentoAutomaticoDTO.builder()
                    .processo(processo)
                    .tipoAndamento(tipoAndamento)
                    .descricao(String.format("Andamento gerado automaticamente pela inclusão do documento %s via consulta externa", fileName))
                    .finalizado(Boolean.TRUE)
                    .build());

            processoAndamentoId = processoAndamento.getId();

            processoAndamentoNotificacaoService.enviarNotificacaoAnexoExterno(processoAndamento);
        }
        return processoAndamentoId;
    }

    /**
     * Builds a new entry from the DTO and saves it through save, so all of save's rules apply;
     * without an authenticated user the name USER_EXTERNO is used and must resolve to a Usuario.
     */
    public ProcessoAndamento createAndamentoAutomatico(final ProcessoAndamentoAutomaticoDTO dto) {
        final String username = Optional.ofNullable(SecurityUtils.getUsername()).orElse("USER_EXTERNO");
        // A missing prazoBase counts as 0, so the candidate end date is today; with prazoBase 3 it
        // is today plus 3 days, and sugereData may then adjust it for this type.
        final Integer prazoBase = Optional.ofNullable(dto.getTipoAndamento().getPrazoBase()).orElse(0);
        final LocalDate dataTermino = dataIgnoradaService.sugereData(dto.getTipoAndamento().getId(),
                LocalDate.now().plusDays(prazoBase));
        final Usuario usuario = usuarioService.findUsuarioByName(username);

        final ProcessoAndamento processoAndamento = new ProcessoAndamento();
        processoAndamento.setUsuario(usuario.getId());
        processoAndamento.setUsuarioNome(usuario.getNome());
        processoAndamento.setDescricao(dto.getDescricao());
        processoAndamento.setModulo(Modulo.OXY_PROCESSOS);
        processoAndamento.setSolicitacaoRequerente(Boolean.FALSE);
        processoAndamento.setDataInicio(LocalDate.now());
        processoAndamento.setDataTermino(dataTermino);
        processoAndamento.setTipoAndamento(dto.getTipoAndamento());
        processoAndamento.setObservadorExtId(dto.getObservadorExtId());
        processoAndamento.setFinalizado(dto.getFinalizado());
        // The finalization time is set only for entries created already finalized, matching the
        // finalizado flag copied above.
        processoAndamento.setDataFinalizacao(Boolean.TRUE.equals(dto.getFinalizado()) ? LocalDateTime.now() : null);

        if (Objects.nonNull(dto.getUsuarioResponsavel())) {
            // The responsible user is reloaded by id from the repository.
            final Usuario usuarioResponsavel = usuarioRepository.findOne(dto.getUsuarioResponsavel().getId());
            processoAndamento.setUsuarioResponsavel(usuarioResponsavel);
        }

        if (Objects.nonNull(dto.getLocal())) {
            // The local is rebuilt with the entity of the current request context and only the id
            // taken from the DTO.
            final Local local = new Local(LocalPK.of(RequestHeaderHelper.getEntidadeContextHolder(), dto.getLocal().getId()));
            processoAndamento.setLocal(local);
        }

        return save(dto.getProcesso(), processoAndamento);

    }

    /**
     * Counts recent external attachments visible to the user: the window defaults to 5 days when
     * the parameter is unset, starting at midnight that many days before today.
     */
    public Long getQuantidadeAnexosExternos(final String usuarioLogado) {
        final Long paramDias = Optional.ofNullable(parametroService.getParamValueAsLong(ParametroEnum.QTD_DIAS_ANEXO_EXTERNO.getCodigo())).orElse(5L);
        final boolean paramApenasNaoAnalisados = Boolean.TRUE.equals(parametroService.getParamValueAsBoolean(ParametroEnum.NOVOS_ANEXOS_EXTERNO_IGNORA_ANALISADOS.getCodigo()));
        final LocalDateTime dataHora = LocalDate.now().atStartOfDay().minusDays(paramDias);
        // When the parameter is TRUE, only files still marked NAO_ANALISADO are counted; otherwise
        // no extra filter is added.
        final String filterAnalisados = paramApenasNaoAnalisados ? " and arquivos.analise==".concat(AnaliseArquivoEnum.NAO_ANALISADO.getValue()) : "";
        return count(searchAnexoExterno(usuarioLogado)
                .concat(filterAnalisados)
                .concat(String.format(" and dataHora>=%s", dataHora.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)))
        );
    }

    public Long getNumeroRecomendado(final Long tipoAndamentoId, final Long ano) {
        return repository.getNumeroRecomendado(tipoAndamentoId, ano);
    }

    /**
     * Keeps the process's entries that are not finalized (FALSE) and whose observer is flagged
     * obrigaVisualizacao, then returns true only when exactly one remains and it belongs to the
     * given observer; two pending mandatory views give false.
     */
    protected boolean isLastObservador(UUID observadorExtUUID, ProcessoAndamento processoAndamento) {

        List<ProcessoAndamento> processosAbertos = processoAndamento.getProcesso().getAndamentos().stream().filter(andamento -> {

            Optional<ProcessoObservadorExterno> observador = andamento.getProcesso().getObservadoresExternos().stream()
                .filter(obs -> obs.getId().equals(andamento.getObservadorExtId())).findFirst();

            // Entries without a matching observer are excluded, so every entry kept has a non-null
            // observadorExtId for the comparison below.
            if (observador.isEmpty()) {

                return false;
            }

            Boolean isObrigaVisualizacao = Boolean.TRUE.equals(observador.get().getObrigaVisualizacao());
            Boolean isNotFinalizado = Boolean.FALSE.equals(andamento.getFinalizado());

            return isObrigaVisualizacao && isNotFinalizado;
        }).collect(Collectors.toList());

        Boolean apenasUmProcessoAberto = processosAbertos.size() == 1;
        Boolean isObservadorCorrente = processosAbertos.stream().anyMatch(andamento -> andamento.getObservadorExtId().equals(observadorExtUUID));

        return apenasUmProcessoAberto && isObservadorCorrente;
    }

    /**
     * Creates one unfinalized COMUNICACAOINTERNA-type entry per selected local and one per
     * selected user; when no such type is found, nothing is created.
     */
    public void createAndamentoComunicacao(Processo processo, LocalUsuarioComunicacaoDTO locaisUsuariosComunicacao) {

        final Entidade entidadeLogada = RequestHeaderHelper.getEntidadeContextHolder();
        final TipoAndamento tipoAndamento = tipoAndamentoService.findByTipoComunicacaoInterna();

        // The flags add every local or user of the current entity to the DTO's lists, which must
        // be mutable; items already present are kept, so a selected item also covered by a flag
        // appears twice.
        if (Boolean.TRUE.equals(locaisUsuariosComunicacao.getMarcarTodosLocais())) {
            final List<Local> locais = localRepository.findById_Entidade(entidadeLogada);
            locaisUsuariosComunicacao.getLocais().addAll(locais.stream().map(local -> new LocalDTOConverter().to(local)).collect(Collectors.toList()));
        }

        if (Boolean.TRUE.equals(locaisUsuariosComunicacao.getMarcarTodosUsuarios())) {
            final List<Usuario> usuarios = usuarioRepository.findByEntidades_Id_Entidade(entidadeLogada);
            locaisUsuariosComunicacao.getUsuarios().addAll(usuarios.stream().map(usuario -> new UsuarioDTOConverter().to(usuario)).collect(Collectors.toList()));
        }

        if (Objects.nonNull(tipoAndamento)) {
            locaisUsuariosComunicacao.getLocais().forEach(local -> createAndamentoAutomatico(ProcessoAndamentoAutomaticoDTO.builder()
                    .processo(processo)
                    .tipoAndamento(tipoAndamento)
                    .descricao("Comunicação Interna")
                    .finalizado(Boolean.FALSE)
                    .local(local)
                    .build()));

            locaisUsuariosComunicacao.getUsuarios().forEach(usuarioResponsavel -> {
                ProcessoAndamento processoAndamento = createAndamentoAutomatico(ProcessoAndamentoAutomaticoDTO.builder()
                    .processo(processo)
                    .tipoAndamento(tipoAndamento)
                    .descricao("Comunicação Interna")
                    .finalizado(Boolean.FALSE)
                    .usuarioResponsavel(usuarioResponsavel)
                    .build());

                // A checked mail failure is rethrown as RuntimeException, which stops the loop and
                // leaves the remaining users without entries.
                try {
                    sendEmailUsuarioResponsavel(processoAndamento);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    /**
     * Records the answer and marks the entry finalized, then goes through save, so
     * finalizarAndamento runs and the requester email may be sent.
     */
    public void aceite(Long id, String resposta) {
        ProcessoAndamento andamento = repository.findOne(id);

        andamento.setResposta(resposta);
        andamento.setFinalizado(Boolean.TRUE);
        andamento.setDataHoraResposta(LocalDateTime.now());
        // Taken before save replaces dataHora with the current time, so dataFinalizacao keeps the
        // entry's original timestamp.
        andamento.setDataFinalizacao(andamento.getDataHora());

        save(andamento.getProcesso(), andamento);
    }

    /**
     * Does nothing when there is no responsible user or that user has no email; the sender comes
     * from the EMAIL_REMETENTE_PADRAO parameter.
     */
    public void sendEmailUsuarioResponsavel(ProcessoAndamento processoAndamento) throws ExecutionException, InterruptedException, TimeoutException {
        if (Objects.nonNull(processoAndamento.getUsuarioResponsavel()) && Objects.nonNull(processoAndamento.getUsuarioResponsavel().getEmail())) {
            final String remetente = parametroService.getParamValueAsString(ParametroEnum.EMAIL_REMETENTE_PADRAO.getCodigo());
            final String email = processoAndamento.getUsuarioResponsavel().getEmail();
            final Processo processo = processoAndamento.getProcesso();
            final ProcessoPK processoPK = processo.getId();
            // The subject and body share the form "tipo description - numero/ano", with the body
            // adding a bold "Processo:" label in HTML.
            final String subject = new StringBuilder().append("Comunicação Interna - ").append(processoPK.getTipo().getDescricao())
                    .append(" - ").append(processoPK.getNumero()).append('/').append(processoPK.getAno()).toString();

            final String content = new StringBuilder().append("<b>Processo: </b>").append(processoPK.getTipo().getDescricao())
                    .append(" - ").append(processoPK.getNumero()).append('/').append(processoPK.getAno()).toString();

            final MailParams mailParams = MailParams.builder()
                    .encoding(emailProperties.getMail().getEncoding())
                    .to(email)
                    .from(remetente).subject(subject)
                    .html(Boolean.TRUE)
                    .multipart(Boolean.FALSE)
                    .content(content)
                    .build();

            // Blocks for up to one minute for the send to complete and throws TimeoutException if
            // it does not.
            mailService.sendEmail(mailParams).get(1, TimeUnit.MINUTES);
        }
    }

    /**
     * Counts the unfinalized internal communications and attachment blocks open to the user.
     */
    public Long getNovosComunicados(String usuarioLogado) {
        return count(searchLiberadosParaAssinar(usuarioLogado));
    }

    /**
     * Splits the query on " and " and rewrites marker filters: a filter mentioning
     * apenasLiberadosParaAceite becomes the liberados query when it is ==true and is dropped
     * otherwise, and any filter mentioning ANEXOEXTERNO is replaced by the attachment query. For
     * example, "processo.id==5 and apenasLiberadosParaAceite==false" yields "processo.id==5".
     * search must not be null.
     */
    protected String processSearch(final String search, final String usuarioLogado) {
        final String[] filters = search.split(" and ");
        final List<String> treatedFilter = new ArrayList<>();

        for (final String filter : filters) {
            if (filter.contains("apenasLiberadosParaAceite")) {
                if (filter.contains("apenasLiberadosParaAceite==true")) {
                    treatedFilter.add(searchLiberadosParaAssinar(usuarioLogado));
                }
            } else if (filter.contains("ANEXOEXTERNO")) {
                treatedFilter.add(searchAnexoExterno(usuarioLogado));
            } else {
                treatedFilter.add(filter);
            }
        }

        return String.join(" and ", treatedFilter);
    }

    /**
     * Matches unfinalized COMUNICACAOINTERNA entries assigned to the user, or unfinalized
     * BLOQUEIOANEXOEXTERNO entries at the user's locals; with locals 3 and 7 the second clause
     * ends in local.id.id=in=(3,7).
     */
    protected String searchLiberadosParaAssinar(final String usuarioLogado) {
        final List<UsuarioLocal> locaisComPermissao = usuarioService.listarLocaisUsuario(new Usuario(usuarioLogado));
        final String locaisFormatados = locaisComPermissao.stream()
                .map(usuariolocal -> usuariolocal.getId().getLocal().getId().getId().toString()).collect(Collectors.joining(","));

        // With no locals the inner format string is empty, so the extra arguments are ignored and
        // the or-clause disappears, leaving only the first parenthesised condition.
        return String.format("((tipoAndamento.tipo==%s and finalizado==false and usuarioResponsavel.id==%s)%s)", TipoAndamentoEnum.COMUNICACAOINTERNA,
                usuarioLogado, String.format(StringUtils.isNotEmpty(locaisFormatados) ? " or (tipoAndamento.tipo==%s and finalizado==false and local.id.id=in=(%s))" : "",
                        TipoAndamentoEnum.BLOQUEIOANEXOEXTERNO, locaisFormatados));
    }

    /**
     * ORs together the user as responsible, the entities where the user may change all processes,
     * and the process's current local among the user's locals; empty lists add no clause. For
     * entities 1 and 2 and local 3 the result is "tipoAndamento.tipo==ANEXOEXTERNO and
     * (usuarioResponsavel.id==u or processo.id.entidade.id=in=(1,2) or
     * processo.localAtual.id.id=in=(3))".
     */
    protected String searchAnexoExterno(final String usuarioLogado) {
        final StringJoiner filtroUsuario = new StringJoiner(" or ");
        filtroUsuario.add(String.format("usuarioResponsavel.id==%s", usuarioLogado));

        // Pesquisa as entidades com permissão para todos os processos
        final Usuario usuario = usuarioService.findUsuarioByName(usuarioLogado);
        final String entidades = usuario.getEntidades().stream()
                .filter(ue -> Boolean.TRUE.equals(ue.getAlteraTodosProc()))
                .map(ue -> ue.getId().getEntidade().getId().toString())
                .collect(Collectors.joining(","));
        if (StringUtils.isNotBlank(entidades)) {
            filtroUsuario.add(String.format("processo.id.entidade.id=in=(%s)", entidades));
        }

        // Pesquisa os locais com permissão
        final List<UsuarioLocal> locaisComPermissao = usuarioService.listarLocaisUsuario(new Usuario(usuarioLogado));
        final String locaisFormatados = locaisComPermissao.stream()
                .map(usuariolocal -> usuariolocal.getId().getLocal().getId().getId().toString()).collect(Collectors.joining(","));
        if (StringUtils.isNotBlank(locaisFormatados)) {
            filtroUsuario.add(String.format("processo.localAtual.id.id=in=(%s)", locaisFormatados));
        }

        return String.format("tipoAndamento.tipo==%s and (%s)", TipoAndamentoEnum.ANEXOEXTERNO.name(), filtroUsuario);
    }

    /**
     * Rejects a missing alteration or missing new requerente as empty, and rejects any change on a
     * process that already has idProcessoTaxa set.
     */
    private void validateAlteracaoRequerente(Processo processo, ProcessoAndamentoAlteracaoRequerente processoAndamentoAlteracaoRequerente) {
        if (!Objects.isNull(processoAndamentoAlteracaoRequerente)
                && !Objects.isNull(processoAndamentoAlteracaoRequerente.getRequerenteNew())) {
            if (Objects.nonNull(processo.getIdProcessoTaxa())) {
                throw new EloValidationException("Não é possível alterar o requerente de um processo com boleto/debito gerado!");
            }
        } else {
            throw new EloValidationException("Requerente não pode ser vazio!");
        }
    }
}
