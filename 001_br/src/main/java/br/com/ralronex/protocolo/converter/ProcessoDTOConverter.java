/*
 * Converts a persisted process entity into its DTO, and a DTO back into a minimal entity. The main
 * to method copies scalar fields one at a time. It hands each nested object or collection to its
 * own converter, created fresh per use, and passes the CPF, CNPJ and user masking flags to the
 * converters that accept them. Private helpers read the parts of the composite ProcessoPK, map
 * lists while keeping a null list as null, order attached files by their ordem value, and build
 * the origin-procedure and external-observer entries. The reverse method, from, rebuilds only the
 * key and the subject.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoAndamento;
import br.com.ralronex.protocolo.domain.ProcessoAnexo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoInteressado;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoSimpleDTO;
import br.com.ralronex.protocolo.dto.ProcessoAnexoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.ProcessoObservadorExternoDTO;
import br.com.ralronex.protocolo.dto.ProcessoReferenciaDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoSimpleDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.service.util.ProcessoReferenciaDTOBuilder;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no fields, so one instance can serve any number of calls. Every nested converter is
 * instantiated at the point of use rather than shared.
 */
@Slf4j
public class ProcessoDTOConverter {

    /**
     * Passes Boolean.TRUE as permiteAcesso, so a DTO built through this overload always reports
     * that the logged-in user has access.
     */
    public ProcessoDTO to(Processo entity, Boolean isMaskCpf, Boolean isMaskCnpj, Boolean isMaskUser, Boolean isOrdemCrescenteAnexo, Boolean isOrdemDecrescenteApenasCampoCalculado) {
        return to(entity, isMaskCpf, isMaskCnpj, isMaskUser, Boolean.TRUE, isOrdemCrescenteAnexo, isOrdemDecrescenteApenasCampoCalculado);
    }

    /**
     * Returns null for a null entity. Otherwise the entity's key must be non-null, because it is
     * read for the opening debug message and again for the DTO id. Each field is preceded by a
     * debug line naming it, so in a debug log the last label printed before an exception marks the
     * field whose conversion failed.
     */
    public ProcessoDTO to(Processo entity, Boolean isMaskCpf, Boolean isMaskCnpj, Boolean isMaskUser, Boolean permiteAcesso, Boolean isOrdemCrescenteAnexo, Boolean isOrdemDecrescenteApenasCampoCalculado) {
        if (entity == null) {
            return null;
        }
        // The key argument is evaluated before debug is called, even when debug logging is
        // disabled, so a null key fails here in every configuration.
        log.debug("=======================Inicio converter processo:{}=======================", entity.getId().getKey());
        ProcessoDTO processoDTO = new ProcessoDTO();
        log.debug("Responsavel tramite");
        // The entity itself is passed along so the user helper can decide whether this user may
        // alter all processes in the context of this particular process.
        processoDTO.setUsuarioResponsavelTramite(usuarioToUsuarioPermissaoLocalDTO(entity.getUsuarioResponsavelTramite(), entity, isMaskUser));
        log.debug("funcao");
        processoDTO.setFuncao(entity.getFuncao());
        log.debug("tipo");
        // The tipo, ano, numero and entidade values come from null-checking helpers, which return
        // null instead of throwing when the key part is absent.
        processoDTO.setTipo(new TipoProcessoSimpleDTOConverter().to(processoIdTipo(entity)));
        log.debug("ano");
        processoDTO.setAno(processoIdAno(entity));
        log.debug("numero");
        processoDTO.setNumero(processoIdNumero(entity));
        log.debug("endereco");
        processoDTO.setEndereco(entity.getEndereco());
        log.debug("Lote");
        processoDTO.setLote(entity.getData());
        log.debug("Bairro");
        processoDTO.setBairroAux(entity.getBairroAux());
        log.debug("Entidade");
        processoDTO.setEntidade(new EntidadeDTOConverter().to(processoIdEntidade(entity)));
        log.debug("NumeroEndereco");
        processoDTO.setNumeroEndereco(entity.getNumeroEndereco());
        log.debug("Uf");
        processoDTO.setUf(entity.getUf());
        log.debug("CidadeAux");
        processoDTO.setCidadeAux(entity.getCidadeAux());
        log.debug("Senha");
        processoDTO.setSenhaInternet(entity.getSenhaInternet());
        log.debug("Pessoa");
        // Only the CPF and CNPJ masking flags reach the person converter; user masking does not
        // apply to the person.
        processoDTO.setPessoa(new PessoaDTOConverter().to(entity.getPessoa(), isMaskCpf, isMaskCnpj));
        log.debug("DataProcesso");
        processoDTO.setDataProcesso(entity.getDataProcesso());
        log.debug("Situacao");
        processoDTO.setSituacao(new SituacaoDTOConverter().to(entity.getSituacao()));
        log.debug("Assunto");
        processoDTO.setAssunto(new AssuntoDTOConverter().to(entity.getAssunto()));
        log.debug("Complemento");
        processoDTO.setComplementoAssunto(entity.getComplementoAssunto());
        log.debug("Email");
        processoDTO.setEmail(entity.getEmail());
        log.debug("Celular");
        processoDTO.setCelular(entity.getCelular());
        log.debug("LocalOrigem");
        processoDTO.setLocalOrigem(new LocalDTOConverter().to(entity.getLocalOrigem()));
        log.debug("Unidade");
        processoDTO.setUnidade(new UnidadeDTOConverter().to(entity.getUnidade()));
        log.debug("LocalDestino");
        processoDTO.setLocalDestino(new LocalDTOConverter().to(entity.getLocalDestino()));
        log.debug("LocalAtual");
        processoDTO.setLocalAtual(new LocalDTOConverter().to(entity.getLocalAtual()));
        log.debug("Digitacao");
        processoDTO.setDigitacao(entity.getDigitacao());
        log.debug("UsuarioRegistro");
        processoDTO.setUsuarioRegistro(entity.getUsuarioRegistro());
        log.debug("Solicitacao");
        processoDTO.setSolicitacaoJson(entity.getSolicitacaoJson());
        log.debug("Zona");
        processoDTO.setZona(entity.getZona());
        log.debug("Quadra");
        processoDTO.setQuadra(entity.getQuadra());
        log.debug("Cadastro");
        processoDTO.setCadastro(entity.getCadastro());
        log.debug("Sigiloso");
        processoDTO.setSigiloso(entity.getSigiloso());
        log.debug("Urgente");
        processoDTO.setUrgente(entity.getUrgente());
        log.debug("DataRegistro");
        processoDTO.setDataRegistro(entity.getDataRegistro());
        log.debug("Tramites");
        // Nested lists go through private helpers that keep element order, return null for a null
        // list and return an empty list for an empty one.
        processoDTO.setTramites(tramiteListToTramiteDTOList(entity.getTramites()));
        log.debug("Anexos");
        processoDTO.setProcessosAnexos(processoAnexoListToProcessoAnexoDTOList(entity.getProcessosAnexos()));
        log.debug("Arquivos");
        // Only the file list receives the two ordering flags; the helper sorts the converted files
        // by their ordem value.
        processoDTO.setArquivos(processoArquivoListToProcessoArquivoDTOList(entity.getArquivos(), isMaskCpf, isMaskCnpj, isMaskUser, isOrdemCrescenteAnexo, isOrdemDecrescenteApenasCampoCalculado));
        log.debug("Interessados");
        processoDTO.setInteressados(processoInteressadoListToProcessoInteressadoDTOList(entity.getInteressados(), isMaskCpf, isMaskCnpj));
        log.debug("Observacao");
        processoDTO.setObservacao(entity.getObservacao());
        log.debug("Referencia");
        processoDTO.setProcessoReferencia(entity.getProcessoReferencia());
        log.debug("Externo");
        processoDTO.setExterno(entity.getExterno());
        log.debug("Paralisado");
        processoDTO.setParalisado(entity.getParalisado());
        log.debug("GrauSigilo");
        processoDTO.setGrauSigilo(new GrauSigiloDTOConverter().to(entity.getGrauSigilo()));
        log.debug("uuid");
        processoDTO.setUuid(entity.getUuid());
        log.debug("CEP");
        processoDTO.setCep(entity.getCep());
        log.debug("Complemento");
        processoDTO.setComplemento(entity.getComplemento());
        log.debug("IdProcessoTaxa");
        processoDTO.setIdProcessoTaxa(entity.getIdProcessoTaxa());
        log.debug("BoletoPago");
        processoDTO.setBoletoPago(entity.getBoletoPago());
        log.debug("ProcessoValidado");
        processoDTO.setProcessoAvaliado(entity.getProcessoAvaliado());
        log.debug("Ouvidoria");
        processoDTO.setOuvidoria(entity.getOuvidoria());
        log.debug("Ouvidoria Anonima");
        processoDTO.setOuvidoriaAnonima(entity.getOuvidoriaAnonima());
        log.debug("E-Sic Físico");
        processoDTO.setEsicFisico(entity.getEsicFisico());
        log.debug("UltimaAtualizacao");
        processoDTO.setUltimaAtualizacao(entity.getUltimaAtualizacao());
        log.debug("Escolaridade");
        processoDTO.setEscolaridade(new EscolaridadeDTOConverter().to(entity.getEscolaridade()));
        log.debug(" ProcessoVencido");
        processoDTO.setProcessoVencido(entity.getProcessoVencido());
        log.debug("Fechado");
        processoDTO.setFechado(entity.getFechado());
        log.debug("Sexo");
        processoDTO.setSexo(entity.getSexo());
        log.debug("NumeroAntigo");
        processoDTO.setNumeroAntigo(entity.getNumeroAntigo());
        log.debug("UsuarioLogado");
        // The value copied here is replaced further down by the permiteAcesso argument, so the
        // returned DTO carries the argument, not the entity's flag.
        processoDTO.setPermiteAcessoUsuarioLogado(entity.getPermiteAcessoUsuarioLogado());
        log.debug("Prioridade");
        processoDTO.setPrioridade(entity.getPrioridade());
        log.debug("Nota");
        processoDTO.setNota(entity.getNota());
        log.debug("Nota observacao");
        processoDTO.setNotaObservacao(entity.getNotaObservacao());
        log.debug("PrevisaoConclusao");
        processoDTO.setPrevisaoConclusao(entity.getPrevisaoConclusao());
        log.debug("Andamentos");
        processoDTO.setAndamentos(processoAndamentoListToProcessoAndamentoDTOList(entity.getAndamentos(), isMaskUser));
        log.debug("ProcessoFisico");
        processoDTO.setProcessoFisico(entity.getProcessoFisico());
        log.debug("Tramita Entre Entidades");
        processoDTO.setTramitaEntreEntidades(entity.getTramitaEntreEntidades());
        log.debug("Classificacao");
        processoDTO.setPrazoDesclassificacao(entity.getPrazoDesclassificacao());
        log.debug("Fundamento Legal");
        processoDTO.setFundamentacaoLegal(entity.getFundamentacaoLegal());
        log.debug("RequerimentoTributos");
        processoDTO.setRequerimentoTributos(entity.getRequerimentoTributos());
        log.debug("ProcessoMP");
        // This converter is called statically and receives the whole entity rather than a single
        // field.
        processoDTO.setProcessoMp(DadosProcessoMPDTOConverter.to(entity));
        log.debug("Observadores");
        // Appends to the list the new DTO already holds instead of setting a new one. The entity's
        // observer list must be non-null, or the stream call throws.
        processoDTO.getObservadores().addAll(entity.getObservadores().stream().map(obs -> new ProcessoObservadorDTOConverter().to(obs)).collect(Collectors.toList()));
        log.debug("Procedimento Origem");
        // Depending on the reference string, this sets null, an empty DTO or a DTO filled from the
        // referenced process.
        processoDTO.setProcedimentoOrigem(buildProcedimentoOrigem(entity));
        log.debug("Observadores externos");
        processoDTO.getObservadoresExternos().addAll(buildObservadorExterno(entity));
        log.debug("UsuarioAlteracao");
        processoDTO.setUsuarioAlteracao(entity.getUsuarioAlteracao());
        log.debug("Tipo ouvidoria");
        processoDTO.setTipoOuvidoria(entity.getTipoOuvidoria());
        log.debug("PermiteAcessoUsuarioLogado");
        // Runs after the entity's own flag was copied, so this argument is the final value.
        processoDTO.setPermiteAcessoUsuarioLogado(permiteAcesso);
        log.debug("Roteiro");
        processoDTO.setRoteiro(entity.getRoteiro());
        log.debug("Fila Integeracao");
        // Copied only when the entity reports a queue entry; otherwise the DTO keeps whatever
        // default it was created with.
        if (entity.hasFilaIntegracaoAssinatura()) {
            processoDTO.setFilaIntegracaoAssinatura(entity.getFilaIntegracaoAssinatura());
        }
        log.debug("idkey");
        processoDTO.setId(entity.getId().getKey());
        log.debug("bloqueioAnexoExterno");
        processoDTO.setBloqueioAnexoExterno(entity.getBloqueioAnexoExterno());
        log.debug("Denunciado");
        processoDTO.setDenunciado(entity.getDenunciado());
        log.debug("FIM CONVERTER");
        processoDTO.setTipoOrigemProtocolo(new TipoOrigemProtocoloDTOConverter().to(entity.getTipoOrigemProtocolo()));

        return processoDTO;
    }

    /**
     * Builds a skeleton entity holding only the composite key (entidade, tipo, numero and ano) and
     * the assunto. Every other DTO field is ignored, so the result identifies a process but does
     * not carry its data.
     */
    public Processo from(ProcessoDTO dto) {
        if (dto == null) {
            return null;
        }

        ProcessoPK processoPK = ProcessoPK.of(
                new EntidadeDTOConverter().from(dto.getEntidade()),
                new TipoProcessoSimpleDTOConverter().from(dto.getTipo()),
                dto.getNumero(),
                dto.getAno());

        Processo processo = Processo.of(processoPK);
        processo.setAssunto(new AssuntoDTOConverter().from(dto.getAssunto()));
        return processo;
    }

    /**
     * Protected so a subclass can change how progress entries are mapped. Each entry goes through
     * the simple form with the user masking flag, and element order is kept.
     */
    protected List<ProcessoAndamentoSimpleDTO> processoAndamentoListToProcessoAndamentoDTOList(List<ProcessoAndamento> list, Boolean isMaskUser) {
        if (list == null) {
            return null;
        }

        List<ProcessoAndamentoSimpleDTO> resultList = new ArrayList<ProcessoAndamentoSimpleDTO>(list.size());
        for (ProcessoAndamento processoAndamento : list) {
            resultList.add(new ProcessoAndamentoDTOConverter().toSimple(processoAndamento, isMaskUser));
        }

        return resultList;
    }

    /**
     * Builds the responsible-user DTO with both the raw login and a display login, plus the name,
     * active flag and per-process permission.
     */
    private UsuarioPermissaoLocalDTO usuarioToUsuarioPermissaoLocalDTO(Usuario usuario, Processo processo, Boolean isMaskUser) {
        if (usuario == null) {
            return null;
        }

        UsuarioPermissaoLocalDTO.UsuarioPermissaoLocalDTOBuilder usuarioPermissaoLocalDTO = UsuarioPermissaoLocalDTO.builder();
        // The login is masked only when isMaskUser is true and the login equals the user's CPF.
        // For example, with masking on and a login equal to the CPF, the mask helper's output is
        // shown; a login that differs from the CPF is shown unchanged. isMaskUser is unboxed, so
        // it must be non-null. The login must be non-null only when masking is on, because &&
        // skips the comparison otherwise.
        String idMask = isMaskUser && usuario.getId_2().equals(usuario.getCpf()) ? CpfCnpjAdmUtils.getMaskCnpjCpf(usuario.getId_2()) : usuario.getId_2();
        usuarioPermissaoLocalDTO.loginUsuario(usuario.getId_2());
        usuarioPermissaoLocalDTO.loginUsuarioMask(idMask);
        usuarioPermissaoLocalDTO.nomeUsuario(usuario.getNome());
        usuarioPermissaoLocalDTO.ativo(usuario.getAtivo());
        // The permission depends on both the user and the process, which is why the process
        // travels into this helper.
        usuarioPermissaoLocalDTO.alteraTodosProc(UsuarioUtils.isAlteraTodosProc(usuario, processo));

        return usuarioPermissaoLocalDTO.build();
    }

    /**
     * This helper and the three below it each return null when either the process or its key is
     * null. Otherwise each returns the matching part of ProcessoPK.
     */
    private Long processoIdNumero(Processo processo) {
        if (processo == null) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if (id == null) {
            return null;
        }
        return id.getNumero();
    }

    private TipoProcesso processoIdTipo(Processo processo) {
        if (processo == null) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if (id == null) {
            return null;
        }
        return id.getTipo();
    }

    private Long processoIdAno(Processo processo) {
        if (processo == null) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if (id == null) {
            return null;
        }
        return id.getAno();
    }

    private Entidade processoIdEntidade(Processo processo) {
        if (processo == null) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if (id == null) {
            return null;
        }
        return id.getEntidade();
    }

    /**
     * Each procedure step gets a fresh converter, and the output list is presized to the input
     * size.
     */
    private List<TramiteDTO> tramiteListToTramiteDTOList(List<Tramite> list) {
        if (list == null) {
            return null;
        }

        List<TramiteDTO> resultList = new ArrayList<TramiteDTO>(list.size());
        for (Tramite tramite : list) {
            resultList.add(new TramiteDTOConverter().to(tramite));
        }

        return resultList;
    }

    private List<ProcessoAnexoDTO> processoAnexoListToProcessoAnexoDTOList(List<ProcessoAnexo> list) {
        if (list == null) {
            return null;
        }

        List<ProcessoAnexoDTO> resultList = new ArrayList<ProcessoAnexoDTO>(list.size());
        for (ProcessoAnexo processoAnexo : list) {
            resultList.add(new ProcessoAnexoDTOConverter().to(processoAnexo));
        }

        return resultList;
    }

    private List<ProcessoArquivoDTO> processoArquivoListToProcessoArquivoDTOList(List<ProcessoArquivo> list, Boolean isMaskCpf,
                                                                                 Boolean isMaskCNPJ, Boolean isMaskUser, Boolean isOrdemCrescenteAnexo, Boolean isOrdemDecrescenteApenasCampoCalculado) {
        if (list == null) {
            return null;
        }

        // The files are converted with their masking flags before sorting, because the sort key is
        // read from the resulting DTOs.
        List<ProcessoArquivoDTO> resultList = new ArrayList<ProcessoArquivoDTO>(list.size());
        for (ProcessoArquivo processoArquivo : list) {
            resultList.add(new ProcessoArquivoDTOConverter().to(processoArquivo, isMaskCpf, isMaskCNPJ, isMaskUser));
        }

        // Ascending by ordem when either flag is set, otherwise descending
        if (Boolean.TRUE.equals(isOrdemCrescenteAnexo) || Boolean.TRUE.equals(isOrdemDecrescenteApenasCampoCalculado)) {
            // For example, ordem values 3, 1, 2 come out as 1, 2, 3 here and as 3, 2, 1 in the
            // else branch. A null flag counts as false. List.sort is stable, so files with equal
            // ordem keep their relative order in either direction. A null ordem makes the
            // natural-order comparator throw.
            resultList.sort(Comparator.comparing(ProcessoArquivoDTO::getOrdem));
        } else {
            resultList.sort(Comparator.comparing(ProcessoArquivoDTO::getOrdem).reversed());
        }

        return resultList;
    }

    /**
     * Interested parties receive the CPF and CNPJ masking flags but not user masking. Order is
     * kept, and null in gives null out.
     */
    private List<ProcessoInteressadoDTO> processoInteressadoListToProcessoInteressadoDTOList(
            List<ProcessoInteressado> list,
            Boolean isMaskCpf,
            Boolean isMaskCNPJ) {

        if (list == null) {
            return null;
        }

        List<ProcessoInteressadoDTO> resultList = new ArrayList<ProcessoInteressadoDTO>(list.size());
        for (ProcessoInteressado processoInteressado : list) {
            resultList.add(new ProcessoInteressadoDTOConverter().to(processoInteressado, isMaskCpf, isMaskCNPJ));
        }

        return resultList;
    }

    /**
     * Returns an empty ProcessoDTO when the reference string is blank. Returns null when the
     * reference builder produces nothing. Otherwise returns a DTO carrying only the referenced
     * process's tipo, ano, numero and entidade.
     */
    private ProcessoDTO buildProcedimentoOrigem(Processo processo) {
        ProcessoDTO processoDTO = new ProcessoDTO();
        if (StringUtils.isNotBlank(processo.getProcessoReferencia())) {
            ProcessoReferenciaDTO refDTO = ProcessoReferenciaDTOBuilder.buildProcessoReferenciaDTO(processo);
            if (Objects.isNull(refDTO)) {
                return null;
            }

            // The raw reference values are wrapped with the simple DTO factories instead of the
            // full converters, so no other nested data is loaded for the referenced process.
            processoDTO.setTipo(TipoProcessoSimpleDTO.of(refDTO.getTipo()));
            processoDTO.setAno(refDTO.getAno());
            processoDTO.setNumero(refDTO.getNumero());
            processoDTO.setEntidade(EntidadeDTO.of(refDTO.getEntidade()));
        }

        return processoDTO;
    }

    /**
     * Maps every external observer with a fresh converter. The entity's list must be non-null, and
     * the caller appends the result to the DTO's existing list.
     */
    private List<ProcessoObservadorExternoDTO> buildObservadorExterno(Processo processo) {
        return processo.getObservadoresExternos()
                .stream()
                .map(obs -> new ProcessoObservadorExternoDTOConverter().to(obs))
                .collect(Collectors.toList());
    }
}
