/*
 * Turns protocol DTOs into JPA entities by wrapping a generated mapper. Each override first lets
 * the delegate copy plain fields, then sets composite keys, loads related entities by id through
 * repositories and services, and rebuilds child collections so each child points back to its
 * parent. toProcesso is the main path. It resolves the key parts first, then locais (which need
 * the entidade), users, tramites, interessados, arquivos, observers and andamentos, in that order.
 * Child collections are mostly cleared and refilled in place rather than replaced. toRoteiro is
 * the exception and swaps in a new list.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.converter.ProcessoObservadorExternoDTOConverter;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.DiretoriaDTO;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoSimpleDTO;
import br.com.ralronex.protocolo.dto.ProcessoAnexoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssinaturaConfigDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.RoteiroDTO;
import br.com.ralronex.protocolo.dto.TipoNotificacaoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import br.com.ralronex.protocolo.dto.UnidadeDTO;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;
import br.com.ralronex.protocolo.dto.UsuarioDTO;
import br.com.ralronex.protocolo.repository.AssuntoRepository;
import br.com.ralronex.protocolo.repository.LocalRepository;
import br.com.ralronex.protocolo.repository.PessoaRepository;
import br.com.ralronex.protocolo.repository.SituacaoRepository;
import br.com.ralronex.protocolo.service.DocumentoService;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.TipoAndamentoService;
import br.com.ralronex.protocolo.service.TipoProcessoService;
import br.com.ralronex.protocolo.service.UsuarioService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;

public abstract class ProtocoloMapperDecorator implements ProtocoloMapper {

    /**
     * Underlying mapper that does the field-by-field copy. Nested objects built through it never
     * pass through this decorator's overrides, so they get no key rebuilding or back-references.
     */
    @Autowired
    @Qualifier("delegate")
    private ProtocoloMapper delegate;
    @Autowired
    @Lazy
    private AssuntoRepository assuntoRepository;
    @Autowired
    @Lazy
    private LocalRepository localRepository;
    @Autowired
    @Lazy
    private SituacaoRepository situacaoRepository;
    @Autowired
    @Lazy
    private PessoaRepository pessoaRepository;
    @Autowired
    @Lazy
    private TipoProcessoService tipoProcessoService;
    @Autowired
    private EntidadeService entidadeService;
    @Autowired
    private DocumentoService documentoService;
    /**
     * Merges the processo's arquivo list; toProcessoArquivo is passed to it for each element.
     */
    @Autowired
    @Lazy
    private ProtocoloMapperArquivo protocoloMapperArquivo;
    /**
     * Used only by toAssunto, to flush the cleared collections before they are refilled.
     */
    @Autowired
    private EntityManager entityManager;
    @Autowired
    private ParametroService parametroService;
    @Autowired
    private ProtocoloMapper protocoloMapper;
    @Autowired
    private UsuarioService usuarioService;
    @Autowired
    @Lazy
    private TipoAndamentoService tipoAndamentoService;

    /**
     * Fields that are null in the DTO leave the value from the delegate (or existing) as it is.
     * usuarioResponsavelTramite is the exception and is cleared when absent.
     */
    @Override
    public Processo toProcesso(ProcessoDTO processoDTO, Processo existing) {
        // The delegate either updates existing or builds a new Processo from the DTO fields.
        Processo processo = delegate.toProcesso(processoDTO, existing);

        if (Objects.nonNull(processoDTO.getLote())) {
            // The DTO's lote value becomes the processo's data.
            processo.setData(processoDTO.getLote());
        }
        if (Objects.nonNull(processoDTO.getNumero())) {
            processo.getId().setNumero(processoDTO.getNumero());
        }
        if (Objects.nonNull(processoDTO.getNumeroJaExistente())) {
            processo.setNumeroJaExistente(processoDTO.getNumeroJaExistente());
        }

        // The entidade must be set before the Local lookups below, because their LocalPK is built
        // from processo.getId().getEntidade(). Moving it later would key the locais on whatever
        // entidade the delegate left.
        if (Objects.nonNull(processoDTO.getEntidade())) {
            processo.getId().setEntidade((Entidade) entidadeService.findOne(processoDTO.getEntidade().getId()));
        }
        if (Objects.nonNull(processoDTO.getTipo())) {
            processo.getId().setTipo((TipoProcesso) tipoProcessoService.findOne(processoDTO.getTipo().getId()));
        }

        if (Objects.nonNull(processoDTO.getAno())) {
            processo.getId().setAno(processoDTO.getAno());
        }
        if (Objects.nonNull(processoDTO.getLocalOrigem())) {
            // For example, entidade E and localOrigem id 5 look up LocalPK.of(E, 5); if nothing is
            // found, the result is stored as returned.
            processo.setLocalOrigem((Local) localRepository.findOne(
                    LocalPK.of(processo.getId().getEntidade(), processoDTO.getLocalOrigem().getId())
            ));
        }

        if (Objects.nonNull(processoDTO.getLocalDestino())) {
            processo.setLocalDestino((Local) localRepository.findOne(
                    LocalPK.of(processo.getId().getEntidade(), processoDTO.getLocalDestino().getId())
            ));
        }

        if (Objects.nonNull(processoDTO.getAssunto())) {
            processo.setAssunto((Assunto) assuntoRepository.findOne(processoDTO.getAssunto().getId()));
        }
        if (Objects.nonNull(processoDTO.getPessoa())) {
            processo.setPessoa((Pessoa) pessoaRepository.findOne(processoDTO.getPessoa().getId()));
        }
        if (Objects.nonNull(processoDTO.getSituacao())) {
            processo.setSituacao((Situacao) situacaoRepository.findOne(processoDTO.getSituacao().getId()));
        }
        if (Objects.nonNull(processoDTO.getUsuarioResponsavelTramite())) {
            // The user is looked up by login name, not by id.
            processo.setUsuarioResponsavelTramite(usuarioService.findUsuarioByName(processoDTO.getUsuarioResponsavelTramite().getLoginUsuario()));
        } else {
            processo.setUsuarioResponsavelTramite(null);
        }
        // Only has an effect for new processes; see transformarTramites.
        transformarTramites(processoDTO, existing, processo);

        // Each interessado is mapped through this class's toProcessoInteressado, so its key,
        // pessoa and tipoInteresse are set as below.
        new ProtocoloMapperInteressado().mapToListProcessoInteressado(processoDTO, existing, processo,
                new BiFunction<ProcessoInteressadoDTO, ProcessoInteressado, ProcessoInteressado>() {
                    @Override
                    public ProcessoInteressado apply(ProcessoInteressadoDTO t, ProcessoInteressado u) {
                        return toProcessoInteressado(t, u);
                    }
                });
        protocoloMapperArquivo.mapToListProcessoArquivo(processoDTO, existing, processo,
                new BiFunction<ProcessoArquivoDTO, ProcessoArquivo, ProcessoArquivo>() {
                    @Override
                    public ProcessoArquivo apply(ProcessoArquivoDTO t, ProcessoArquivo u) {
                        return toProcessoArquivo(t, u);
                    }
                });


        // Observers are rebuilt from scratch. Each one uses a bare Usuario holding only the id,
        // which acts as a reference rather than a loaded user. getObservadores() on the DTO must
        // not be null.
        processo.getObservadores().clear();
        processoDTO.getObservadores().forEach(
                obs -> {
                    Usuario usuario = new Usuario();
                    usuario.setId(obs.getUsuario().getId());
                    processo.getObservadores().add(new ProcessoObservador(obs.getId(), processo, usuario));
                }
        );

        // External observers are merged, not rebuilt. Ones whose id is absent from the DTO are
        // removed, and only DTO entries the converter marks as new are added. Existing entries
        // stay as they were, so edits to them in the DTO are not copied here.
        processo.getObservadoresExternos().removeIf(observadorExterno -> processoDTO.getObservadoresExternos().stream()
                .noneMatch(processoObservadorExternoDTO -> observadorExterno.getId()
                        .equals(processoObservadorExternoDTO.getId())));

        processoDTO.getObservadoresExternos().forEach(
                obs -> {
                    ProcessoObservadorExterno processoObservadorExterno = new ProcessoObservadorExternoDTOConverter().from(obs);
                    processoObservadorExterno.setProcesso(processo);
                    if (processoObservadorExterno.isNew()) {
                        processo.getObservadoresExternos().add(processoObservadorExterno);
                    }
                }
        );

        // The reference text is formatted as tipo-numero/ano; for example, tipo id T, numero 12
        // and ano 7 give "T-12/7". A blank origin id leaves the current reference untouched.
        if (Objects.nonNull(processoDTO.getProcedimentoOrigem()) && StringUtils.isNotBlank(processoDTO.getProcedimentoOrigem().getId())) {
            ProcessoDTO procOrigem = processoDTO.getProcedimentoOrigem();
            processo.setProcessoReferencia(String.format("%s-%s/%s", procOrigem.getTipo().getId(), procOrigem.getNumero(), procOrigem.getAno()));
        }
        // Andamentos are replaced in place through this class's toProcessoAndamento, so each
        // tipoAndamento is loaded by id.
        processo.getAndamentos().clear();
        processo.getAndamentos().addAll(processoDTO.getAndamentos().stream()
                .map(this::toProcessoAndamento)
                .collect(Collectors.toList()));
        return processo;

    }

    /**
     * Each nested reference is built by the delegate from the DTO and is not loaded from storage.
     * Null DTO fields keep the delegate's value.
     */
    @Override
    public ProcessoAssinaturaConfig toProcessoAssinaturaConfig(ProcessoAssinaturaConfigDTO dto, ProcessoAssinaturaConfig existing) {
        ProcessoAssinaturaConfig processoAssinaturaConfig = delegate.toProcessoAssinaturaConfig(dto, existing);

        if (Objects.nonNull(dto.getTipoProcesso())) {
            processoAssinaturaConfig.setTipoProcesso(delegate.toTipoProcesso(dto.getTipoProcesso()));
        }
        if (Objects.nonNull(dto.getSituacao())) {
            processoAssinaturaConfig.setSituacao(delegate.toSituacao(dto.getSituacao()));
        }
        if (Objects.nonNull(dto.getAssunto())) {
            processoAssinaturaConfig.setAssunto(delegate.toAssunto(dto.getAssunto()));
        }
        if (Objects.nonNull(dto.getLocalOrigem())) {
            processoAssinaturaConfig.setLocalOrigem(delegate.toLocal(dto.getLocalOrigem()));
        }
        if (Objects.nonNull(dto.getLocalDestino())) {
            processoAssinaturaConfig.setLocalDestino(delegate.toLocal(dto.getLocalDestino()));
        }
        if (Objects.nonNull(dto.getPessoa())) {
            processoAssinaturaConfig.setPessoa(delegate.toPessoa(dto.getPessoa()));
        }
        if (Objects.nonNull(dto.getTipoIntegracao())) {
            processoAssinaturaConfig.setTipoIntegracao(dto.getTipoIntegracao());
        }
        if (Objects.nonNull(dto.getSituacaoArquivamento())) {
            processoAssinaturaConfig.setSituacaoArquivamento(delegate.toSituacao(dto.getSituacaoArquivamento()));
        }
        if (Objects.nonNull(dto.getLocalArquivamento())) {
            processoAssinaturaConfig.setLocalArquivamento(delegate.toLocal(dto.getLocalArquivamento()));
        }

        return processoAssinaturaConfig;
    }


    /**
     * The delegate builds the key from the DTO, which overrides any id the delegate copied.
     */
    @Override
    public ProcessoInteressado toProcessoInteressado(ProcessoInteressadoDTO processoInteressadoDTO, ProcessoInteressado existing) {
        ProcessoInteressado processoInteressado = delegate.toProcessoInteressado(processoInteressadoDTO, existing);
        processoInteressado.setId(delegate.toProcessoInteressadoPK(processoInteressadoDTO));
        if (Objects.nonNull(processoInteressadoDTO.getPessoa())) {
            processoInteressado.setPessoa(delegate.toPessoa(processoInteressadoDTO.getPessoa()));
        }
        if (Objects.nonNull(processoInteressadoDTO.getTipoInteresse())) {
            // valueOf requires the exact constant name; any other string throws
            // IllegalArgumentException.
            processoInteressado.setTipoInteresse(TipoInteresseEnum.valueOf(processoInteressadoDTO.getTipoInteresse()));
        }
        if (Objects.nonNull(processoInteressadoDTO.getTipoParticipante())) {
            processoInteressado.setTipoParticipante(delegate.toTipoParticipante(processoInteressadoDTO.getTipoParticipante()));
        }
        // Copied even when null, so a missing value clears it.
        processoInteressado.setLocalTrabalho(processoInteressadoDTO.getLocalTrabalho());
        return processoInteressado;
    }

    /**
     * Same as the ProcessoAndamentoDTO overload: tipoAndamento is replaced by the stored entity
     * with that id.
     */
    @Override
    public ProcessoAndamento toProcessoAndamento(ProcessoAndamentoSimpleDTO dto) {
        ProcessoAndamento processoAndamento = delegate.toProcessoAndamento(dto);
        if (Objects.nonNull(dto.getTipoAndamento())) {
            processoAndamento.setTipoAndamento((TipoAndamento) tipoAndamentoService.findOne(dto.getTipoAndamento().getId()));
        }
        return processoAndamento;
    }

    /**
     * A null tipoAndamento keeps whatever the delegate mapped.
     */
    @Override
    public ProcessoAndamento toProcessoAndamento(ProcessoAndamentoDTO dto) {
        ProcessoAndamento processoAndamento = delegate.toProcessoAndamento(dto);
        if (Objects.nonNull(dto.getTipoAndamento())) {
            processoAndamento.setTipoAndamento((TipoAndamento) tipoAndamentoService.findOne(dto.getTipoAndamento().getId()));
        }
        return processoAndamento;
    }

    /**
     * Runs only for processes not yet persisted, so tramites of saved processes are never changed
     * here. Each DTO tramite reuses the one in existing with the same sequencia, or starts from a
     * new Tramite. This relies on existing being non-null for new processes. The results are
     * appended to the current list, not swapped in.
     */
    private void transformarTramites(ProcessoDTO processoDTO, Processo existing, Processo processo) {
        if (!processo.isNew()) return;
        List<Tramite> tramites = processoDTO.getTramites().stream()
                .map(t ->
                {
                    return toTramite(t, existing.findBySequencia(t.getSequencia()).orElse(new Tramite()));
                })
                .collect(Collectors.toList());
        tramites.forEach(t -> {
            // Sets the back-reference so each tramite key belongs to this processo.
            t.getId().setProcesso(processo);
            if (Objects.nonNull(t.getLocal())) {
                // The local's key takes the processo's entidade. For example, a tramite local
                // keyed on entidade A under a processo of entidade B ends up keyed on B.
                t.getLocal().getId().setEntidade(processo.getId().getEntidade());
            }
        });

        processo.getTramites().addAll(tramites);
    }

    /**
     * Both keys are assembled from the DTO's flat fields: the anexo key from tipoAnexo, anoAnexo,
     * numeroAnexo, sequencia and entidadeAnexo, and the parent key from entidade, tipo, numero and
     * ano.
     */
    @Override
    public ProcessoAnexo toProcessoAnexo(ProcessoAnexoDTO dto, ProcessoAnexo existing) {
        ProcessoAnexo processoAnexo = delegate.toProcessoAnexo(dto, existing);
        TipoProcesso tipoProcessoAnexo = delegate.toTipoProcesso(dto.getTipoAnexo());
        ProcessoAnexoPK processoAnexoPk = ProcessoAnexoPK.of(tipoProcessoAnexo,
                dto.getAnoAnexo(),
                dto.getNumeroAnexo(),
                dto.getSequencia(),
                toEntidade(dto.getEntidadeAnexo())
        );
        processoAnexo.setId(processoAnexoPk);
        TipoProcesso tipoProcesso = delegate.toTipoProcesso(dto.getTipo(), null);
        // A fresh Processo carrying only its key serves as the parent reference; no lookup is
        // done.
        Processo processo = new Processo();
        processo.setId(br.com.ralronex.protocolo.domain.ProcessoPK.of(
                toEntidade(dto.getEntidade()),
                tipoProcesso,
                dto.getNumero(),
                dto.getAno()
        ));
        processoAnexo.setProcesso(processo);
        return processoAnexo;

    }

    /**
     * The key from the DTO replaces any id the delegate produced.
     */
    @Override
    public Tramite toTramite(TramiteDTO dto, Tramite existing) {
        Tramite tramite = delegate.toTramite(dto, existing);
        tramite.setId(delegate.toTramitePK(dto));
        return tramite;
    }

    /**
     * Same pattern as toTramite: delegate copy, then the key is set from the DTO.
     */
    @Override
    public ProcessoArquivo toProcessoArquivo(ProcessoArquivoDTO processoArquivoDTO, ProcessoArquivo existing) {
        ProcessoArquivo processoArquivo = delegate.toProcessoArquivo(processoArquivoDTO, existing);
        processoArquivo.setId(delegate.toProcessoArquivoPK(processoArquivoDTO));
        return processoArquivo;
    }

    /**
     * Points each address key back at this pessoa, which the delegate does not set.
     */
    @Override
    public Pessoa toPessoa(PessoaDTO pessoaDTO, Pessoa existing) {
        Pessoa pessoa = delegate.toPessoa(pessoaDTO, existing);
        if (!pessoa.getEnderecos().isEmpty()) {
            pessoa.getEnderecos().forEach(end -> end.getPk().setPessoa(pessoa));
        }
        return pessoa;
    }

    /**
     * Also sets back-references, and defaults sequenciaEndereco when it is missing and at least
     * one address exists.
     */
    @Override
    public Pessoa toPessoa(PessoaDTO pessoaDTO) {
        Pessoa pessoa = delegate.toPessoa(pessoaDTO);
        List<EnderecoPessoa> enderecos = pessoa.getEnderecos();
        enderecos.forEach(end -> end.getPk().setPessoa(pessoa));
        if (pessoa.getSequenciaEndereco() == null && !pessoa.getEnderecos().isEmpty()) {
            // Takes the first address's codigo; for example, a codigo of 3 gives 3, and a null
            // codigo gives 1.
            pessoa.setSequenciaEndereco(Optional.ofNullable(enderecos.get(0).getPk().getCodigo()).orElse(1L));
        }
        return pessoa;
    }

    @Override
    public Unidade toUnidade(UnidadeDTO unidadeDTO) {
        Unidade unidade = delegate.toUnidade(unidadeDTO);
        // The key combines the DTO's id with its entidade, mapped through toEntidade.
        unidade.setId(toUnidadePK(unidadeDTO.getId(), unidadeDTO.getEntidade()));
        return unidade;
    }

    /**
     * For example, id 10 under entidade E gives UnidadePK.of(E, 10).
     */
    @Override
    public UnidadePK toUnidadePK(Long idLong, EntidadeDTO entidadeDto) {
        Entidade entidade = toEntidade(entidadeDto);
        return UnidadePK.of(entidade, idLong);
    }

    @Override
    public Diretoria toDiretoria(DiretoriaDTO diretoriaDTO) {
        Diretoria diretoria = delegate.toDiretoria(diretoriaDTO);
        // Built the same way as the Unidade key: id plus entidade.
        diretoria.setId(toDiretoriaPK(diretoriaDTO.getId(), diretoriaDTO.getEntidade()));
        return diretoria;
    }

    /**
     * For example, id 4 under entidade E gives DiretoriaPK.of(E, 4).
     */
    @Override
    public DiretoriaPK toDiretoriaPK(Long idLong, EntidadeDTO entidadeDto) {
        Entidade entidade = toEntidade(entidadeDto);
        return DiretoriaPK.of(entidade, idLong);
    }

    @Override
    public TipoNotificacao toTipoNotificacao(TipoNotificacaoDTO dto, TipoNotificacao existing) {
        TipoNotificacao tipoNotificacao = delegate.toTipoNotificacao(dto, existing);
        // The key is built from the DTO's entidade and id.
        tipoNotificacao.setId(toTipoNotificacaoPK(dto.getEntidade(), dto.getId()));
        return tipoNotificacao;
    }

    /**
     * Each relation is either mapped from the DTO or set to null, so an absent DTO field clears it
     * on existing. localPai comes straight from the delegate, so its own relations are not
     * adjusted here.
     */
    @Override
    public Local toLocal(LocalDTO dto, Local existing) {
        Local local = delegate.toLocal(dto, existing);
        local.setId(toLocalPK(dto));
        local.setRoteiroAtivo(dto.getRoteiroAtivo());
        if (dto.getDiretoria() != null) {
            local.setDiretoria(toDiretoria(dto.getDiretoria()));
        } else {
            local.setDiretoria(null);
        }
        if (dto.getGerencia() != null) {
            local.setGerencia(toGerencia(dto.getGerencia()));
        } else {
            local.setGerencia(null);
        }
        if (dto.getCoordenadoria() != null) {
            local.setCoordenadoria(toCoordenadoria(dto.getCoordenadoria()));
        } else {
            local.setCoordenadoria(null);
        }
        if (dto.getResponsavel() != null) {
            // The responsavel is mapped into a new UsuarioResponsavel each time, not into the
            // current one.
            local.setResponsavel(toUsuarioResponsavel(dto.getResponsavel(), new UsuarioResponsavel()));
        } else {
            local.setResponsavel(null);
        }
        if (dto.getUnidadeOrcamentaria() != null) {
            local.setUnidadeOrcamentaria(toUnidadeOrcamentaria(dto.getUnidadeOrcamentaria()));
        } else {
            local.setUnidadeOrcamentaria(null);
        }
        if (dto.getLocalPai() != null) {
            local.setLocalPai(delegate.toLocal(dto.getLocalPai()));
        } else {
            local.setLocalPai(null);
        }
        return local;
    }

    /**
     * Collections are rebuilt from the DTO with back-references set. tipoProcesso and
     * modeloImpressao links get the usuario on their keys. Secretarias are mapped into new
     * instances, assuntos are loaded by id, and usuarioLocal entries are recreated with their
     * padrao flag.
     */
    @Override
    public Usuario toUsuario(UsuarioDTO usuarioDTO, Usuario existing) {
        Usuario usuario = delegate.toUsuario(usuarioDTO, existing);
        usuario.getUsuarioTipoProcesso().forEach(end -> end.getId().setUsuario(usuario));
        usuario.getUsuarioModeloImpressao().forEach(end -> end.getId().setUsuario(usuario));

        // Secretarias are built before clearing, then the same collection instance is refilled.
        List<Secretaria> secretarias = usuarioDTO.getSecretarias().stream()
                .map(dto -> toSecretaria(dto, new Secretaria())).collect(Collectors.toList());
        usuario.getSecretarias().clear();
        usuario.getSecretarias().addAll(secretarias);

        List<Assunto> assuntos = usuarioDTO.getAssuntos().stream()
                .map(dto -> (Assunto) assuntoRepository.findOne(dto.getId())).collect(Collectors.toList());
        usuario.getAssuntos().clear();
        usuario.getAssuntos().addAll(assuntos);

        usuario.getUsuarioLocal().clear();
        usuarioDTO.getUsuarioLocal().forEach(usuarioLocal -> {
            Local local = toLocal(usuarioLocal.getLocal());
            UsuarioLocalPK id = new UsuarioLocalPK(usuario, local);
            usuario.getUsuarioLocal().add(new UsuarioLocal(id, usuarioLocal.getPadrao()));
        });
        return usuario;
    }

    /**
     * Entidade links are rebuilt from the DTO, each entidade loaded by id and pointed at this
     * tipoProcesso. With no assuntoPadrao, assuntoFixo is forced to false, so it can be true only
     * when a default assunto is present.
     */
    @Override
    public TipoProcesso toTipoProcesso(TipoProcessoDTO tipoProcessoDTO, TipoProcesso existing) {
        TipoProcesso tipoProcesso = delegate.toTipoProcesso(tipoProcessoDTO, existing);

        tipoProcesso.getTipoProcessoEntidade().clear();
        List<TipoProcessoEntidade> tipoProcessoEntidadeList = tipoProcessoDTO.getTipoProcessoEntidade().stream().map(tp -> {
            TipoProcessoEntidade tipoProcessoEntidade = new TipoProcessoEntidade();
            tipoProcessoEntidade.setEntidade((Entidade) entidadeService.findOne(tp.getEntidade().getId()));
            tipoProcessoEntidade.setTipoProcesso(tipoProcesso);
            return tipoProcessoEntidade;
        }).collect(Collectors.toList());
        tipoProcesso.getTipoProcessoEntidade().addAll(tipoProcessoEntidadeList);

        if (Objects.nonNull(tipoProcessoDTO.getSituacaoPadrao())) {
            tipoProcesso.setSituacaoPadrao(delegate.toSituacao(tipoProcessoDTO.getSituacaoPadrao()));
        } else {
            tipoProcesso.setSituacaoPadrao(null);
        }

        if (Objects.nonNull(tipoProcessoDTO.getAssuntoPadrao())) {
            tipoProcesso.setAssuntoPadrao(delegate.toAssunto(tipoProcessoDTO.getAssuntoPadrao()));
            tipoProcesso.setAssuntoFixo(tipoProcessoDTO.getAssuntoFixo());
        } else {
            tipoProcesso.setAssuntoPadrao(null);
            tipoProcesso.setAssuntoFixo(false);
        }
        return tipoProcesso;
    }

    /**
     * Existing arquivos are saved before clearing and put back unchanged, so the DTO does not
     * alter them here. Documento and entidade links are rebuilt with their referenced rows loaded
     * by id.
     */
    @Override
    public Assunto toAssunto(AssuntoDTO assuntoDTO, Assunto existing) {
        Assunto assunto = delegate.toAssunto(assuntoDTO, existing);
        List<AssuntoArquivo> arquivosAssunto = new ArrayList<>(assunto.getArquivos());

        //Limpa as coleções e sincroniza com o banco antes de recriá-las
        assunto.getAssuntoDocumento().clear();
        assunto.getArquivos().clear();
        assunto.getAssuntoEntidade().clear();

        assunto.setAssuntoPai(delegate.toAssunto(assuntoDTO.getAssuntoPai()));
        // The flush sends the removals to the database before rows with the same composite keys
        // are added again below.
        entityManager.flush();

        assunto.getArquivos().addAll(arquivosAssunto);

        List<AssuntoDocumento> documentos = assuntoDTO.getAssuntoDocumento().stream()
                .map(ad -> {
                    AssuntoDocumentoPK id = new AssuntoDocumentoPK();
                    id.setAssunto(assunto);
                    id.setDocumento((Documento) documentoService.findOne(ad.getDocumento().getId()));
                    AssuntoDocumento assuntoDocumento = new AssuntoDocumento();
                    assuntoDocumento.setId(id);
                    assuntoDocumento.setAutenticado(ad.getAutenticado());
                    assuntoDocumento.setObrigatoriointerno(ad.getObrigatoriointerno());
                    assuntoDocumento.setObrigatorioexterno(ad.getObrigatorioexterno());
                    assuntoDocumento.setQuantcopias(ad.getQuantidadecopias());
                    return assuntoDocumento;
                }).collect(Collectors.toList());
        assunto.getAssuntoDocumento().addAll(documentos);

        List<AssuntoEntidade> assuntoEntidades = assuntoDTO.getAssuntoEntidade().stream()
                .map(ae -> {
                    AssuntoEntidade assuntoEntidade = new AssuntoEntidade();
                    assuntoEntidade.setEntidade((Entidade) entidadeService.findOne(ae.getEntidade().getId()));
                    assuntoEntidade.setAssunto(assunto);
                    return assuntoEntidade;
                }).collect(Collectors.toList());
        assunto.getAssuntoEntidade().addAll(assuntoEntidades);

        return assunto;
    }

    /**
     * Unlike the other mappers, this assigns a new list instead of refilling the current one. Each
     * entry goes through toRoteiroLocal.
     */
    @Override
    public Roteiro toRoteiro(RoteiroDTO roteiroDTO) {
        Roteiro roteiro = delegate.toRoteiro(roteiroDTO);

        List<RoteiroLocal> lstRoteiroLocal = roteiroDTO.getRoteiroLocal().stream()
                .map(this::toRoteiroLocal)
                .collect(Collectors.toList());
        roteiro.setRoteiroLocal(lstRoteiroLocal);
        return roteiro;
    }

    /**
     * A null DTO gives null. The usuario is resolved from usuarioId through a lookup by name, and
     * a null id clears it.
     */
    @Override
    public UsuarioAusencia toUsuarioAusencia(UsuarioAusenciaDTO usuarioAusenciaDTO) {
        if (Objects.isNull(usuarioAusenciaDTO))
            return null;
        UsuarioAusencia usuarioAusencia = delegate.toUsuarioAusencia(usuarioAusenciaDTO);
        if (Objects.nonNull(usuarioAusenciaDTO.getUsuarioId())) {
            usuarioAusencia.setUsuario(usuarioService.findUsuarioByName(usuarioAusenciaDTO.getUsuarioId()));
        } else {
            usuarioAusencia.setUsuario(null);
        }
        return usuarioAusencia;
    }


}
