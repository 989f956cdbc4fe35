/*
 * Turns signature-integration requests into protocol processes and reports signature outcomes back
 * through the outbox publisher. A request either attaches integration files to an existing process
 * found by UUID, or creates a new process from the configuration stored for its entity and
 * integration type. After that, the files get their order and variables, the signers of the first
 * file are emailed, and referenced processes are linked. Lifecycle methods act only on legacy
 * integration processes: they publish CREATED when signing finishes or is refused and UPDATED when
 * it is in progress, and they may file the process automatically. Other methods re-publish state
 * for all integration processes or delete a process with its files, signatures and user views.
 */
package br.com.ralronex.protocolo.service.assinatura;

import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.protocolo.converter.HashMapConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.FluxoAssinatura;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.ProcessoAssinaturaConfig;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.AssinaturaIntegracaoRequestDTO;
import br.com.ralronex.protocolo.dto.AssinaturaIntegracaoResponseDTO;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.PkProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProtocoloArquivoStatusDTO;
import br.com.ralronex.protocolo.dto.RetornoIntegracaoAssinaturaDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoSimpleDTO;
import br.com.ralronex.protocolo.dto.TramiteProcessosWrapper;
import br.com.ralronex.protocolo.dto.UsuarioAssinanteDTO;
import br.com.ralronex.protocolo.enums.TipoIntegracaoEnum;
import br.com.ralronex.protocolo.mail.senders.impl.ProcessoArquivoAssinaturaEmailSender;
import br.com.ralronex.protocolo.repository.ProcessoArquivoAssinaturaRepository;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.FluxoAssinaturaService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.ProcessoAssinaturaConfigService;
import br.com.ralronex.protocolo.service.ProcessoPesquisaService;
import br.com.ralronex.protocolo.service.ProcessoService;
import br.com.ralronex.protocolo.service.ProcessoUsuarioViewService;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless Spring bean; the only fields are the collaborators below, so one instance can serve
 * concurrent calls without sharing request data.
 */
@Service
@Slf4j
public class AssinaturaIntegracaoService {

    /**
     * Each collaborator is set once through the constructor and never reassigned.
     */
    private final ProcessoService processoService;
    private final ProcessoPesquisaService processoPesquisaService;
    private final ProcessoAssinaturaConfigService processoAssinaturaConfigService;
    private final Publisher publisher;
    private final FluxoAssinaturaService fluxoAssinaturaService;
    private final ProcessoArquivoAssinaturaEmailSender assinaturaEmailSender;
    private final ProcessoRepository repository;
    private final ProcessoArquivoRepository processoArquivoRepository;
    private final ProcessoArquivoAssinaturaRepository processoArquivoAssinaturaRepository;
    private final ProcessoUsuarioViewService processoUsuarioViewService;
    private final ProtocoloMapper mapper;
    private final ProcessoArquivoService processoArquivoService;

    /**
     * Constructor injection; the parameter order differs from the field order, so match by name
     * when adding a dependency.
     */
    @Autowired
    public AssinaturaIntegracaoService(ProcessoService processoService,
                                       ProcessoAssinaturaConfigService processoAssinaturaConfigService,
                                       Publisher publisher,
                                       ProcessoPesquisaService processoPesquisaService,
                                       FluxoAssinaturaService fluxoAssinaturaService,
                                       ProcessoArquivoAssinaturaEmailSender assinaturaEmailSender,
                                       ProcessoRepository repository,
                                       ProcessoArquivoRepository processoArquivoRepository,
                                       ProcessoArquivoAssinaturaRepository processoArquivoAssinaturaRepository,
                                       ProcessoUsuarioViewService processoUsuarioViewService, ProtocoloMapper mapper, ProcessoArquivoService processoArquivoService) {
        this.processoService = processoService;
        this.processoAssinaturaConfigService = processoAssinaturaConfigService;
        this.publisher = publisher;
        this.processoPesquisaService = processoPesquisaService;
        this.fluxoAssinaturaService = fluxoAssinaturaService;
        this.assinaturaEmailSender = assinaturaEmailSender;
        this.repository = repository;
        this.processoArquivoRepository = processoArquivoRepository;
        this.processoArquivoAssinaturaRepository = processoArquivoAssinaturaRepository;
        this.processoUsuarioViewService = processoUsuarioViewService;
        this.mapper = mapper;
        this.processoArquivoService = processoArquivoService;
    }

    /**
     * Looks up the configuration by the request's entity id and integration type. A missing
     * configuration raises RegistroNaoEncontradoException naming both keys, which stops process
     * creation before anything is saved.
     */
    private ProcessoAssinaturaConfig getProcessoAssinaturaConfig(AssinaturaIntegracaoRequestDTO assinaturaIntegracaoDTO) {
        log.debug("saveProcessoIntegracao - getProcessoAssinaturaConfig");
        ProcessoAssinaturaConfig config = processoAssinaturaConfigService.getProcessoAssinaturaConfigByEntidadeAndTipo(assinaturaIntegracaoDTO.getIdEntidade(), assinaturaIntegracaoDTO.getTipoIntegracao());

        if (Objects.isNull(config)) {
            throw new RegistroNaoEncontradoException(String.format("Configuração para a entidade %s e tipo integração %s não foi encontrada.",
                    assinaturaIntegracaoDTO.getIdEntidade(), assinaturaIntegracaoDTO.getTipoIntegracao().value));
        }
        return config;
    }

    /**
     * Precondition: the request carries processoExistenteUuid, as checked by
     * createOrUpdateProcessoAssinatura. An unknown UUID raises RegistroNaoEncontradoException, and
     * the new files are added only when the process has no active integration file.
     */
    private Processo atualizaArquivosProcessoExistente(AssinaturaIntegracaoRequestDTO assinaturaIntegracaoDTO) {
        Processo processo = repository.findByUuid(assinaturaIntegracaoDTO.getProcessoExistenteUuid().toString());
        if (Objects.isNull(processo)) {
            throw new RegistroNaoEncontradoException("Processo existente informado não encontrado. [" + assinaturaIntegracaoDTO.getProcessoExistenteUuid() + "]");
        }

        // Only non-cancelled integration files block the call. For example, a process with one
        // cancelled integration file and one ordinary file passes, while one active integration
        // file makes it fail.
        if (processo.getArquivos().stream().anyMatch(arquivo -> arquivo.isArquivoIntegracao() && !arquivo.getCancelado())) {
            throw new EloValidationException("Já existem arquivos de integração para este processo. [" + assinaturaIntegracaoDTO.getProcessoExistenteUuid() + "]");
        }

        processoArquivoService.addProcessoArquivoAssinatura(processo, assinaturaIntegracaoDTO);
        return processo;
    }

    /**
     * Builds the new process entirely from configuration values: entity, subject, origin,
     * destination, type, person and situation. The request itself is attached so that
     * saveProcessoExterno can use the signer and file data.
     */
    private Processo criaProcessoAssinatura(AssinaturaIntegracaoRequestDTO assinaturaIntegracaoDTO) {
        ProcessoAssinaturaConfig config = getProcessoAssinaturaConfig(assinaturaIntegracaoDTO);

        ProcessoDTO processoDto = new ProcessoDTO();
        processoDto.setEntidade(EntidadeDTO.of(config.getEntidade()));
        processoDto.setAssunto(AssuntoDTO.of(config.getAssunto().getId()));
        // The process date is today's date from the JVM default time zone.
        processoDto.setDataProcesso(LocalDate.now());
        processoDto.setLocalOrigem(LocalDTO.of(config.getLocalOrigem().getId().getId()));
        processoDto.setLocalDestino(LocalDTO.of(config.getLocalDestino().getId().getId()));
        // The current location starts at the origin, not the destination, so the new process
        // begins where it was opened.
        processoDto.setLocalAtual(LocalDTO.of(config.getLocalOrigem().getId().getId()));
        processoDto.setTipo(TipoProcessoSimpleDTO.of(config.getTipoProcesso().getId()));
        processoDto.setPessoa(PessoaDTO.of(config.getPessoa().getId()));
        processoDto.setSituacao(SituacaoDTO.of(config.getSituacao().getId()));
        processoDto.setAssinaturaIntegracao(assinaturaIntegracaoDTO);
        log.debug("saveProcessoIntegracao - processoDTO criado");

        Processo saved = processoService.saveProcessoExterno(processoDto, null);
        log.debug("saveProcessoIntegracao - Processo Assinatura criado");
        return saved;
    }

    /**
     * A non-null processoExistenteUuid selects the existing-process path. Otherwise a new process
     * is created, and a missing configuration then fails the whole request.
     */
    private Processo createOrUpdateProcessoAssinatura(AssinaturaIntegracaoRequestDTO assinaturaIntegracaoDTO) {
        if (Objects.nonNull(assinaturaIntegracaoDTO.getProcessoExistenteUuid())) {
            log.debug("saveProcessoIntegracao - Processo existente informado");
            return atualizaArquivosProcessoExistente(assinaturaIntegracaoDTO);
        }
        log.debug("saveProcessoIntegracao - Processo será criado");
        return criaProcessoAssinatura(assinaturaIntegracaoDTO);
    }

    /**
     * A null set means there are no references and is skipped. Each reference becomes a ProcessoPK
     * built from its entity, type, number and year, and is passed as the parent key when linking
     * the saved process.
     */
    private void referenciarProcessos(Processo saved, Set<PkProcessoDTO> processosReferencia) {
        if (Objects.isNull(processosReferencia))
            return;

        processosReferencia.forEach(referencia -> {
            ProcessoPK idProcessoPai = ProcessoPK.of(new Entidade(referencia.getEntidade()), new TipoProcesso(referencia.getTipo()), referencia.getNumero(), referencia.getAno());
            processoService.referenciarProcesso(saved, idProcessoPai);
        });
    }

    /**
     * Steps run in a fixed order: create or update, set order and variables on the files, email,
     * link references, then build the reply. Any exception, such as a missing configuration or a
     * duplicate integration file, rolls back the whole request.
     */
    @Transactional
    public RetornoIntegracaoAssinaturaDTO saveProcessoIntegracao(AssinaturaIntegracaoRequestDTO assinaturaIntegracaoDTO) {
        log.debug("saveProcessoIntegracao - Inicio");
        Processo saved = createOrUpdateProcessoAssinatura(assinaturaIntegracaoDTO);

        log.debug("saveProcessoIntegracao - Atualizando arquivos");
        // Covers every file of the process, including files that already existed on a reused
        // process. Each file's order is set from its key sequence, so files with sequences 1, 2
        // and 3 get orders 1, 2 and 3. Each file also receives the same serialized copy of the
        // request variables.
        saved.getArquivos().forEach(processoArquivo -> {
            processoArquivo.setOrdem(processoArquivo.getId().getSequencia());
            processoArquivo.setVariaveis(HashMapConverter.toString(assinaturaIntegracaoDTO.getVariaveis()));
        });

        //enviar email apenas uma vez
        log.debug("saveProcessoIntegracao - Enviando email Solicitacao.");
        enviarEmailSolicitacaoAssinatura(saved.getArquivos());

        log.debug("saveProcessoIntegracao - Referenciando processos.");

        referenciarProcessos(saved, assinaturaIntegracaoDTO.getProcessoReferencia());

        // The reply carries the process key and echoes the request's integration type and movement
        // id, so the caller can match it to its own record.
        RetornoIntegracaoAssinaturaDTO retornoDTO = new RetornoIntegracaoAssinaturaDTO();
        retornoDTO.setPkProcesso(saved.toPkProcessoDTO());
        retornoDTO.setTipoIntegracao(assinaturaIntegracaoDTO.getTipoIntegracao());
        retornoDTO.setIdMovimento(assinaturaIntegracaoDTO.getIdMovimento());

        log.debug("saveProcessoIntegracao - Finalizado.");
        return retornoDTO;
    }

    /**
     * Only the first file in the list is used. Each of its signatures triggers one request email,
     * so a signer listed on several files is mailed once per signature of that first file. A null
     * or empty list sends nothing.
     */
    private void enviarEmailSolicitacaoAssinatura(List<ProcessoArquivo> processosArquivos) {
        if (Objects.nonNull(processosArquivos) && !processosArquivos.isEmpty()) {
            processosArquivos.stream().findFirst().ifPresent(procArq -> procArq.getAssinaturas().forEach(assinaturaEmailSender::enviarEmailSolicitandoAssinatura));
        }
    }

    /**
     * Requests are handled in list order, and the results come back in the same order. The first
     * exception stops the stream, so the requests after it are not processed and no list is
     * returned.
     */
    public List<RetornoIntegracaoAssinaturaDTO> saveProcessoIntegracaoLote(List<AssinaturaIntegracaoRequestDTO> assinaturasIntegracaoDTO) {
        return assinaturasIntegracaoDTO.stream()
                .map(this::saveProcessoIntegracao)
                .collect(Collectors.toList());
    }

    /**
     * Has no effect unless the process is a legacy integration process. The CREATED message
     * carries the process number as id, the integration type and id, the process key and the
     * queue. Automatic filing runs after publishing and uses usuarioAtual as the acting user.
     */
    public void finalizarProcessoAssinatura(Processo processo, String usuarioAtual) {
        if (processo.isProcessoIntegracaoLegado()) {
            AssinaturaIntegracaoResponseDTO dtoIntegracao = new AssinaturaIntegracaoResponseDTO();
            dtoIntegracao.setId(processo.getId().getNumero());
            dtoIntegracao.setTipoIntegracao(processo.getTipoIntegracaoAssinatura());
            dtoIntegracao.setProcesso(processo.toPkProcessoDTO());
            dtoIntegracao.setProcessoFila(processo.getFilaIntegracaoAssinatura());
            dtoIntegracao.setIntegracaoId(processo.getIdIntegracaoAssinatura());
            publisher.publish(OutboxActions.CREATED, dtoIntegracao);

            arquivamentoAutomatico(processo, usuarioAtual);
        }
    }

    /**
     * Same message as on completion but with the UPDATED action. No automatic filing happens,
     * because signing is still in progress.
     */
    public void atualizarProcessoAssinaturaParaEmAndamento(Processo processo) {
        if (processo.isProcessoIntegracaoLegado()) {
            AssinaturaIntegracaoResponseDTO dtoIntegracao = new AssinaturaIntegracaoResponseDTO();
            dtoIntegracao.setId(processo.getId().getNumero());
            dtoIntegracao.setTipoIntegracao(processo.getTipoIntegracaoAssinatura());
            dtoIntegracao.setProcesso(processo.toPkProcessoDTO());
            dtoIntegracao.setProcessoFila(processo.getFilaIntegracaoAssinatura());
            dtoIntegracao.setIntegracaoId(processo.getIdIntegracaoAssinatura());
            publisher.publish(OutboxActions.UPDATED, dtoIntegracao);
        }
    }

    /**
     * The process is reached through the refused signature's file key. In addition to the usual
     * fields, the message carries the refusal reason and the CPFs of the refusing and requesting
     * users. Filing then runs with the refusing user's id, not the CPF, as the user name.
     */
    public void finalizarRecusaAssinatura(ProcessoArquivoAssinatura processoArquivoAssinatura, String motivo) {
        Processo processo = processoArquivoAssinatura.getArquivo().getId().getProcesso();
        if (processo.isProcessoIntegracaoLegado()) {
            AssinaturaIntegracaoResponseDTO dtoIntegracao = new AssinaturaIntegracaoResponseDTO();
            dtoIntegracao.setId(processo.getId().getNumero());
            dtoIntegracao.setTipoIntegracao(processo.getTipoIntegracaoAssinatura());
            dtoIntegracao.setProcesso(processo.toPkProcessoDTO());
            dtoIntegracao.setProcessoFila(processo.getFilaIntegracaoAssinatura());
            dtoIntegracao.setMotivoRejeicao(motivo);
            dtoIntegracao.setUsuarioRejeicao(processoArquivoAssinatura.getUsuario().getCpf());
            dtoIntegracao.setUsuarioSolicitante(processoArquivoAssinatura.getUsuarioSolicitante().getCpf());
            dtoIntegracao.setIntegracaoId(processo.getIdIntegracaoAssinatura());
            publisher.publish(OutboxActions.CREATED, dtoIntegracao);

            arquivamentoAutomatico(processo, processoArquivoAssinatura.getUsuario().getId());
        }
    }

    /**
     * Legacy processes publish one process-level UPDATED message. Other processes publish one
     * message per file, and publicarAtualizacaoArquivo silently skips files that are not
     * integration files.
     */
    public void republish() {
        List<Processo> processos = processoPesquisaService.findAllProcessosIntegracaoAssinatura();
        processos.forEach(processo -> {
            if (processo.isProcessoIntegracaoLegado()) {
                publisher.publish(OutboxActions.UPDATED, processo.toAssinaturaIntegracaoResponseDTO());
            } else {
                processo.getArquivos().forEach(processoArquivo -> publicarAtualizacaoArquivo(processoArquivo, OutboxActions.UPDATED));
            }
        });
    }

    /**
     * Fills the request's signer list from the signature flow for its integration type and entity,
     * using the request variables, then saves it like a normal integration request.
     */
    @Transactional
    public RetornoIntegracaoAssinaturaDTO gerarProcessoFluxoAssinatura(AssinaturaIntegracaoRequestDTO dto) {
        FluxoAssinatura fluxoAssinatura = fluxoAssinaturaService.getFluxoAssinatura(dto.getTipoIntegracao(), dto.getIdEntidade());
        List<UsuarioAssinanteDTO> usuarioAssinantes = fluxoAssinaturaService.getUsuarioAssinantesDTO(null, fluxoAssinatura, dto.getVariaveis());

        // Each signer is added by CPF and group. The flow sequence is overwritten on every pass,
        // so the request ends with the last signer's value. For example, signers with sequences 1,
        // 2 and 3 leave 3. An empty list leaves the request unchanged.
        for (UsuarioAssinanteDTO usuarioAssinanteDTO : usuarioAssinantes) {
            dto.addAssinante(usuarioAssinanteDTO.getCpf(), usuarioAssinanteDTO.getGrupo());
            dto.setFluxoAssinanteSequencia(usuarioAssinanteDTO.getSequencia());
        }

        return saveProcessoIntegracao(dto);
    }

    /**
     * A null or false ignoraAssinaturas means the process is kept whenever any signature has left
     * the pending state. Only Boolean.TRUE skips that check, and a null query result counts as
     * "no".
     */
    @Transactional
    public void removerProcesso(UUID protocoloId, Boolean ignoraAssinaturas) {
        Processo processo = repository.findByUuid(protocoloId.toString());
        if (Objects.isNull(processo)) {
            throw new RegistroNaoEncontradoException("Processo informado não encontrado. [" + protocoloId + "]");
        }
        if (!Boolean.TRUE.equals(ignoraAssinaturas) && Boolean.TRUE.equals(processoArquivoAssinaturaRepository.exitsAssinaturaDiferenteDePendente(processo.getId().getTipo().getId(), processo.getId().getAno(), processo.getId().getNumero()))) {
            throw new EloValidationException("Processo de assinatura já foi iniciado. Não é possível gerar um novo fluxo de assinatura. ");
        }

        // Integration files are published as DELETED before each row is removed, while the file
        // data can still be mapped into the message. Files are deleted before their signatures,
        // user views and the process row, and all of it runs in one transaction.
        processo.getArquivos().forEach(processoArquivo -> {
            if (processoArquivo.isArquivoIntegracao()) {
                publicarAtualizacaoArquivo(processoArquivo, OutboxActions.DELETED);
            }
            processoArquivoRepository.deleteById(processoArquivo.getId());
        });

        // The signature ids are found by the process type, year and number, and each is deleted by
        // id.
        List<Long> processoToDelete = processoArquivoAssinaturaRepository.findByArquivoAssinaturaProcessoId(processo.getId().getTipo().getId(), processo.getId().getAno(), processo.getId().getNumero());
        processoToDelete.forEach(processoArquivoAssinaturaRepository::deleteById);
        processoUsuarioViewService.deleteByProcessoId(processo.getId());
        repository.deleteById(processo.getId());
    }

    /**
     * Files the process only when its entity and integration type have a configuration that
     * defines the filing opinion, location and situation. If any of them is null, the method
     * returns without moving the process.
     */
    protected void arquivamentoAutomatico(Processo processo, String userName) {
        Entidade entidade = processo.getId().getEntidade();
        ProcessoAssinaturaConfig config = processoAssinaturaConfigService.getProcessoAssinaturaConfigByEntidadeAndTipo(entidade.getId(), processo.getTipoIntegracaoAssinatura());

        boolean isConfigured = Objects.nonNull(config) &&
                !Objects.isNull(config.getParecerArquivamento()) &&
                !Objects.isNull(config.getLocalArquivamento()) &&
                !Objects.isNull(config.getSituacaoArquivamento());

        if (!isConfigured) {
            return;
        }

        // Hands a single-element list to the generic movement routine with function ARQUIVADO. The
        // configured location and situation are mapped to DTOs first.
        List<Processo> processos = List.of(processo);
        TramiteProcessosWrapper tramiteWrapper = new TramiteProcessosWrapper();
        tramiteWrapper.setFuncao(Funcao.ARQUIVADO);
        tramiteWrapper.setParecer(config.getParecerArquivamento());
        tramiteWrapper.setLocal(mapper.toLocalDTO(config.getLocalArquivamento()));
        tramiteWrapper.setSituacao(mapper.toSituacaoDTO(config.getSituacaoArquivamento()));

        processoService.tramitar(processos, tramiteWrapper, entidade, userName);
    }

    /**
     * Public so that other services can report status changes of individual files. Files that are
     * not integration files are only logged at debug level. The message pairs the process key with
     * the file DTO, and its aggregate type is logged as the target queue.
     */
    public void publicarAtualizacaoArquivo(ProcessoArquivo arquivo, OutboxActions action) {
        if (!arquivo.isArquivoIntegracao()) {
            log.debug("Arquivo {} não é de integração assinatura", arquivo);
            return;
        }
        ProtocoloArquivoStatusDTO dto = ProtocoloArquivoStatusDTO.builder()
                .processo(mapper.toProcessoPKDTO(arquivo.getId().getProcesso().getId()))
                .arquivo(mapper.toProcessoArquivoDTO(arquivo)).build();
        log.debug("Vai publicar arquivo {} na fila {} com situação {}", arquivo, dto.getAggregateType(), arquivo.getSituacao());
        publisher.publish(action, dto);
    }

    /**
     * Deletes every file matching the integration type and id in one repository call. Unlike
     * removerProcesso, it publishes no outbox message.
     */
    @Transactional
    public void removerArquivosAssinatura(TipoIntegracaoEnum tipoIntegracaoAssinatura, String idIntegracaoAssinatura) {
        processoArquivoRepository.deleteByTipoIntegracaoAssinaturaAndIdIntegracaoAssinatura(tipoIntegracaoAssinatura, idIntegracaoAssinatura);
    }
}
