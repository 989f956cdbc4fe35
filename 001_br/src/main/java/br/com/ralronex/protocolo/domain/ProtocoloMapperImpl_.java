/*
 * Converts the protocol domain entities to their DTOs and back, as a Spring component registered
 * under the qualifier delegate. Methods that take only a source build a new target. Two-argument
 * methods write into a target the caller supplies and return that same target. Single-source
 * methods return null for a null source and leave any target untouched; the multi-part key
 * builders return null only when every part is null. Composite keys are flattened into DTO fields
 * by private readers that return null at the first missing link, and are rebuilt by the toXxxPK
 * methods. Collection fields pass through protected list and set converters that call the
 * single-item methods one element at a time, while in-place updates such as toProcesso, toTramite,
 * toAssunto and toTipoProcesso edit child objects or refill owned collections on the target.
 */
package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.dto.BairroDTO;
import br.com.ralronex.protocolo.dto.CidadeDTO;
import br.com.ralronex.protocolo.dto.EntidadeAutoCompleteDTO;
import br.com.ralronex.protocolo.dto.LocalDTO;
import br.com.ralronex.protocolo.dto.LogradouroDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssinaturaConfigDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoFavoritoDTO;
import br.com.ralronex.protocolo.dto.SeletorDTO;
import br.com.ralronex.protocolo.dto.TipoLogradouroDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.dto.AssuntoArquivoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDocumentoDTO;
import br.com.ralronex.protocolo.dto.AssuntoEntidadeDTO;
import br.com.ralronex.protocolo.dto.AssuntoPesquisaDTO;
import br.com.ralronex.protocolo.dto.AuditInfoDTO;
import br.com.ralronex.protocolo.dto.CaixaDTO;
import br.com.ralronex.protocolo.dto.CoordenadoriaDTO;
import br.com.ralronex.protocolo.dto.DiretoriaDTO;
import br.com.ralronex.protocolo.dto.DocumentoDTO;
import br.com.ralronex.protocolo.dto.EnderecoPessoaDTO;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.EscolaridadeDTO;
import br.com.ralronex.protocolo.dto.ExercicioDTO;
import br.com.ralronex.protocolo.dto.GerenciaDTO;
import br.com.ralronex.protocolo.dto.GrauSigiloDTO;
import br.com.ralronex.protocolo.dto.ModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.ModuloDTO;
import br.com.ralronex.protocolo.dto.ObservadorDTO;
import br.com.ralronex.protocolo.dto.ParametroDTO;
import br.com.ralronex.protocolo.dto.ParametroGrupoDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoAlteracaoRequerenteDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoSimpleDTO;
import br.com.ralronex.protocolo.dto.ProcessoAnexoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoAssinaturaDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.ProcessoPKDTO;
import br.com.ralronex.protocolo.dto.RoteiroDTO;
import br.com.ralronex.protocolo.dto.RoteiroLocalDTO;
import br.com.ralronex.protocolo.dto.SecretariaDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TipoAndamentoDTO;
import br.com.ralronex.protocolo.dto.TipoAusenciaDTO;
import br.com.ralronex.protocolo.dto.TipoNotificacaoDTO;
import br.com.ralronex.protocolo.dto.TipoOrigemProtocoloDTO;
import br.com.ralronex.protocolo.dto.TipoParticipanteDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoEntidadeDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoSimpleDTO;
import br.com.ralronex.protocolo.dto.UnidadeDTO;
import br.com.ralronex.protocolo.dto.UnidadeFederacaoDTO;
import br.com.ralronex.protocolo.dto.UnidadeOrcamentariaDTO;
import br.com.ralronex.protocolo.dto.UserInfoDTO;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;
import br.com.ralronex.protocolo.dto.UsuarioDTO;
import br.com.ralronex.protocolo.dto.UsuarioEntidadeDTO;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioResponsavelDTO;
import br.com.ralronex.protocolo.dto.UsuarioSimpleDTO;
import br.com.ralronex.protocolo.dto.UsuarioTipoProcessoDTO;
import br.com.ralronex.protocolo.dto.mp.DadosProcessoMPDTO;
import br.com.ralronex.protocolo.enums.ParametroSistemaEnum;
import br.com.ralronex.protocolo.enums.TipoAndamentoEnum;
import br.com.ralronex.protocolo.enums.TipoGrauSigiloEnum;
import br.com.ralronex.protocolo.enums.TipoModeloImpressaoEnum;
import br.com.ralronex.protocolo.mp.domain.DadosProcessoMP;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no fields of its own, so one instance can be shared by every caller without setup. The
 * qualifier delegate lets an injection point that asks for that name receive this class rather
 * than another ProtocoloMapper bean.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

    /**
     * Copies the editable fields of processoDTO onto processo and returns the same object;
     * processo must be non-null whenever the DTO is. The key, pessoa, situacao, assunto, the three
     * locais, tramites, arquivos, interessados, anexos, boletoPago and dataRegistro are never
     * written here, so they keep what the entity already had. unidade, grauSigilo, escolaridade
     * and processoMp are replaced by new objects from their converters rather than edited in
     * place.
     */
    @Override
    public Processo toProcesso(ProcessoDTO processoDTO, Processo processo) {
        if ( processoDTO == null ) {
            return null;
        }

        processo.setFuncao( processoDTO.getFuncao() );
        // The DTO calls this value lote and the entity calls it data; toProcessoDTO performs the
        // reverse pairing, so a round trip keeps the value.
        processo.setData( processoDTO.getLote() );
        processo.setSenhaInternet( processoDTO.getSenhaInternet() );
        processo.setUnidade( toUnidade( processoDTO.getUnidade() ) );
        processo.setDataProcesso( processoDTO.getDataProcesso() );
        processo.setComplementoAssunto( processoDTO.getComplementoAssunto() );
        processo.setDigitacao( processoDTO.getDigitacao() );
        processo.setNumeroAntigo( processoDTO.getNumeroAntigo() );
        processo.setUsuarioRegistro( processoDTO.getUsuarioRegistro() );
        processo.setObservacao( processoDTO.getObservacao() );
        processo.setZona( processoDTO.getZona() );
        processo.setQuadra( processoDTO.getQuadra() );
        processo.setCadastro( processoDTO.getCadastro() );
        processo.setProcessoReferencia( processoDTO.getProcessoReferencia() );
        processo.setSigiloso( processoDTO.getSigiloso() );
        processo.setGrauSigilo( toGrauSigilo( processoDTO.getGrauSigilo() ) );
        processo.setExterno( processoDTO.getExterno() );
        processo.setUuid( processoDTO.getUuid() );
        processo.setIdProcessoTaxa( processoDTO.getIdProcessoTaxa() );
        processo.setCidadeAux( processoDTO.getCidadeAux() );
        processo.setUf( processoDTO.getUf() );
        processo.setCep( processoDTO.getCep() );
        processo.setEndereco( processoDTO.getEndereco() );
        processo.setNumeroEndereco( processoDTO.getNumeroEndereco() );
        processo.setComplemento( processoDTO.getComplemento() );
        processo.setBairroAux( processoDTO.getBairroAux() );
        processo.setProcessoAvaliado( processoDTO.getProcessoAvaliado() );
        processo.setOuvidoria( processoDTO.getOuvidoria() );
        processo.setOuvidoriaAnonima( processoDTO.getOuvidoriaAnonima() );
        processo.setUltimaAtualizacao( processoDTO.getUltimaAtualizacao() );
        processo.setEmail( processoDTO.getEmail() );
        processo.setCelular( processoDTO.getCelular() );
        processo.setParalisado( processoDTO.getParalisado() );
        processo.setPermiteAcessoUsuarioLogado( processoDTO.isPermiteAcessoUsuarioLogado() );
        processo.setEscolaridade( toEscolaridade( processoDTO.getEscolaridade() ) );
        processo.setSexo( processoDTO.getSexo() );
        processo.setPrioridade( processoDTO.getPrioridade() );
        processo.setNota( processoDTO.getNota() );
        processo.setNotaObservacao( processoDTO.getNotaObservacao() );
        processo.setPrevisaoConclusao( processoDTO.getPrevisaoConclusao() );
        processo.setFechado( processoDTO.getFechado() );
        // When the entity already holds an andamentos list, that same instance is emptied and
        // refilled, so anything holding a reference to it sees the new content. In that branch a
        // null DTO list sets the field to null rather than emptying it. Example: three DTO
        // andamentos against an existing list of five leave that list with three new
        // ProcessoAndamento objects, each linked to a new Processo built only from the key fields
        // of its DTO.
        if ( processo.getAndamentos() != null ) {
            List<ProcessoAndamento> list = processoAndamentoSimpleDTOListToProcessoAndamentoList(
                    processoDTO.getAndamentos() );
            if ( list != null ) {
                processo.getAndamentos().clear();
                processo.getAndamentos().addAll( list );
            }
            else {
                processo.setAndamentos( null );
            }
        }
        else {
            // With no list on the entity yet, a null DTO list leaves the field null and a non-null
            // one is installed as the new ArrayList built by the converter.
            List<ProcessoAndamento> list = processoAndamentoSimpleDTOListToProcessoAndamentoList(
                    processoDTO.getAndamentos() );
            if ( list != null ) {
                processo.setAndamentos( list );
            }
        }
        // These flags and texts are copied even when null, so a DTO that omits one clears it on
        // the entity.
        processo.setProcessoFisico( processoDTO.getProcessoFisico() );
        processo.setTramitaEntreEntidades( processoDTO.getTramitaEntreEntidades() );
        processo.setFilaIntegracaoAssinatura( processoDTO.getFilaIntegracaoAssinatura() );
        processo.setPrazoDesclassificacao( processoDTO.getPrazoDesclassificacao() );
        processo.setFundamentacaoLegal( processoDTO.getFundamentacaoLegal() );
        processo.setRequerimentoTributos( processoDTO.getRequerimentoTributos() );
        processo.setTipoOuvidoria( processoDTO.getTipoOuvidoria() );
        // processoMp is always a new DadosProcessoMP, whose distribuicao is a new Usuario that
        // carries only login, nome and ativo.
        processo.setProcessoMp( toDadosProcessoMP( processoDTO.getProcessoMp() ) );
        processo.setUsuarioAlteracao( processoDTO.getUsuarioAlteracao() );
        processo.setSolicitacaoJson( processoDTO.getSolicitacaoJson() );
        processo.setNumeroJaExistente( processoDTO.getNumeroJaExistente() );
        processo.setRoteiro( processoDTO.getRoteiro() );
        processo.setBloqueioAnexoExterno( processoDTO.getBloqueioAnexoExterno() );
        processo.setDenunciado( processoDTO.getDenunciado() );
        // tipoOrigemProtocolo is edited in place: an existing instance keeps its identity and only
        // id, descricao and tipo are overwritten, a new one is created when the entity had none,
        // and a null in the DTO clears the reference. The audit of an existing instance is not
        // touched on this path.
        if ( processoDTO.getTipoOrigemProtocolo() != null ) {
            if ( processo.getTipoOrigemProtocolo() == null ) {
                processo.setTipoOrigemProtocolo( new TipoOrigemProtocolo() );
            }
            tipoOrigemProtocoloDTOToTipoOrigemProtocolo( processoDTO.getTipoOrigemProtocolo(), processo.getTipoOrigemProtocolo() );
        }
        else {
            processo.setTipoOrigemProtocolo( null );
        }
        processo.setUrgente( processoDTO.getUrgente() );
        processo.setEsicFisico( processoDTO.getEsicFisico() );

        return processo;
    }

    /**
     * Writes only entidade, parecerArquivamento and id. The entity keeps entidade as a bare id,
     * read from the DTO's entidade through dtoEntidadeId, so a DTO whose entidade is missing or
     * has a null id sets it to null. assunto, situacao, pessoa, the locais, tipoProcesso and
     * tipoIntegracao stay as they are on the target.
     */
    @Override
    public ProcessoAssinaturaConfig toProcessoAssinaturaConfig(ProcessoAssinaturaConfigDTO processoAssinaturaConfigDTO, ProcessoAssinaturaConfig processoAssinaturaConfig) {
        if ( processoAssinaturaConfigDTO == null ) {
            return null;
        }

        processoAssinaturaConfig.setEntidade( dtoEntidadeId( processoAssinaturaConfigDTO ) );
        processoAssinaturaConfig.setParecerArquivamento( processoAssinaturaConfigDTO.getParecerArquivamento() );
        processoAssinaturaConfig.setId( processoAssinaturaConfigDTO.getId() );

        return processoAssinaturaConfig;
    }

    /**
     * Builds a full ProcessoDTO. The composite key is spread into tipo, ano, numero and entidade
     * by the null-safe readers, and every nested entity and list is converted, so the whole graph
     * reachable from processo is walked once: tramites, arquivos with their assinaturas,
     * interessados, anexos and andamentos.
     */
    @Override
    public ProcessoDTO toProcessoDTO(Processo processo) {
        if ( processo == null ) {
            return null;
        }

        ProcessoDTO processoDTO = new ProcessoDTO();

        // The responsible user is reduced to nomeUsuario, loginUsuario and ativo through the
        // builder of UsuarioPermissaoLocalDTO.
        processoDTO.setUsuarioResponsavelTramite( usuarioToUsuarioPermissaoLocalDTO( processo.getUsuarioResponsavelTramite() ) );
        processoDTO.setFuncao( processo.getFuncao() );
        // tipo goes through the simple converter, so only id, descricao, tipoProcessoMp and
        // sigiloso of the process type reach the DTO.
        processoDTO.setTipo( toTipoProcessoSimpleDTO( processoIdTipo( processo ) ) );
        processoDTO.setAno( processoIdAno( processo ) );
        processoDTO.setNumero( processoIdNumero( processo ) );
        processoDTO.setEndereco( processo.getEndereco() );
        processoDTO.setLote( processo.getData() );
        processoDTO.setProcessoMp( toDadosProcessoMPDTO( processo.getProcessoMp() ) );
        processoDTO.setBairroAux( processo.getBairroAux() );
        processoDTO.setFundamentacaoLegal( processo.getFundamentacaoLegal() );
        processoDTO.setPrazoDesclassificacao( processo.getPrazoDesclassificacao() );
        processoDTO.setEntidade( toEntidadeDTO( processoIdEntidade( processo ) ) );
        processoDTO.setNumeroEndereco( processo.getNumeroEndereco() );
        processoDTO.setUf( processo.getUf() );
        processoDTO.setCidadeAux( processo.getCidadeAux() );
        processoDTO.setSenhaInternet( processo.getSenhaInternet() );
        // pessoa brings its contact fields, its enderecoPrincipal and its full address list, each
        // address with new city and bairro DTOs.
        processoDTO.setPessoa( toPessoaDTO( processo.getPessoa() ) );
        processoDTO.setDataProcesso( processo.getDataProcesso() );
        processoDTO.setSituacao( toSituacaoDTO( processo.getSituacao() ) );
        processoDTO.setAssunto( toAssuntoDTO( processo.getAssunto() ) );
        processoDTO.setComplementoAssunto( processo.getComplementoAssunto() );
        processoDTO.setEmail( processo.getEmail() );
        processoDTO.setCelular( processo.getCelular() );
        // Each of the three locais is converted with toLocalDTO, which follows localPai upward, so
        // a deep hierarchy is copied once per local.
        processoDTO.setLocalOrigem( toLocalDTO( processo.getLocalOrigem() ) );
        processoDTO.setUnidade( toUnidadeDTO( processo.getUnidade() ) );
        processoDTO.setLocalDestino( toLocalDTO( processo.getLocalDestino() ) );
        processoDTO.setLocalAtual( toLocalDTO( processo.getLocalAtual() ) );
        processoDTO.setDigitacao( processo.getDigitacao() );
        processoDTO.setUsuarioRegistro( processo.getUsuarioRegistro() );
        processoDTO.setUsuarioAlteracao( processo.getUsuarioAlteracao() );
        processoDTO.setSolicitacaoJson( processo.getSolicitacaoJson() );
        processoDTO.setZona( processo.getZona() );
        processoDTO.setQuadra( processo.getQuadra() );
        processoDTO.setCadastro( processo.getCadastro() );
        processoDTO.setSigiloso( processo.getSigiloso() );
        processoDTO.setUrgente( processo.getUrgente() );
        processoDTO.setDataRegistro( processo.getDataRegistro() );
        processoDTO.setTramites( tramiteListToTramiteDTOList( processo.getTramites() ) );
        processoDTO.setProcessosAnexos( processoAnexoListToProcessoAnexoDTOList( processo.getProcessosAnexos() ) );
        processoDTO.setArquivos( processoArquivoListToProcessoArquivoDTOList( processo.getArquivos() ) );
        processoDTO.setInteressados( processoInteressadoListToProcessoInteressadoDTOList( processo.getInteressados() ) );
        processoDTO.setObservacao( processo.getObservacao() );
        processoDTO.setProcessoReferencia( processo.getProcessoReferencia() );
        processoDTO.setExterno( processo.getExterno() );
        processoDTO.setParalisado( processo.getParalisado() );
        processoDTO.setGrauSigilo( toGrauSigiloDTO( processo.getGrauSigilo() ) );
        processoDTO.setUuid( processo.getUuid() );
        processoDTO.setCep( processo.getCep() );
        processoDTO.setComplemento( processo.getComplemento() );
        processoDTO.setIdProcessoTaxa( processo.getIdProcessoTaxa() );
        processoDTO.setBoletoPago( processo.getBoletoPago() );
        processoDTO.setProcessoAvaliado( processo.getProcessoAvaliado() );
        processoDTO.setOuvidoria( processo.getOuvidoria() );
        processoDTO.setOuvidoriaAnonima( processo.getOuvidoriaAnonima() );
        processoDTO.setEsicFisico( processo.getEsicFisico() );
        processoDTO.setUltimaAtualizacao( processo.getUltimaAtualizacao() );
        processoDTO.setEscolaridade( toEscolaridadeDTO( processo.getEscolaridade() ) );
        processoDTO.setProcessoVencido( processo.getProcessoVencido() );
        processoDTO.setFechado( processo.getFechado() );
        processoDTO.setSexo( processo.getSexo() );
        processoDTO.setNumeroAntigo( processo.getNumeroAntigo() );
        processoDTO.setPermiteAcessoUsuarioLogado( processo.getPermiteAcessoUsuarioLogado() );
        processoDTO.setPrioridade( processo.getPrioridade() );
        processoDTO.setNota( processo.getNota() );
        processoDTO.setNotaObservacao( processo.getNotaObservacao() );
        processoDTO.setPrevisaoConclusao( processo.getPrevisaoConclusao() );
        // andamentos use the simple DTO form, which leaves out the owning processo's key parts,
        // since this DTO already carries them.
        processoDTO.setAndamentos( processoAndamentoListToProcessoAndamentoSimpleDTOList( processo.getAndamentos() ) );
        processoDTO.setProcessoFisico( processo.getProcessoFisico() );
        processoDTO.setTramitaEntreEntidades( processo.getTramitaEntreEntidades() );
        processoDTO.setRequerimentoTributos( processo.getRequerimentoTributos() );
        // filaIntegracaoAssinatura is copied only when hasFilaIntegracaoAssinatura reports true;
        // otherwise the DTO keeps whatever value its constructor gave it.
        if ( processo.hasFilaIntegracaoAssinatura() ) {
            processoDTO.setFilaIntegracaoAssinatura( processo.getFilaIntegracaoAssinatura() );
        }
        processoDTO.setNumeroJaExistente( processo.getNumeroJaExistente() );
        processoDTO.setTipoOuvidoria( processo.getTipoOuvidoria() );
        processoDTO.setRoteiro( processo.getRoteiro() );
        processoDTO.setBloqueioAnexoExterno( processo.getBloqueioAnexoExterno() );
        processoDTO.setDenunciado( processo.getDenunciado() );
        processoDTO.setTipoOrigemProtocolo( toTipoOrigemProtocoloDTO( processo.getTipoOrigemProtocolo() ) );
        // id is the result of getKey on the key. Unlike the readers used above, this step is not
        // null-safe, so processo must carry a non-null key.
        processoDTO.setId( processo.getId().getKey() );

        return processoDTO;
    }

    /**
     * The entity stores entidade as a bare id, so processoAssinaturaConfigToEntidadeDTO wraps it
     * in an EntidadeDTO with only id set, leaving nome and principal unset. The DTO id comes from
     * getId_2, while the reverse method writes the entity through setId.
     */
    @Override
    public ProcessoAssinaturaConfigDTO toProcessoAssinaturaConfigDTO(ProcessoAssinaturaConfig processoAssinaturaConfig) {
        if ( processoAssinaturaConfig == null ) {
            return null;
        }

        ProcessoAssinaturaConfigDTO processoAssinaturaConfigDTO = new ProcessoAssinaturaConfigDTO();

        processoAssinaturaConfigDTO.setEntidade( processoAssinaturaConfigToEntidadeDTO( processoAssinaturaConfig ) );
        processoAssinaturaConfigDTO.setAssunto( toAssuntoDTO( processoAssinaturaConfig.getAssunto() ) );
        processoAssinaturaConfigDTO.setSituacao( toSituacaoDTO( processoAssinaturaConfig.getSituacao() ) );
        processoAssinaturaConfigDTO.setPessoa( toPessoaDTO( processoAssinaturaConfig.getPessoa() ) );
        processoAssinaturaConfigDTO.setLocalDestino( toLocalDTO( processoAssinaturaConfig.getLocalDestino() ) );
        processoAssinaturaConfigDTO.setLocalOrigem( toLocalDTO( processoAssinaturaConfig.getLocalOrigem() ) );
        processoAssinaturaConfigDTO.setTipoIntegracao( processoAssinaturaConfig.getTipoIntegracao() );
        processoAssinaturaConfigDTO.setId( processoAssinaturaConfig.getId_2() );
        // tipoProcesso uses the simple DTO, so its collections and default assunto are not copied.
        processoAssinaturaConfigDTO.setTipoProcesso( toTipoProcessoSimpleDTO( processoAssinaturaConfig.getTipoProcesso() ) );
        processoAssinaturaConfigDTO.setSituacaoArquivamento( toSituacaoDTO( processoAssinaturaConfig.getSituacaoArquivamento() ) );
        processoAssinaturaConfigDTO.setLocalArquivamento( toLocalDTO( processoAssinaturaConfig.getLocalArquivamento() ) );
        processoAssinaturaConfigDTO.setParecerArquivamento( processoAssinaturaConfig.getParecerArquivamento() );

        return processoAssinaturaConfigDTO;
    }

    /**
     * Updates tramite in place and returns it; tramite must be non-null whenever the DTO is. The
     * key, usuario and usuarioResponsavelTramite are not written, so sequencia and both users keep
     * their current values.
     */
    @Override
    public Tramite toTramite(TramiteDTO tramiteDTO, Tramite tramite) {
        if ( tramiteDTO == null ) {
            return null;
        }

        // situacao, local and caixa all follow one rule: a null in the DTO clears the reference,
        // an existing object is updated in place, and a missing one is created first and then
        // filled.
        if ( tramiteDTO.getSituacao() != null ) {
            if ( tramite.getSituacao() == null ) {
                tramite.setSituacao( new Situacao() );
            }
            // toSituacao with a target overwrites id, descricao, arquivamento, pagamentoPendente
            // and ativa on the object the tramite already holds.
            toSituacao( tramiteDTO.getSituacao(), tramite.getSituacao() );
        }
        else {
            tramite.setSituacao( null );
        }
        tramite.setFuncao( tramiteDTO.getFuncao() );
        tramite.setData( tramiteDTO.getData() );
        tramite.setHora( tramiteDTO.getHora() );
        tramite.setParecer( tramiteDTO.getParecer() );
        if ( tramiteDTO.getLocal() != null ) {
            if ( tramite.getLocal() == null ) {
                tramite.setLocal( new Local() );
            }
            // The update overload of toLocal keeps diretoria, gerencia, coordenadoria,
            // unidadeOrcamentaria, responsavel and localPai of the existing Local, and replaces
            // its key with one rebuilt from the DTO.
            toLocal( tramiteDTO.getLocal(), tramite.getLocal() );
        }
        else {
            tramite.setLocal( null );
        }
        tramite.setUsuarioRegistro( tramiteDTO.getUsuarioRegistro() );
        tramite.setDataRegistro( tramiteDTO.getDataRegistro() );
        if ( tramiteDTO.getCaixa() != null ) {
            if ( tramite.getCaixa() == null ) {
                tramite.setCaixa( new Caixa() );
            }
            // The update overload of toCaixa replaces the caixa's key with a new CaixaPK built
            // from codigo and ano, which is null when both are null.
            toCaixa( tramiteDTO.getCaixa(), tramite.getCaixa() );
        }
        else {
            tramite.setCaixa( null );
        }
        tramite.setParecerResposta( tramiteDTO.getParecerResposta() );
        tramite.setDataParecerResposta( tramiteDTO.getDataParecerResposta() );
        tramite.setLote( tramiteDTO.getLote() );
        tramite.setQuantidadeFolhas( tramiteDTO.getQuantidadeFolhas() );
        tramite.setNotaPrivada( tramiteDTO.getNotaPrivada() );

        return tramite;
    }

    /**
     * The author becomes nomeUsuario and the responsible user becomes its id string, while
     * sequencia comes out of the key. Each reader returns null at the first missing link, so a
     * tramite with no usuario or no key still maps.
     */
    @Override
    public TramiteDTO tramiteToDTO(Tramite entity) {
        if ( entity == null ) {
            return null;
        }

        TramiteDTO tramiteDTO = new TramiteDTO();

        tramiteDTO.setNomeUsuario( tramiteUsuarioNome( entity ) );
        tramiteDTO.setSequencia( tramiteIdSequencia( entity ) );
        tramiteDTO.setUsuarioResponsavelTramite( tramiteUsuarioResponsavelTramiteId( entity ) );
        tramiteDTO.setSituacao( toSituacaoDTO( entity.getSituacao() ) );
        tramiteDTO.setFuncao( entity.getFuncao() );
        tramiteDTO.setData( entity.getData() );
        tramiteDTO.setHora( entity.getHora() );
        tramiteDTO.setParecer( entity.getParecer() );
        tramiteDTO.setParecerResposta( entity.getParecerResposta() );
        tramiteDTO.setDataParecerResposta( entity.getDataParecerResposta() );
        tramiteDTO.setUsuarioRegistro( entity.getUsuarioRegistro() );
        tramiteDTO.setDataRegistro( entity.getDataRegistro() );
        tramiteDTO.setLote( entity.getLote() );
        tramiteDTO.setLocal( toLocalDTO( entity.getLocal() ) );
        // caixa is converted with toCaixaDTO, whose last step reads getKey on the caixa's key
        // without a null check, so a linked caixa needs a key.
        tramiteDTO.setCaixa( toCaixaDTO( entity.getCaixa() ) );
        tramiteDTO.setQuantidadeFolhas( entity.getQuantidadeFolhas() );
        tramiteDTO.setNotaPrivada( entity.getNotaPrivada() );

        return tramiteDTO;
    }

    /**
     * Only sequencia is filled from the DTO; nothing else is set on the new key.
     */
    @Override
    public TramitePK toTramitePK(TramiteDTO tramiteDTO) {
        if ( tramiteDTO == null ) {
            return null;
        }

        TramitePK tramitePK = new TramitePK();

        tramitePK.setSequencia( tramiteDTO.getSequencia() );

        return tramitePK;
    }

    /**
     * The favorito is reduced to its key: a new Processo holding only a ProcessoPK built from
     * tipo, numero, entidade and ano, and a new Usuario holding only the login taken from usuario.
     */
    @Override
    public ProcessoFavorito toProcessoFavorito(ProcessoFavoritoDTO processoFavoritoDTO) {
        if ( processoFavoritoDTO == null ) {
            return null;
        }

        ProcessoFavorito processoFavorito = new ProcessoFavorito();

        processoFavorito.setId( processoFavoritoDTOToProcessoFavoritoPK( processoFavoritoDTO ) );

        return processoFavorito;
    }

    /**
     * tipo, entidade, ano, numero and usuario are read through null-safe chains down the key.
     */
    @Override
    public ProcessoFavoritoDTO toProcessoFavoritoDTO(ProcessoFavorito entity) {
        if ( entity == null ) {
            return null;
        }

        ProcessoFavoritoDTO processoFavoritoDTO = new ProcessoFavoritoDTO();

        processoFavoritoDTO.setEntidade( toEntidadeDTO( entityIdProcessoIdEntidade( entity ) ) );
        processoFavoritoDTO.setTipo( toTipoProcessoSimpleDTO( entityIdProcessoIdTipo( entity ) ) );
        processoFavoritoDTO.setUsuario( entityIdUsuarioId( entity ) );
        processoFavoritoDTO.setAno( entityIdProcessoIdAno( entity ) );
        processoFavoritoDTO.setNumero( entityIdProcessoIdNumero( entity ) );
        // Not null-safe: getId_2 must return a key whose processo itself has a non-null key, or
        // this line throws.
        processoFavoritoDTO.setId( entity.getId_2().getProcesso().getId().getKey() );

        return processoFavoritoDTO;
    }

    /**
     * Builds a new key holding only the DTO's sequencia.
     */
    @Override
    public ProcessoArquivoPK toProcessoArquivoPK(ProcessoArquivoDTO processoArquivoDTO) {
        if ( processoArquivoDTO == null ) {
            return null;
        }

        ProcessoArquivoPK processoArquivoPK = new ProcessoArquivoPK();

        processoArquivoPK.setSequencia( processoArquivoDTO.getSequencia() );

        return processoArquivoPK;
    }

    /**
     * Updates processoArquivo in place. The key, idArquivo, situacao and assinaturas are never
     * taken from the DTO, so signatures already attached to the entity survive the update.
     */
    @Override
    public ProcessoArquivo toProcessoArquivo(ProcessoArquivoDTO processoArquivoDTO, ProcessoArquivo processoArquivo) {
        if ( processoArquivoDTO == null ) {
            return null;
        }

        processoArquivo.setNome( processoArquivoDTO.getNome() );
        processoArquivo.setDescricao( processoArquivoDTO.getDescricao() );
        processoArquivo.setIdentificador( processoArquivoDTO.getIdentificador() );
        processoArquivo.setUrlS3( processoArquivoDTO.getUrlS3() );
        processoArquivo.setOrdem( processoArquivoDTO.getOrdem() );
        processoArquivo.setIdAndamento( processoArquivoDTO.getIdAndamento() );
        processoArquivo.setSequenciaTramitacao( processoArquivoDTO.getSequenciaTramitacao() );
        processoArquivo.setUsuario( processoArquivoDTO.getUsuario() );
        processoArquivo.setUsuarioNome( processoArquivoDTO.getUsuarioNome() );
        processoArquivo.setDataCriacao( processoArquivoDTO.getDataCriacao() );
        processoArquivo.setAgrupamento( processoArquivoDTO.getAgrupamento() );
        // documento follows the clear, reuse or create rule: an existing Documento keeps its
        // identity and has all six of its fields overwritten, id included, and a new one is
        // created only when the entity had none.
        if ( processoArquivoDTO.getDocumento() != null ) {
            if ( processoArquivo.getDocumento() == null ) {
                processoArquivo.setDocumento( new Documento() );
            }
            toDocumento( processoArquivoDTO.getDocumento(), processoArquivo.getDocumento() );
        }
        else {
            processoArquivo.setDocumento( null );
        }
        processoArquivo.setAnalise( processoArquivoDTO.getAnalise() );
        processoArquivo.setMotivoRecusa( processoArquivoDTO.getMotivoRecusa() );
        processoArquivo.setSigiloExterno( processoArquivoDTO.getSigiloExterno() );
        processoArquivo.setSalvoPeloSistema( processoArquivoDTO.getSalvoPeloSistema() );
        processoArquivo.setQtdAssinaturas( processoArquivoDTO.getQtdAssinaturas() );
        processoArquivo.setQtdAssinaturasPendentes( processoArquivoDTO.getQtdAssinaturasPendentes() );
        processoArquivo.setCancelado( processoArquivoDTO.getCancelado() );
        processoArquivo.setMotivoCancelamento( processoArquivoDTO.getMotivoCancelamento() );
        processoArquivo.setDataCancelamento( processoArquivoDTO.getDataCancelamento() );
        processoArquivo.setTipoIntegracaoAssinatura( processoArquivoDTO.getTipoIntegracaoAssinatura() );
        processoArquivo.setIdIntegracaoAssinatura( processoArquivoDTO.getIdIntegracaoAssinatura() );
        processoArquivo.setFilaIntegracaoAssinatura( processoArquivoDTO.getFilaIntegracaoAssinatura() );
        processoArquivo.setObrigaPosicionamentoAssinatura( processoArquivoDTO.getObrigaPosicionamentoAssinatura() );

        return processoArquivo;
    }

    /**
     * Builds a new EnderecoPessoa whose key holds the DTO id as codigo, via toEnderecoPessoaPK.
     * uf, cidade, logradouro and bairro are each new objects, and logradouro and bairro build
     * their own Cidade, so one address yields separate Cidade objects even when the DTO repeats
     * one city.
     */
    @Override
    public EnderecoPessoa toEnderecoPessoa(EnderecoPessoaDTO enderecoPessoaDTO) {
        if ( enderecoPessoaDTO == null ) {
            return null;
        }

        EnderecoPessoa enderecoPessoa = new EnderecoPessoa();

        enderecoPessoa.setTipoEndereco( enderecoPessoaDTO.getTipoEndereco() );
        enderecoPessoa.setNumero( enderecoPessoaDTO.getNumero() );
        enderecoPessoa.setComplemento( enderecoPessoaDTO.getComplemento() );
        enderecoPessoa.setEndereco( enderecoPessoaDTO.getEndereco() );
        enderecoPessoa.setUf( toUnidadeFederacao( enderecoPessoaDTO.getUf() ) );
        enderecoPessoa.setCidade( toCidade( enderecoPessoaDTO.getCidade() ) );
        enderecoPessoa.setLogradouro( toLogradouro( enderecoPessoaDTO.getLogradouro() ) );
        enderecoPessoa.setBairro( toBairro( enderecoPessoaDTO.getBairro() ) );
        enderecoPessoa.setCep( enderecoPessoaDTO.getCep() );
        // The key is built from the whole DTO, so a DTO with a null id still gets a key object
        // whose codigo is null.
        enderecoPessoa.setPk( toEnderecoPessoaPK( enderecoPessoaDTO ) );

        return enderecoPessoa;
    }

    /**
     * id comes from the key's codigo, the mirror of toEnderecoPessoaPK. enderecoFormatado is read
     * from the entity and has no counterpart in toEnderecoPessoa, so it travels in this direction
     * only.
     */
    @Override
    public EnderecoPessoaDTO toEnderecoPessoaDTO(EnderecoPessoa enderecoPessoa) {
        if ( enderecoPessoa == null ) {
            return null;
        }

        EnderecoPessoaDTO enderecoPessoaDTO = new EnderecoPessoaDTO();

        enderecoPessoaDTO.setId( enderecoPessoaPkCodigo( enderecoPessoa ) );
        enderecoPessoaDTO.setTipoEndereco( enderecoPessoa.getTipoEndereco() );
        enderecoPessoaDTO.setEndereco( enderecoPessoa.getEndereco() );
        enderecoPessoaDTO.setNumero( enderecoPessoa.getNumero() );
        enderecoPessoaDTO.setComplemento( enderecoPessoa.getComplemento() );
        enderecoPessoaDTO.setCep( enderecoPessoa.getCep() );
        enderecoPessoaDTO.setCidade( toCidadeDTO( enderecoPessoa.getCidade() ) );
        enderecoPessoaDTO.setLogradouro( toLogradouroDTO( enderecoPessoa.getLogradouro() ) );
        enderecoPessoaDTO.setBairro( toBairroDTO( enderecoPessoa.getBairro() ) );
        // The overload of toUnidadeFederacao that takes an entity returns a UnidadeFederacaoDTO;
        // overload resolution by argument type picks it.
        enderecoPessoaDTO.setUf( toUnidadeFederacao( enderecoPessoa.getUf() ) );
        enderecoPessoaDTO.setEnderecoFormatado( enderecoPessoa.getEnderecoFormatado() );

        return enderecoPessoaDTO;
    }

    /**
     * Wraps the DTO id as codigo. A null id still yields a key object with codigo null, since only
     * the DTO itself is checked.
     */
    @Override
    public EnderecoPessoaPK toEnderecoPessoaPK(EnderecoPessoaDTO enderecoPessoaDTO) {
        if ( enderecoPessoaDTO == null ) {
            return null;
        }

        EnderecoPessoaPK enderecoPessoaPK = new EnderecoPessoaPK();

        enderecoPessoaPK.setCodigo( enderecoPessoaDTO.getId() );

        return enderecoPessoaPK;
    }

    /**
     * codigo and ano are read from the key returned by getId_2, while id comes from getKey on the
     * key returned by getId.
     */
    @Override
    public CaixaDTO toCaixaDTO(Caixa caixa) {
        if ( caixa == null ) {
            return null;
        }

        CaixaDTO caixaDTO = new CaixaDTO();

        caixaDTO.setCodigo( caixaIdCodigo( caixa ) );
        caixaDTO.setAno( caixaIdAno( caixa ) );
        caixaDTO.setNumero( caixa.getNumero() );
        caixaDTO.setDescricao( caixa.getDescricao() );
        caixaDTO.setLocalizacao( caixa.getLocalizacao() );
        caixaDTO.setAtivo( caixa.getAtivo() );
        // Not null-safe: the caixa must have a key here.
        caixaDTO.setId( caixa.getId().getKey() );

        return caixaDTO;
    }

    /**
     * Builds a new Caixa. Its key comes from toCaixaPK, which returns null when both codigo and
     * ano are null, so such a DTO makes a Caixa with no key.
     */
    @Override
    public Caixa toCaixa(CaixaDTO caixa) {
        if ( caixa == null ) {
            return null;
        }

        Caixa caixa1 = new Caixa();

        caixa1.setDescricao( caixa.getDescricao() );
        caixa1.setAtivo( caixa.getAtivo() );
        caixa1.setNumero( caixa.getNumero() );
        caixa1.setLocalizacao( caixa.getLocalizacao() );
        caixa1.setId( toCaixaPK( caixa.getCodigo(), caixa.getAno() ) );

        return caixa1;
    }

    /**
     * Writes the same fields as the create overload into caixa1. The key object is always replaced
     * by a new one, never edited, so a key shared elsewhere is not changed.
     */
    @Override
    public Caixa toCaixa(CaixaDTO caixa, Caixa caixa1) {
        if ( caixa == null ) {
            return null;
        }

        caixa1.setDescricao( caixa.getDescricao() );
        caixa1.setAtivo( caixa.getAtivo() );
        caixa1.setNumero( caixa.getNumero() );
        caixa1.setLocalizacao( caixa.getLocalizacao() );
        caixa1.setId( toCaixaPK( caixa.getCodigo(), caixa.getAno() ) );

        return caixa1;
    }

    /**
     * Sets only the parts that are non-null. Example: id 7 and ano null give a key with codigo 7
     * and ano unset; both null give null rather than an empty key.
     */
    @Override
    public CaixaPK toCaixaPK(Long id, Long ano) {
        if ( id == null && ano == null ) {
            return null;
        }

        CaixaPK caixaPK = new CaixaPK();

        if ( id != null ) {
            caixaPK.setCodigo( id );
        }
        if ( ano != null ) {
            caixaPK.setAno( ano );
        }

        return caixaPK;
    }

    /**
     * nome takes the seletor's id out of the composite key, read null-safely, and the three
     * permission flags are copied as they are; modulo is not carried over.
     */
    @Override
    public UsuarioPermissao toUsuarioPermissao(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }

        UsuarioPermissao usuarioPermissao = new UsuarioPermissao();

        usuarioPermissao.setNome( usuarioSeletorIdSeletorId( usuarioSeletor ) );
        usuarioPermissao.setInserir( usuarioSeletor.getInserir() );
        usuarioPermissao.setAlterar( usuarioSeletor.getAlterar() );
        usuarioPermissao.setExcluir( usuarioSeletor.getExcluir() );

        return usuarioPermissao;
    }

    /**
     * Updates assunto in place; assunto must be non-null whenever the DTO is. Unlike the create
     * overload, assuntoPai is never written here, so the parent link survives the update. roteiro
     * is always replaced by a new Roteiro whose roteiroLocal list is left empty or null.
     */
    @Override
    public Assunto toAssunto(AssuntoDTO assuntoDTO, Assunto assunto) {
        if ( assuntoDTO == null ) {
            return null;
        }

        assunto.setTermoAceite( assuntoDTO.getTermoAceite() );
        assunto.setId( assuntoDTO.getId() );
        assunto.setDescricao( assuntoDTO.getDescricao() );
        assunto.setAssuntoInterno( assuntoDTO.getAssuntoInterno() );
        assunto.setPossuiTaxas( assuntoDTO.getPossuiTaxas() );
        assunto.setAtivo( assuntoDTO.getAtivo() );
        assunto.setSigiloso( assuntoDTO.getSigiloso() );
        assunto.setPossuiParticipantesExtrasExterno( assuntoDTO.getPossuiParticipantesExtrasExterno() );
        assunto.setMensagem( assuntoDTO.getMensagem() );
        assunto.setComplemento( assuntoDTO.getComplemento() );
        // Each element is a new AssuntoDocumento whose key holds a new Documento built from the
        // DTO, so existing join rows are replaced rather than merged. With a list already on the
        // entity, a null DTO list sets the field to null instead of emptying it.
        if ( assunto.getAssuntoDocumento() != null ) {
            List<AssuntoDocumento> list = assuntoDocumentoDTOListToAssuntoDocumentoList( assuntoDTO.getAssuntoDocumento() );
            if ( list != null ) {
                assunto.getAssuntoDocumento().clear();
                assunto.getAssuntoDocumento().addAll( list );
            }
            else {
                assunto.setAssuntoDocumento( null );
            }
        }
        else {
            List<AssuntoDocumento> list = assuntoDocumentoDTOListToAssuntoDocumentoList( assuntoDTO.getAssuntoDocumento() );
            if ( list != null ) {
                assunto.setAssuntoDocumento( list );
            }
        }
        // Each AssuntoEntidade carries its id and a new Entidade holding only id and nome; the
        // same refill rule applies as for assuntoDocumento.
        if ( assunto.getAssuntoEntidade() != null ) {
            List<AssuntoEntidade> list1 = assuntoEntidadeDTOListToAssuntoEntidadeList( assuntoDTO.getAssuntoEntidade() );
            if ( list1 != null ) {
                assunto.getAssuntoEntidade().clear();
                assunto.getAssuntoEntidade().addAll( list1 );
            }
            else {
                assunto.setAssuntoEntidade( null );
            }
        }
        else {
            List<AssuntoEntidade> list1 = assuntoEntidadeDTOListToAssuntoEntidadeList( assuntoDTO.getAssuntoEntidade() );
            if ( list1 != null ) {
                assunto.setAssuntoEntidade( list1 );
            }
        }
        assunto.setRoteiro( toRoteiro( assuntoDTO.getRoteiro() ) );
        assunto.setPrazoArquivamento( assuntoDTO.getPrazoArquivamento() );
        assunto.setDestinacaoFinal( assuntoDTO.getDestinacaoFinal() );
        assunto.setObrigaDadosImovel( assuntoDTO.getObrigaDadosImovel() );
        assunto.setControlaTramitacao( assuntoDTO.getControlaTramitacao() );
        assunto.setOuvidoria( assuntoDTO.getOuvidoria() );
        assunto.setNotaExplicativa( assuntoDTO.getNotaExplicativa() );
        assunto.setObrigaArquivosAssuntoInterno( assuntoDTO.getObrigaArquivosAssuntoInterno() );
        assunto.setObrigaArquivosAssuntoExterno( assuntoDTO.getObrigaArquivosAssuntoExterno() );
        assunto.setTermoResponsabilidade( assuntoDTO.getTermoResponsabilidade() );
        assunto.setBloqueiaAberturaExternaAnonima( assuntoDTO.getBloqueiaAberturaExternaAnonima() );
        assunto.setObrigaEnderecoComplementar( assuntoDTO.getObrigaEnderecoComplementar() );
        assunto.setDenunciado( assuntoDTO.getDenunciado() );
        assunto.setCarregaRequerimentoExterno( assuntoDTO.getCarregaRequerimentoExterno() );
        assunto.setExibeDadosImovel( assuntoDTO.getExibeDadosImovel() );
        assunto.setRequerimento( assuntoDTO.getRequerimento() );
        assunto.setObservacao( assuntoDTO.getObservacao() );
        // arquivos keep only id, nome and arquivoId per element, built by toAssuntoArquivo.
        if ( assunto.getArquivos() != null ) {
            List<AssuntoArquivo> list2 = assuntoArquivoDTOListToAssuntoArquivoList( assuntoDTO.getArquivos() );
            if ( list2 != null ) {
                assunto.getArquivos().clear();
                assunto.getArquivos().addAll( list2 );
            }
            else {
                assunto.setArquivos( null );
            }
        }
        else {
            List<AssuntoArquivo> list2 = assuntoArquivoDTOListToAssuntoArquivoList( assuntoDTO.getArquivos() );
            if ( list2 != null ) {
                assunto.setArquivos( list2 );
            }
        }
        assunto.setObrigaComplementoAssunto( assuntoDTO.getObrigaComplementoAssunto() );
        assunto.setEsic( assuntoDTO.getEsic() );

        return assunto;
    }

    /**
     * Uses the builder of AssuntoDTO. The three lists and roteiro are converted element by
     * element, and roteiro brings its roteiroLocal entries with their full local hierarchy.
     */
    @Override
    public AssuntoDTO toAssuntoDTO(Assunto assunto) {
        if ( assunto == null ) {
            return null;
        }

        AssuntoDTO.AssuntoDTOBuilder assuntoDTO = AssuntoDTO.builder();

        assuntoDTO.id( assunto.getId() );
        assuntoDTO.descricao( assunto.getDescricao() );
        assuntoDTO.possuiTaxas( assunto.getPossuiTaxas() );
        assuntoDTO.controlaTramitacao( assunto.getControlaTramitacao() );
        assuntoDTO.assuntoInterno( assunto.getAssuntoInterno() );
        assuntoDTO.ativo( assunto.getAtivo() );
        assuntoDTO.possuiParticipantesExtrasExterno( assunto.getPossuiParticipantesExtrasExterno() );
        assuntoDTO.mensagem( assunto.getMensagem() );
        assuntoDTO.complemento( assunto.getComplemento() );
        assuntoDTO.assuntoDocumento( assuntoDocumentoListToAssuntoDocumentoDTOList( assunto.getAssuntoDocumento() ) );
        assuntoDTO.assuntoEntidade( assuntoEntidadeListToAssuntoEntidadeDTOList( assunto.getAssuntoEntidade() ) );
        assuntoDTO.roteiro( toRoteiroDTO( assunto.getRoteiro() ) );
        assuntoDTO.prazoArquivamento( assunto.getPrazoArquivamento() );
        assuntoDTO.destinacaoFinal( assunto.getDestinacaoFinal() );
        assuntoDTO.obrigaDadosImovel( assunto.getObrigaDadosImovel() );
        assuntoDTO.ouvidoria( assunto.getOuvidoria() );
        assuntoDTO.termoAceite( assunto.getTermoAceite() );
        assuntoDTO.notaExplicativa( assunto.getNotaExplicativa() );
        assuntoDTO.termoResponsabilidade( assunto.getTermoResponsabilidade() );
        assuntoDTO.obrigaArquivosAssuntoInterno( assunto.getObrigaArquivosAssuntoInterno() );
        assuntoDTO.sigiloso( assunto.getSigiloso() );
        assuntoDTO.obrigaArquivosAssuntoExterno( assunto.getObrigaArquivosAssuntoExterno() );
        assuntoDTO.carregaRequerimentoExterno( assunto.getCarregaRequerimentoExterno() );
        assuntoDTO.exibeDadosImovel( assunto.getExibeDadosImovel() );
        assuntoDTO.requerimento( assunto.getRequerimento() );
        assuntoDTO.observacao( assunto.getObservacao() );
        assuntoDTO.bloqueiaAberturaExternaAnonima( assunto.getBloqueiaAberturaExternaAnonima() );
        assuntoDTO.obrigaEnderecoComplementar( assunto.getObrigaEnderecoComplementar() );
        assuntoDTO.denunciado( assunto.getDenunciado() );
        assuntoDTO.arquivos( assuntoArquivoListToAssuntoArquivoDTOList( assunto.getArquivos() ) );
        // assuntoPai is converted by calling this same method, so the whole ancestor chain is
        // copied until an assunto has no parent. Example: an assunto with a parent and a
        // grandparent yields three nested DTOs.
        assuntoDTO.assuntoPai( toAssuntoDTO( assunto.getAssuntoPai() ) );
        assuntoDTO.obrigaComplementoAssunto( assunto.getObrigaComplementoAssunto() );
        assuntoDTO.esic( assunto.getEsic() );

        return assuntoDTO.build();
    }

    /**
     * Creates a new Assunto. Unlike the update overload it also sets assuntoPai and installs the
     * converted lists directly, so a null DTO list becomes a null field.
     */
    @Override
    public Assunto toAssunto(AssuntoDTO assuntoDTO) {
        if ( assuntoDTO == null ) {
            return null;
        }

        Assunto assunto = new Assunto();

        assunto.setId( assuntoDTO.getId() );
        assunto.setDescricao( assuntoDTO.getDescricao() );
        assunto.setAssuntoInterno( assuntoDTO.getAssuntoInterno() );
        assunto.setPossuiTaxas( assuntoDTO.getPossuiTaxas() );
        assunto.setAtivo( assuntoDTO.getAtivo() );
        assunto.setSigiloso( assuntoDTO.getSigiloso() );
        assunto.setPossuiParticipantesExtrasExterno( assuntoDTO.getPossuiParticipantesExtrasExterno() );
        assunto.setMensagem( assuntoDTO.getMensagem() );
        assunto.setComplemento( assuntoDTO.getComplemento() );
        assunto.setAssuntoDocumento( assuntoDocumentoDTOListToAssuntoDocumentoList( assuntoDTO.getAssuntoDocumento() ) );
        assunto.setAssuntoEntidade( assuntoEntidadeDTOListToAssuntoEntidadeList( assuntoDTO.getAssuntoEntidade() ) );
        assunto.setRoteiro( toRoteiro( assuntoDTO.getRoteiro() ) );
        assunto.setPrazoArquivamento( assuntoDTO.getPrazoArquivamento() );
        assunto.setDestinacaoFinal( assuntoDTO.getDestinacaoFinal() );
        assunto.setObrigaDadosImovel( assuntoDTO.getObrigaDadosImovel() );
        assunto.setControlaTramitacao( assuntoDTO.getControlaTramitacao() );
        assunto.setOuvidoria( assuntoDTO.getOuvidoria() );
        assunto.setTermoAceite( assuntoDTO.getTermoAceite() );
        assunto.setNotaExplicativa( assuntoDTO.getNotaExplicativa() );
        assunto.setObrigaArquivosAssuntoInterno( assuntoDTO.getObrigaArquivosAssuntoInterno() );
        assunto.setObrigaArquivosAssuntoExterno( assuntoDTO.getObrigaArquivosAssuntoExterno() );
        assunto.setTermoResponsabilidade( assuntoDTO.getTermoResponsabilidade() );
        assunto.setBloqueiaAberturaExternaAnonima( assuntoDTO.getBloqueiaAberturaExternaAnonima() );
        assunto.setObrigaEnderecoComplementar( assuntoDTO.getObrigaEnderecoComplementar() );
        assunto.setDenunciado( assuntoDTO.getDenunciado() );
        assunto.setCarregaRequerimentoExterno( assuntoDTO.getCarregaRequerimentoExterno() );
        assunto.setExibeDadosImovel( assuntoDTO.getExibeDadosImovel() );
        assunto.setRequerimento( assuntoDTO.getRequerimento() );
        assunto.setObservacao( assuntoDTO.getObservacao() );
        assunto.setArquivos( assuntoArquivoDTOListToAssuntoArquivoList( assuntoDTO.getArquivos() ) );
        // Recursive step: each parent in the DTO becomes its own new Assunto, with its own lists
        // and roteiro converted.
        assunto.setAssuntoPai( toAssunto( assuntoDTO.getAssuntoPai() ) );
        assunto.setObrigaComplementoAssunto( assuntoDTO.getObrigaComplementoAssunto() );
        assunto.setEsic( assuntoDTO.getEsic() );

        return assunto;
    }

    /**
     * Only id and descricao are copied; lists, roteiro and parent are left out.
     */
    @Override
    public AssuntoPesquisaDTO toAssuntoPesquisaDTO(Assunto assunto) {
        if ( assunto == null ) {
            return null;
        }

        AssuntoPesquisaDTO.AssuntoPesquisaDTOBuilder assuntoPesquisaDTO = AssuntoPesquisaDTO.builder();

        assuntoPesquisaDTO.id( assunto.getId() );
        assuntoPesquisaDTO.descricao( assunto.getDescricao() );

        return assuntoPesquisaDTO.build();
    }

    /**
     * id is copied and entidade becomes a new Entidade with just id and nome; the link back to the
     * assunto is not set here.
     */
    @Override
    public AssuntoEntidade toAssuntoEntidade(AssuntoEntidadeDTO assuntoEntidadeDTO) {
        if ( assuntoEntidadeDTO == null ) {
            return null;
        }

        AssuntoEntidade assuntoEntidade = new AssuntoEntidade();

        assuntoEntidade.setId( assuntoEntidadeDTO.getId() );
        assuntoEntidade.setEntidade( toEntidade( assuntoEntidadeDTO.getEntidade() ) );

        return assuntoEntidade;
    }

    /**
     * Copies id and converts entidade, which also fills principal when the entity's id is set.
     */
    @Override
    public AssuntoEntidadeDTO toAssuntoEntidadeDTO(AssuntoEntidade assuntoEntidade) {
        if ( assuntoEntidade == null ) {
            return null;
        }

        AssuntoEntidadeDTO assuntoEntidadeDTO = new AssuntoEntidadeDTO();

        assuntoEntidadeDTO.setId( assuntoEntidade.getId() );
        assuntoEntidadeDTO.setEntidade( toEntidadeDTO( assuntoEntidade.getEntidade() ) );

        return assuntoEntidadeDTO;
    }

    /**
     * Same shape as toAssuntoEntidade, applied to the link between a process type and an entidade.
     */
    @Override
    public TipoProcessoEntidade toTipoProcessoEntidade(TipoProcessoEntidadeDTO assuntoEntidadeDTO) {
        if ( assuntoEntidadeDTO == null ) {
            return null;
        }

        TipoProcessoEntidade tipoProcessoEntidade = new TipoProcessoEntidade();

        tipoProcessoEntidade.setId( assuntoEntidadeDTO.getId() );
        tipoProcessoEntidade.setEntidade( toEntidade( assuntoEntidadeDTO.getEntidade() ) );

        return tipoProcessoEntidade;
    }

    /**
     * Copies id and converts entidade; the owning process type is not carried.
     */
    @Override
    public TipoProcessoEntidadeDTO toTipoProcessoEntidadeDTO(TipoProcessoEntidade assuntoEntidade) {
        if ( assuntoEntidade == null ) {
            return null;
        }

        TipoProcessoEntidadeDTO tipoProcessoEntidadeDTO = new TipoProcessoEntidadeDTO();

        tipoProcessoEntidadeDTO.setId( assuntoEntidade.getId() );
        tipoProcessoEntidadeDTO.setEntidade( toEntidadeDTO( assuntoEntidade.getEntidade() ) );

        return tipoProcessoEntidadeDTO;
    }

    /**
     * quantidadecopias in the DTO maps to quantcopias. The key is built from the DTO's documento,
     * so a DTO without documento yields an AssuntoDocumento with no key.
     */
    @Override
    public AssuntoDocumento toAssuntoDocumento(AssuntoDocumentoDTO assuntoDocumentoDTO) {
        if ( assuntoDocumentoDTO == null ) {
            return null;
        }

        AssuntoDocumento assuntoDocumento = new AssuntoDocumento();

        assuntoDocumento.setQuantcopias( assuntoDocumentoDTO.getQuantidadecopias() );
        assuntoDocumento.setAutenticado( assuntoDocumentoDTO.getAutenticado() );
        assuntoDocumento.setObrigatoriointerno( assuntoDocumentoDTO.getObrigatoriointerno() );
        assuntoDocumento.setObrigatorioexterno( assuntoDocumentoDTO.getObrigatorioexterno() );
        assuntoDocumento.setId( toAssuntoDocumentoPK( assuntoDocumentoDTO.getDocumento() ) );

        return assuntoDocumento;
    }

    /**
     * Only documento is set on the new key, and it is a new Documento built from the DTO.
     */
    @Override
    public AssuntoDocumentoPK toAssuntoDocumentoPK(DocumentoDTO documento) {
        if ( documento == null ) {
            return null;
        }

        AssuntoDocumentoPK assuntoDocumentoPK = new AssuntoDocumentoPK();

        assuntoDocumentoPK.setDocumento( toDocumento( documento ) );

        return assuntoDocumentoPK;
    }

    /**
     * Overwrites all six fields, id included, on the existing Documento; toProcessoArquivo relies
     * on this to reuse the instance it already holds.
     */
    @Override
    public Documento toDocumento(DocumentoDTO documentoDTO, Documento existing) {
        if ( documentoDTO == null ) {
            return null;
        }
        
        existing.setId( documentoDTO.getId() );
        existing.setDescricao( documentoDTO.getDescricao() );
        existing.setUrl( documentoDTO.getUrl() );
        existing.setObservacoes( documentoDTO.getObservacoes() );
        existing.setArquivoId( documentoDTO.getArquivoId() );
        existing.setArquivoNome( documentoDTO.getArquivoNome() );
        
        return existing;
    }

    @Override
    public DocumentoDTO toDocumentoDTO(Documento documento) {
        if ( documento == null ) {
            return null;
        }
        
        DocumentoDTO documentoDTO = new DocumentoDTO();
        
        documentoDTO.setId( documento.getId_2() );
        documentoDTO.setDescricao( documento.getDescricao() );
        documentoDTO.setUrl( documento.getUrl() );
        documentoDTO.setObservacoes( documento.getObservacoes() );
        documentoDTO.setArquivoId( documento.getArquivoId() );
        documentoDTO.setArquivoNome( documento.getArquivoNome() );
        
        return documentoDTO;
    }

    /**
     * codigo is set only when id is non-null, but entidade is always written, so a null entidade
     * DTO leaves it null. Both null give null rather than an empty key.
     */
    @Override
    public UnidadePK toUnidadePK(Long id, EntidadeDTO entidade) {
        if ( id == null && entidade == null ) {
            return null;
        }
        
        UnidadePK unidadePK = new UnidadePK();
        
        if ( id != null ) {
            unidadePK.setCodigo( id );
        }
        unidadePK.setEntidade( toEntidade( entidade ) );
        
        return unidadePK;
    }

    /**
     * Only descricao and the key travel; the key's entidade is a new Entidade holding just id and
     * nome.
     */
    @Override
    public Unidade toUnidade(UnidadeDTO unidade) {
        if ( unidade == null ) {
            return null;
        }
        
        Unidade novaUnidade = new Unidade();
        
        novaUnidade.setDescricao( unidade.getDescricao() );
        novaUnidade.setId( toUnidadePK( unidade.getId(), unidade.getEntidade() ) );
        
        return novaUnidade;
    }

    /**
     * Splits the key into entidade and id, where id is the key's codigo; both readers return null
     * when the key is missing.
     */
    @Override
    public UnidadeDTO toUnidadeDTO(Unidade unidade) {
        if ( unidade == null ) {
            return null;
        }
        
        UnidadeDTO unidadeDTO = new UnidadeDTO();
        
        unidadeDTO.setEntidade( toEntidadeDTO( unidadeIdEntidade( unidade ) ) );
        unidadeDTO.setId( unidadeIdCodigo( unidade ) );
        unidadeDTO.setDescricao( unidade.getDescricao() );
        
        return unidadeDTO;
    }

    /**
     * Only descricao and modelo are written. The key of the existing tipoNotificacao is left
     * unchanged, so this update cannot move it to another entidade or id.
     */
    @Override
    public TipoNotificacao toTipoNotificacao(TipoNotificacaoDTO dto, TipoNotificacao tipoNotificacao) {
        if ( dto == null ) {
            return null;
        }
    
        
        tipoNotificacao.setDescricao( dto.getDescricao() );
        tipoNotificacao.setModelo( dto.getModelo() );
        
        return tipoNotificacao;
    }

    /**
     * entidade and id are read out of the key by null-safe readers.
     */
    @Override
    public TipoNotificacaoDTO toTipoNotificacaoDTO(TipoNotificacao tipoNotificacao) {
        if ( tipoNotificacao == null ) {
            return null;
        }
        
        TipoNotificacaoDTO tipoNotificacaoDTO = new TipoNotificacaoDTO();
        
        tipoNotificacaoDTO.setEntidade( toEntidadeDTO( tipoNotificacaoIdEntidade( tipoNotificacao ) ) );
        tipoNotificacaoDTO.setId( tipoNotificacaoIdId( tipoNotificacao ) );
        tipoNotificacaoDTO.setDescricao( tipoNotificacao.getDescricao() );
        tipoNotificacaoDTO.setModelo( tipoNotificacao.getModelo() );
        
        return tipoNotificacaoDTO;
    }

    /**
     * Takes entidade first and id second, the reverse order of toUnidadePK. Each part is set only
     * when non-null; both null give null.
     */
    @Override
    public TipoNotificacaoPK toTipoNotificacaoPK(EntidadeDTO entidade, Long id) {
        if ( entidade == null && id == null ) {
            return null;
        }
        
        TipoNotificacaoPK tipoNotificacaoPK = new TipoNotificacaoPK();
        
        if ( entidade != null ) {
            tipoNotificacaoPK.setEntidade( toEntidade( entidade ) );
        }
        if ( id != null ) {
            tipoNotificacaoPK.setId( id );
        }
        
        return tipoNotificacaoPK;
    }

    /**
     * Overwrites all five fields, id included, on the existing Situacao and returns it; toTramite
     * relies on this to reuse the instance it holds.
     */
    @Override
    public Situacao toSituacao(SituacaoDTO situacaoDTO, Situacao existing) {
        if ( situacaoDTO == null ) {
            return null;
        }
        
        existing.setId( situacaoDTO.getId() );
        existing.setDescricao( situacaoDTO.getDescricao() );
        existing.setArquivamento( situacaoDTO.getArquivamento() );
        existing.setPagamentoPendente( situacaoDTO.getPagamentoPendente() );
        existing.setAtiva( situacaoDTO.getAtiva() );
        
        return existing;
    }

    /**
     * Creates a new Situacao with the same five fields as the update overload.
     */
    @Override
    public Situacao toSituacao(SituacaoDTO situacaoDTO) {
        if ( situacaoDTO == null ) {
            return null;
        }
        
        Situacao situacao = new Situacao();
        
        situacao.setId( situacaoDTO.getId() );
        situacao.setDescricao( situacaoDTO.getDescricao() );
        situacao.setArquivamento( situacaoDTO.getArquivamento() );
        situacao.setPagamentoPendente( situacaoDTO.getPagamentoPendente() );
        situacao.setAtiva( situacaoDTO.getAtiva() );
        
        return situacao;
    }

    /**
     * id is read through getId_2 and the result is built with the DTO's builder.
     */
    @Override
    public SituacaoDTO toSituacaoDTO(Situacao situacao) {
        if ( situacao == null ) {
            return null;
        }
        
        SituacaoDTO.SituacaoDTOBuilder situacaoDTO = SituacaoDTO.builder();
        
        situacaoDTO.id( situacao.getId_2() );
        situacaoDTO.descricao( situacao.getDescricao() );
        situacaoDTO.arquivamento( situacao.getArquivamento() );
        situacaoDTO.pagamentoPendente( situacao.getPagamentoPendente() );
        situacaoDTO.ativa( situacao.getAtiva() );
        
        return situacaoDTO.build();
    }

    /**
     * Creates a new TipoProcesso. situacaoPadrao is not read from the DTO. assuntoPadrao goes
     * through toAssunto with its parent chain, assuntos and situacoes become HashSets of new
     * objects, and observadores become Usuario objects holding only id and nome.
     */
    @Override
    public TipoProcesso toTipoProcesso(TipoProcessoDTO tipoProcessoDTO) {
        if ( tipoProcessoDTO == null ) {
            return null;
        }
        
        TipoProcesso tipoProcesso = new TipoProcesso();
        
        tipoProcesso.setId( tipoProcessoDTO.getId() );
        tipoProcesso.setDescricao( tipoProcessoDTO.getDescricao() );
        tipoProcesso.setDiasVencimento( tipoProcessoDTO.getDiasVencimento() );
        tipoProcesso.setCaminhoCapa( tipoProcessoDTO.getCaminhoCapa() );
        tipoProcesso.setCapaArquivoId( tipoProcessoDTO.getCapaArquivoId() );
        tipoProcesso.setCapaArquivoNome( tipoProcessoDTO.getCapaArquivoNome() );
        tipoProcesso.setCaminhoRequerimento( tipoProcessoDTO.getCaminhoRequerimento() );
        tipoProcesso.setRequerimentoArquivoId( tipoProcessoDTO.getRequerimentoArquivoId() );
        tipoProcesso.setRequerimentoArquivoNome( tipoProcessoDTO.getRequerimentoArquivoNome() );
        tipoProcesso.setCaminhoCapaAgrupamentoArquivo( tipoProcessoDTO.getCaminhoCapaAgrupamentoArquivo() );
        tipoProcesso.setCapaAgrupamentoArquivoId( tipoProcessoDTO.getCapaAgrupamentoArquivoId() );
        tipoProcesso.setCapaAgrupamentoArquivoNome( tipoProcessoDTO.getCapaAgrupamentoArquivoNome() );
        tipoProcesso.setCompra( tipoProcessoDTO.getCompra() );
        tipoProcesso.setAtivo( tipoProcessoDTO.getAtivo() );
        tipoProcesso.setImprimeComprovante( tipoProcessoDTO.getImprimeComprovante() );
        tipoProcesso.setImprimeCapaProcesso( tipoProcessoDTO.getImprimeCapaProcesso() );
        tipoProcesso.setImprimeEtiqueta( tipoProcessoDTO.getImprimeEtiqueta() );
        tipoProcesso.setSigiloso( tipoProcessoDTO.getSigiloso() );
        tipoProcesso.setTipoInterno( tipoProcessoDTO.getTipoInterno() );
        tipoProcesso.setComunicacaoInterna( tipoProcessoDTO.getComunicacaoInterna() );
        tipoProcesso.setPadraoFisico( tipoProcessoDTO.getPadraoFisico() );
        // assuntoPadrao is a fresh Assunto built from the DTO, not a reference to one of the
        // members of assuntos, even if both describe the same assunto.
        tipoProcesso.setAssuntoPadrao( toAssunto( tipoProcessoDTO.getAssuntoPadrao() ) );
        tipoProcesso.setAssuntoFixo( tipoProcessoDTO.getAssuntoFixo() );
        tipoProcesso.setPrioridadePadrao( tipoProcessoDTO.getPrioridadePadrao() );
        tipoProcesso.setTipoProcessoMp( tipoProcessoDTO.getTipoProcessoMp() );
        tipoProcesso.setConsultaExterna( tipoProcessoDTO.getConsultaExterna() );
        tipoProcesso.setUploadAnexoSemRestricao( tipoProcessoDTO.getUploadAnexoSemRestricao() );
        tipoProcesso.setTipoProcessoEntidade( tipoProcessoEntidadeDTOListToTipoProcessoEntidadeList( tipoProcessoDTO.getTipoProcessoEntidade() ) );
        tipoProcesso.setAssuntos( assuntoDTOSetToAssuntoSet( tipoProcessoDTO.getAssuntos() ) );
        tipoProcesso.setSituacoes( situacaoDTOSetToSituacaoSet( tipoProcessoDTO.getSituacoes() ) );
        tipoProcesso.setObservadores( observadorDTOSetToUsuarioSet( tipoProcessoDTO.getObservadores() ) );
        
        return tipoProcesso;
    }

    /**
     * Creates a TipoProcesso with only id, descricao, sigiloso and tipoProcessoMp; every other
     * field keeps the constructor's default.
     */
    @Override
    public TipoProcesso toTipoProcesso(TipoProcessoSimpleDTO tipoProcessoSimpleDTO) {
        if ( tipoProcessoSimpleDTO == null ) {
            return null;
        }
        
        TipoProcesso tipoProcesso = new TipoProcesso();
        
        tipoProcesso.setId( tipoProcessoSimpleDTO.getId() );
        tipoProcesso.setDescricao( tipoProcessoSimpleDTO.getDescricao() );
        tipoProcesso.setSigiloso( tipoProcessoSimpleDTO.getSigiloso() );
        tipoProcesso.setTipoProcessoMp( tipoProcessoSimpleDTO.getTipoProcessoMp() );
        
        return tipoProcesso;
    }

    /**
     * Updates existing in place; existing must be non-null whenever the DTO is. Scalar fields are
     * overwritten even with null, while assuntoPadrao and situacaoPadrao are left as they are.
     */
    @Override
    public TipoProcesso toTipoProcesso(TipoProcessoDTO tipoProcessoDTO, TipoProcesso existing) {
        if ( tipoProcessoDTO == null ) {
            return null;
        }
        
        existing.setId( tipoProcessoDTO.getId() );
        existing.setDescricao( tipoProcessoDTO.getDescricao() );
        existing.setDiasVencimento( tipoProcessoDTO.getDiasVencimento() );
        existing.setCaminhoCapa( tipoProcessoDTO.getCaminhoCapa() );
        existing.setCapaArquivoId( tipoProcessoDTO.getCapaArquivoId() );
        existing.setCapaArquivoNome( tipoProcessoDTO.getCapaArquivoNome() );
        existing.setCaminhoRequerimento( tipoProcessoDTO.getCaminhoRequerimento() );
        existing.setRequerimentoArquivoId( tipoProcessoDTO.getRequerimentoArquivoId() );
        existing.setRequerimentoArquivoNome( tipoProcessoDTO.getRequerimentoArquivoNome() );
        existing.setCaminhoCapaAgrupamentoArquivo( tipoProcessoDTO.getCaminhoCapaAgrupamentoArquivo() );
        existing.setCapaAgrupamentoArquivoId( tipoProcessoDTO.getCapaAgrupamentoArquivoId() );
        existing.setCapaAgrupamentoArquivoNome( tipoProcessoDTO.getCapaAgrupamentoArquivoNome() );
        existing.setCompra( tipoProcessoDTO.getCompra() );
        existing.setAtivo( tipoProcessoDTO.getAtivo() );
        existing.setImprimeComprovante( tipoProcessoDTO.getImprimeComprovante() );
        existing.setImprimeCapaProcesso( tipoProcessoDTO.getImprimeCapaProcesso() );
        existing.setImprimeEtiqueta( tipoProcessoDTO.getImprimeEtiqueta() );
        existing.setSigiloso( tipoProcessoDTO.getSigiloso() );
        existing.setTipoInterno( tipoProcessoDTO.getTipoInterno() );
        existing.setComunicacaoInterna( tipoProcessoDTO.getComunicacaoInterna() );
        existing.setPadraoFisico( tipoProcessoDTO.getPadraoFisico() );
        existing.setAssuntoFixo( tipoProcessoDTO.getAssuntoFixo() );
        existing.setPrioridadePadrao( tipoProcessoDTO.getPrioridadePadrao() );
        existing.setTipoProcessoMp( tipoProcessoDTO.getTipoProcessoMp() );
        existing.setConsultaExterna( tipoProcessoDTO.getConsultaExterna() );
        existing.setUploadAnexoSemRestricao( tipoProcessoDTO.getUploadAnexoSemRestricao() );
        
        // Each of the four collections follows the same rule: when the entity already holds one,
        // it is emptied and refilled with new objects, or set to null when the DTO's collection is
        // null; when the entity holds none, a converted collection is installed only if the DTO's
        // is non-null.
        if (existing.getTipoProcessoEntidade() != null) {
                List<TipoProcessoEntidade> list = tipoProcessoEntidadeDTOListToTipoProcessoEntidadeList(tipoProcessoDTO.getTipoProcessoEntidade());
                if (list != null) {
                    existing.getTipoProcessoEntidade().clear();
                    existing.getTipoProcessoEntidade().addAll(list);
                } else {
                    existing.setTipoProcessoEntidade(null);
                }
            }
        else {
            List<TipoProcessoEntidade> list = tipoProcessoEntidadeDTOListToTipoProcessoEntidadeList(tipoProcessoDTO.getTipoProcessoEntidade());
        
            if ( list != null ) {
                existing.setTipoProcessoEntidade( list );
            }
        }
        // The set keeps its instance after clear and addAll, but none of its former members, since
        // every element is a new Assunto built from the DTO with its own parent chain.
        if (existing.getAssuntos() != null) {
                Set<Assunto> set = 
                            assuntoDTOSetToAssuntoSet(tipoProcessoDTO.getAssuntos());
                if (set != null) {
                    existing.getAssuntos().clear();
                    existing.getAssuntos().addAll(set);
                } else {
                    existing.setAssuntos(null);
                }
            }
        else {
            Set<Assunto> set = 
                        assuntoDTOSetToAssuntoSet(tipoProcessoDTO.getAssuntos());
        
            if ( set != null ) {
                existing.setAssuntos( set );
            }
        }
        // Situacao members are rebuilt with their five fields; members that compare equal under
        // equals collapse to one entry in the HashSet.
        if (existing.getSituacoes() != null) {
                Set<Situacao> set = 
                            situacaoDTOSetToSituacaoSet(tipoProcessoDTO.getSituacoes());
                if (set != null) {
                    existing.getSituacoes().clear();
                    existing.getSituacoes().addAll(set);
                } else {
                    existing.setSituacoes(null);
                }
            }
        else {
            Set<Situacao> set = 
                        situacaoDTOSetToSituacaoSet(tipoProcessoDTO.getSituacoes());
        
            if ( set != null ) {
                existing.setSituacoes( set );
            }
        }
        // Each observador becomes a new Usuario with only id and nome, so other user fields are
        // not loaded here.
        if (existing.getObservadores() != null) {
                Set<Usuario> set = 
                                observadorDTOSetToUsuarioSet(tipoProcessoDTO.getObservadores());
                if (set != null) {
                    existing.getObservadores().clear();
                    existing.getObservadores().addAll(set);
                } else {
                    existing.setObservadores(null);
                }
            }
        else {
            Set<Usuario> set = 
                            observadorDTOSetToUsuarioSet(tipoProcessoDTO.getObservadores());
        
            if ( set != null ) {
                existing.setObservadores( set );
            }
        }
        
        return existing;
    }

    @Override
    public TipoProcesso toTipoProcesso(TipoProcessoSimpleDTO tipoProcessoSimpleDTO, TipoProcesso existing) {
        // Writes only the four fields the simple DTO carries; collections and defaults on existing
        // stay unchanged.
        if ( tipoProcessoSimpleDTO == null ) {
            return null;
        }
        
        existing.setId( tipoProcessoSimpleDTO.getId() );
        existing.setDescricao( tipoProcessoSimpleDTO.getDescricao() );
        existing.setSigiloso( tipoProcessoSimpleDTO.getSigiloso() );
        existing.setTipoProcessoMp( tipoProcessoSimpleDTO.getTipoProcessoMp() );
        
        return existing;
    }

    /**
     * Full copy of a process type, id read through getId_2. situacaoPadrao appears only in this
     * direction, since neither toTipoProcesso overload reads it back.
     */
    @Override
    public TipoProcessoDTO toTipoProcessoDTO(TipoProcesso tipoProcesso) {
        if ( tipoProcesso == null ) {
            return null;
        }
        
        TipoProcessoDTO tipoProcessoDTO = new TipoProcessoDTO();
        
        tipoProcessoDTO.setId( tipoProcesso.getId_2() );
        tipoProcessoDTO.setDescricao( tipoProcesso.getDescricao() );
        tipoProcessoDTO.setDiasVencimento( tipoProcesso.getDiasVencimento() );
        tipoProcessoDTO.setCaminhoCapa( tipoProcesso.getCaminhoCapa() );
        tipoProcessoDTO.setCapaArquivoId( tipoProcesso.getCapaArquivoId() );
        tipoProcessoDTO.setCapaArquivoNome( tipoProcesso.getCapaArquivoNome() );
        tipoProcessoDTO.setCaminhoRequerimento( tipoProcesso.getCaminhoRequerimento() );
        tipoProcessoDTO.setRequerimentoArquivoId( tipoProcesso.getRequerimentoArquivoId() );
        tipoProcessoDTO.setRequerimentoArquivoNome( tipoProcesso.getRequerimentoArquivoNome() );
        tipoProcessoDTO.setCaminhoCapaAgrupamentoArquivo( tipoProcesso.getCaminhoCapaAgrupamentoArquivo() );
        tipoProcessoDTO.setCapaAgrupamentoArquivoId( tipoProcesso.getCapaAgrupamentoArquivoId() );
        tipoProcessoDTO.setCapaAgrupamentoArquivoNome( tipoProcesso.getCapaAgrupamentoArquivoNome() );
        tipoProcessoDTO.setCompra( tipoProcesso.getCompra() );
        tipoProcessoDTO.setAtivo( tipoProcesso.getAtivo() );
        tipoProcessoDTO.setSigiloso( tipoProcesso.getSigiloso() );
        tipoProcessoDTO.setImprimeComprovante( tipoProcesso.getImprimeComprovante() );
        tipoProcessoDTO.setImprimeCapaProcesso( tipoProcesso.getImprimeCapaProcesso() );
        tipoProcessoDTO.setImprimeEtiqueta( tipoProcesso.getImprimeEtiqueta() );
        tipoProcessoDTO.setTipoInterno( tipoProcesso.getTipoInterno() );
        tipoProcessoDTO.setComunicacaoInterna( tipoProcesso.getComunicacaoInterna() );
        tipoProcessoDTO.setPadraoFisico( tipoProcesso.getPadraoFisico() );
        tipoProcessoDTO.setUploadAnexoSemRestricao( tipoProcesso.getUploadAnexoSemRestricao() );
        tipoProcessoDTO.setTipoProcessoMp( tipoProcesso.getTipoProcessoMp() );
        tipoProcessoDTO.setTipoProcessoEntidade( tipoProcessoEntidadeListToTipoProcessoEntidadeDTOList( tipoProcesso.getTipoProcessoEntidade() ) );
        // The set converters return new HashSets presized from the source, so the order of
        // assuntos and situacoes in the DTO does not follow the entity's order.
        tipoProcessoDTO.setAssuntos( assuntoSetToAssuntoDTOSet( tipoProcesso.getAssuntos() ) );
        tipoProcessoDTO.setSituacoes( situacaoSetToSituacaoDTOSet( tipoProcesso.getSituacoes() ) );
        tipoProcessoDTO.setObservadores( usuarioSetToObservadorDTOSet( tipoProcesso.getObservadores() ) );
        tipoProcessoDTO.setSituacaoPadrao( toSituacaoDTO( tipoProcesso.getSituacaoPadrao() ) );
        tipoProcessoDTO.setAssuntoPadrao( toAssuntoDTO( tipoProcesso.getAssuntoPadrao() ) );
        tipoProcessoDTO.setAssuntoFixo( tipoProcesso.getAssuntoFixo() );
        tipoProcessoDTO.setPrioridadePadrao( tipoProcesso.getPrioridadePadrao() );
        tipoProcessoDTO.setConsultaExterna( tipoProcesso.getConsultaExterna() );
        
        return tipoProcessoDTO;
    }

    /**
     * Copies the four fields shared with the simple DTO, id read through getId_2.
     */
    @Override
    public TipoProcessoSimpleDTO toTipoProcessoSimpleDTO(TipoProcesso tipoProcesso) {
        if ( tipoProcesso == null ) {
            return null;
        }
        
        TipoProcessoSimpleDTO tipoProcessoSimpleDTO = new TipoProcessoSimpleDTO();
        
        tipoProcessoSimpleDTO.setId( tipoProcesso.getId_2() );
        tipoProcessoSimpleDTO.setDescricao( tipoProcesso.getDescricao() );
        tipoProcessoSimpleDTO.setTipoProcessoMp( tipoProcesso.getTipoProcessoMp() );
        tipoProcessoSimpleDTO.setSigiloso( tipoProcesso.getSigiloso() );
        
        return tipoProcessoSimpleDTO;
    }

    /**
     * The key is built by the toDiretoriaPK overload that takes the id first, which always writes
     * entidade.
     */
    @Override
    public Diretoria toDiretoria(DiretoriaDTO diretoria) {
        if ( diretoria == null ) {
            return null;
        }
        
        Diretoria novaDiretoria = new Diretoria();
        
        novaDiretoria.setDescricao( diretoria.getDescricao() );
        novaDiretoria.setId( toDiretoriaPK( diretoria.getId(), diretoria.getEntidade() ) );
        
        return novaDiretoria;
    }

    /**
     * entidade and id are read out of the key by null-safe readers.
     */
    @Override
    public DiretoriaDTO toDiretoriaDTO(Diretoria diretoria) {
        if ( diretoria == null ) {
            return null;
        }
        
        DiretoriaDTO diretoriaDTO = new DiretoriaDTO();
        
        diretoriaDTO.setEntidade( toEntidadeDTO( diretoriaIdEntidade( diretoria ) ) );
        diretoriaDTO.setId( diretoriaIdId( diretoria ) );
        diretoriaDTO.setDescricao( diretoria.getDescricao() );
        
        return diretoriaDTO;
    }

	/**
	 * id is set only when non-null, but entidade is always written, so a null entidade DTO leaves
	 * it null. Both null give null.
	 */
	@Override
	public DiretoriaPK toDiretoriaPK(Long diretoria, EntidadeDTO entidadeDTO) {
		if (diretoria == null && entidadeDTO == null) {
			return null;
		}
		DiretoriaPK diretoriaPK = new DiretoriaPK();
		if (diretoria != null) {
			diretoriaPK.setId(diretoria);
		}
		diretoriaPK.setEntidade(toEntidade(entidadeDTO));
		return diretoriaPK;
	}

	/**
	 * Only descricao and the key travel; the key's entidade is a new Entidade holding id and nome.
	 */
	@Override
	public Gerencia toGerencia(GerenciaDTO gerenciaDTO) {
		if (gerenciaDTO == null) {
			return null;
		}
		Gerencia gerencia = new Gerencia();
		gerencia.setDescricao(gerenciaDTO.getDescricao());
		gerencia.setId(toGerenciaPK(gerenciaDTO.getId(), gerenciaDTO.getEntidade()));
		return gerencia;
	}

	/**
	 * entidade and id come out of the key through null-safe readers.
	 */
	@Override
	public GerenciaDTO toGerenciaDTO(Gerencia gerencia) {
		if (gerencia == null) {
			return null;
		}
		GerenciaDTO gerenciaDTOBuilder = new GerenciaDTO();
		gerenciaDTOBuilder.setEntidade(toEntidadeDTO(gerenciaIdEntidade(gerencia)));
		gerenciaDTOBuilder.setId(gerenciaIdId(gerencia));
		gerenciaDTOBuilder.setDescricao(gerencia.getDescricao());
		return gerenciaDTOBuilder;
	}

	/**
	 * id is set only when non-null, while entidade is always written, as in the id-first
	 * toDiretoriaPK.
	 */
	@Override
	public GerenciaPK toGerenciaPK(Long id, EntidadeDTO entidadeDTO) {
		if (id == null && entidadeDTO == null) {
			return null;
		}
		GerenciaPK gerenciaPK = new GerenciaPK();
		if (id != null) {
			gerenciaPK.setId(id);
		}
		gerenciaPK.setEntidade(toEntidade(entidadeDTO));
		return gerenciaPK;
	}

	/**
	 * Only descricao and the key travel; the key is built by toCoordenadoriaPK.
	 */
	@Override
	public Coordenadoria toCoordenadoria(CoordenadoriaDTO coordenadoriaDTO) {
		if (coordenadoriaDTO == null) {
			return null;
		}
		Coordenadoria coordenadoria = new Coordenadoria();
		coordenadoria.setDescricao(coordenadoriaDTO.getDescricao());
		coordenadoria.setId(toCoordenadoriaPK(coordenadoriaDTO.getId(), coordenadoriaDTO.getEntidade()));
		return coordenadoria;
	}

	/**
	 * entidade and id come out of the key through null-safe readers.
	 */
	@Override
	public CoordenadoriaDTO toCoordenadoriaDTO(Coordenadoria coordenadoria) {
		if (coordenadoria == null) {
			return null;
		}
		CoordenadoriaDTO coordenadoriaDTOBuilder = new CoordenadoriaDTO();
		coordenadoriaDTOBuilder.setEntidade(toEntidadeDTO(coordenadoriaIdEntidade(coordenadoria)));
		coordenadoriaDTOBuilder.setId(coordenadoriaIdId(coordenadoria));
		coordenadoriaDTOBuilder.setDescricao(coordenadoria.getDescricao());
		return coordenadoriaDTOBuilder;
	}

	/**
	 * Unlike the gerencia key, entidade is written only when its DTO is non-null, so each part is
	 * filled only when present.
	 */
	@Override
	public CoordenadoriaPK toCoordenadoriaPK(Long coordenadoria, EntidadeDTO entidadeDTO) {
		if (coordenadoria == null && entidadeDTO == null) {
			return null;
		}
		CoordenadoriaPK coordenadoriaPK = new CoordenadoriaPK();
		if (coordenadoria != null) {
			coordenadoriaPK.setId(coordenadoria);
		}
		if (entidadeDTO != null) {
			coordenadoriaPK.setEntidade(toEntidade(entidadeDTO));
		}
		return coordenadoriaPK;
	}

	/**
	 * The four-part key is split into entidade, id, exercicio and modulo, each read null-safely.
	 * grupo goes through the ParametroGrupo converter, which follows the parent chain.
	 */
	@Override
	public ParametroDTO toParametroDTO(Parametro parametro) {
		if (parametro == null) {
			return null;
		}
		ParametroDTO parametroDTOBuilder = new ParametroDTO();
		parametroDTOBuilder.setEntidade(toEntidadeDTO(parametroIdEntidade(parametro)));
		parametroDTOBuilder.setId(parametroIdId(parametro));
		parametroDTOBuilder.setExercicio(parametroIdExercicio(parametro));
		parametroDTOBuilder.setModulo(toModuloDTO(parametroIdModulo(parametro)));
		parametroDTOBuilder.setDescricao(parametro.getDescricao());
		parametroDTOBuilder.setTipo(parametro.getTipo());
		parametroDTOBuilder.setObservacao(parametro.getObservacao());
		parametroDTOBuilder.setValor(parametro.getValor());
		parametroDTOBuilder.setGrupo(toParametroGrupo(parametro.getGrupo()));
		// sistema is stored as the enum constant's name, so toParametro can turn it back with
		// Enum.valueOf.
		if (parametro.getSistema() != null) {
			parametroDTOBuilder.setSistema(parametro.getSistema().name());
		}
		parametroDTOBuilder.setValorPadrao(parametro.getValorPadrao());
		parametroDTOBuilder.setArquivo(parametro.getArquivo());
		return parametroDTOBuilder;
	}

	/**
	 * Entidade-first overload: each part is set only when non-null, unlike the id-first overload,
	 * which always writes entidade.
	 */
	@Override
	public DiretoriaPK toDiretoriaPK(EntidadeDTO entidade, Long id) {
		if (entidade == null && id == null) {
			return null;
		}
		DiretoriaPK diretoriaPK = new DiretoriaPK();
		if (entidade != null) {
			diretoriaPK.setEntidade(toEntidade(entidade));
		}
		if (id != null) {
			diretoriaPK.setId(id);
		}
		return diretoriaPK;
	}

	/**
	 * Updates target in place; target must be non-null whenever the DTO is. responsavel follows
	 * the clear, reuse or create rule, and the key is always replaced by a new SecretariaPK from
	 * entidade and id.
	 */
	@Override
	public Secretaria toSecretaria(SecretariaDTO secretariaDTO, Secretaria target) {
		if (secretariaDTO == null) {
			return null;
		}

		target.setDescricao(secretariaDTO.getDescricao());
		if (secretariaDTO.getResponsavel() != null) {
			if (target.getResponsavel() == null) {
				target.setResponsavel(new Pessoa());
			}
			// toPessoa with a target rewrites the existing Pessoa's fields, refills its enderecos
			// list when the DTO has one, and gives it a new Contato.
			toPessoa(secretariaDTO.getResponsavel(), target.getResponsavel());
		} else {
			target.setResponsavel(null);
		}
		target.setEmail(secretariaDTO.getEmail());
		target.setSenhaEmail(secretariaDTO.getSenhaEmail());
		target.setId(toSecretariaPK(secretariaDTO.getEntidade(), secretariaDTO.getId()));
		return target;
	}

	/**
	 * entidade and id come out of the key; responsavel goes through toPessoaDTO with its contact
	 * fields and addresses.
	 */
	@Override
	public SecretariaDTO toSecretariaDTO(Secretaria secretaria) {
		if (secretaria == null) {
			return null;
		}
		SecretariaDTO secretariaDTOBuilder = new SecretariaDTO();
		secretariaDTOBuilder.setEntidade(toEntidadeDTO(secretariaIdEntidade(secretaria)));
		secretariaDTOBuilder.setId(secretariaIdId(secretaria));
		secretariaDTOBuilder.setDescricao(secretaria.getDescricao());
		secretariaDTOBuilder.setResponsavel(toPessoaDTO(secretaria.getResponsavel()));
		secretariaDTOBuilder.setEmail(secretaria.getEmail());
		secretariaDTOBuilder.setSenhaEmail(secretaria.getSenhaEmail());
		return secretariaDTOBuilder;
	}

	/**
	 * Each part is set only when non-null; both null give null.
	 */
	@Override
	public SecretariaPK toSecretariaPK(EntidadeDTO entidade, Long id) {
		if (entidade == null && id == null) {
			return null;
		}
		SecretariaPK secretariaPK = new SecretariaPK();
		if (entidade != null) {
			secretariaPK.setEntidade(toEntidade(entidade));
		}
		if (id != null) {
			secretariaPK.setId(id);
		}
		return secretariaPK;
	}

	/**
	 * Each of the four parts is set only when non-null, and null comes back only when all four are
	 * null. Example: entidade present, modulo null, exercicio 2, id null gives a key with entidade
	 * and exercicio set.
	 */
	@Override
	public ParametroPK toParametroPK(EntidadeDTO entidade, ModuloDTO modulo, Long exercicio, Long id) {
		if (entidade == null && modulo == null && exercicio == null && id == null) {
			return null;
		}
		ParametroPK parametroPK = new ParametroPK();
		if (entidade != null) {
			parametroPK.setEntidade(toEntidade(entidade));
		}
		if (modulo != null) {
			parametroPK.setModulo(toModulo(modulo));
		}
		if (exercicio != null) {
			parametroPK.setExercicio(exercicio);
		}
		if (id != null) {
			parametroPK.setId(id);
		}
		return parametroPK;
	}

	/**
	 * Builds a new Parametro. exercicio is written both on the entity and inside the key, so the
	 * two hold the same value after mapping.
	 */
	@Override
	public Parametro toParametro(ParametroDTO parametro) {
		if (parametro == null) {
			return null;
		}
		Parametro parametro1 = new Parametro();
		parametro1.setExercicio(parametro.getExercicio());
		parametro1.setDescricao(parametro.getDescricao());
		parametro1.setTipo(parametro.getTipo());
		parametro1.setObservacao(parametro.getObservacao());
		parametro1.setValor(parametro.getValor());
		parametro1.setGrupo(toParametroGrupo(parametro.getGrupo()));
		if (parametro.getSistema() != null) {
			// Enum.valueOf throws IllegalArgumentException when the text matches no
			// ParametroSistemaEnum constant, so sistema must be an exact constant name.
			parametro1.setSistema(Enum.valueOf(ParametroSistemaEnum.class, parametro.getSistema()));
		}
		parametro1.setId(toParametroPK(parametro.getEntidade(), parametro.getModulo(), parametro.getExercicio(), parametro.getId()));
		return parametro1;
	}

	/**
	 * Writes id and nome on the target; other fields on it are left as they are.
	 */
	@Override
	public UsuarioResponsavel toUsuarioResponsavel(UsuarioResponsavelDTO usuarioResponsavelDTO, UsuarioResponsavel usuarioResponsavel) {
		if (usuarioResponsavelDTO == null) {
			return null;
		}
		usuarioResponsavel.setId(usuarioResponsavelDTO.getId());
		usuarioResponsavel.setNome(usuarioResponsavelDTO.getNome());
		return usuarioResponsavel;
	}

	/**
	 * id is read through getId_2.
	 */
	@Override
	public UsuarioResponsavelDTO toUsuarioResponsavelDTO(UsuarioResponsavel usuarioResponsavel) {
		if (usuarioResponsavel == null) {
			return null;
		}
		UsuarioResponsavelDTO usuarioResponsavelDTOBuilder = new UsuarioResponsavelDTO();
		usuarioResponsavelDTOBuilder.setId(usuarioResponsavel.getId_2());
		usuarioResponsavelDTOBuilder.setNome(usuarioResponsavel.getNome());
		return usuarioResponsavelDTOBuilder;
	}

	/**
	 * codigo and orgao come out of the key through null-safe readers, and orgao is converted with
	 * toUnidadeDTO.
	 */
	@Override
	public UnidadeOrcamentariaDTO toUnidadeOrcamentariaDTO(UnidadeOrcamentaria unidadeOrcamentaria) {
		if (unidadeOrcamentaria == null) {
			return null;
		}
		UnidadeOrcamentariaDTO unidadeOrcamentariaDTOBuilder = new UnidadeOrcamentariaDTO();
		unidadeOrcamentariaDTOBuilder.setCodigo(unidadeOrcamentariaIdCodigo(unidadeOrcamentaria));
		unidadeOrcamentariaDTOBuilder.setOrgao(toUnidadeDTO(unidadeOrcamentariaIdOrgao(unidadeOrcamentaria)));
		unidadeOrcamentariaDTOBuilder.setDescricao(unidadeOrcamentaria.getDescricao());
		// Not null-safe: getId_2 must return a key here for getKey to run.
		unidadeOrcamentariaDTOBuilder.setId(unidadeOrcamentaria.getId_2().getKey());
		return unidadeOrcamentariaDTOBuilder;
	}

	/**
	 * orgao becomes a new Unidade whose key carries codigo and entidade from the DTO's orgao.
	 */
	@Override
	public UnidadeOrcamentariaPK toUnidadeOrcamentariaPK(UnidadeOrcamentariaDTO unidadeOrcamentariaDTO) {

		if (unidadeOrcamentariaDTO == null) {
			return null;
		}

		UnidadeOrcamentariaPK unidadeOrcamentariaPK = new UnidadeOrcamentariaPK();
		unidadeOrcamentariaPK.setCodigo(unidadeOrcamentariaDTO.getCodigo());
		unidadeOrcamentariaPK.setOrgao(toUnidade(unidadeOrcamentariaDTO.getOrgao()));
		return unidadeOrcamentariaPK;
	}

	/**
	 * The key is always a new object for a non-null DTO, even when its codigo and orgao are both
	 * null.
	 */
	@Override
	public UnidadeOrcamentaria toUnidadeOrcamentaria(UnidadeOrcamentariaDTO unidadeOrcamentariaDTO) {
		if (unidadeOrcamentariaDTO == null) {
			return null;
		}

		UnidadeOrcamentaria unidadeOrcamentaria = new UnidadeOrcamentaria();
		unidadeOrcamentaria.setDescricao(unidadeOrcamentariaDTO.getDescricao());
		unidadeOrcamentaria.setId(toUnidadeOrcamentariaPK(unidadeOrcamentariaDTO));
		return unidadeOrcamentaria;

	}

	/**
	 * The DTO's grupo field maps to grupoPai, and this method calls itself for it, so the whole
	 * chain of parent groups is rebuilt until a DTO has no grupo.
	 */
	@Override
	public ParametroGrupo toParametroGrupo(ParametroGrupoDTO parametroGrupo) {
		if (parametroGrupo == null) {
			return null;
		}
		ParametroGrupo parametroGrupo1 = new ParametroGrupo();
		parametroGrupo1.setGrupoPai(toParametroGrupo(parametroGrupo.getGrupo()));
		parametroGrupo1.setId(parametroGrupo.getId());
		parametroGrupo1.setDescricao(parametroGrupo.getDescricao());
		return parametroGrupo1;
	}

	/**
	 * Same name as the method above, chosen by argument type. grupoPai is converted by recursion,
	 * and id is read through getId_2.
	 */
	@Override
	public ParametroGrupoDTO toParametroGrupo(ParametroGrupo parametroGrupo) {
		if (parametroGrupo == null) {
			return null;
		}
		ParametroGrupoDTO parametroGrupoDTOBuilder = new ParametroGrupoDTO();
		parametroGrupoDTOBuilder.setGrupo(toParametroGrupo(parametroGrupo.getGrupoPai()));
		parametroGrupoDTOBuilder.setId(parametroGrupo.getId_2());
		parametroGrupoDTOBuilder.setDescricao(parametroGrupo.getDescricao());
		return parametroGrupoDTOBuilder;
	}

	/**
	 * roteiroLocal is not converted in this direction, so the new Roteiro has no locais from the
	 * DTO.
	 */
	@Override
	public Roteiro toRoteiro(RoteiroDTO roteiroDTO) {
		if (roteiroDTO == null) {
			return null;
		}
		Roteiro roteiro = new Roteiro();
		roteiro.setDescricao(roteiroDTO.getDescricao());
		roteiro.setId(roteiroDTO.getId());
		roteiro.setEntidade(toEntidade(roteiroDTO.getEntidade()));
		roteiro.setAtivo(roteiroDTO.getAtivo());
		return roteiro;
	}

	/**
	 * id is read through getId_2; every roteiroLocal goes through toRoteiroLocalDTO, so each
	 * carries its local with the full parent chain.
	 */
	@Override
	public RoteiroDTO toRoteiroDTO(Roteiro roteiro) {
		if (roteiro == null) {
			return null;
		}
		RoteiroDTO roteiroDTO = new RoteiroDTO();
		roteiroDTO.setId(roteiro.getId_2());
		roteiroDTO.setEntidade(toEntidadeDTO(roteiro.getEntidade()));
		roteiroDTO.setDescricao(roteiro.getDescricao());
		roteiroDTO.setRoteiroLocal(roteiroLocalListToRoteiroLocalDTOList(roteiro.getRoteiroLocal()));
		roteiroDTO.setAtivo(roteiro.getAtivo());
		return roteiroDTO;
	}

	/**
	 * local uses the create overload of toLocal, which brings along diretoria, gerencia,
	 * coordenadoria, unidadeOrcamentaria and localPai from the DTO.
	 */
	@Override
	public RoteiroLocal toRoteiroLocal(RoteiroLocalDTO roteiroLocalDTO) {
		if (roteiroLocalDTO == null) {
			return null;
		}
		RoteiroLocal roteiroLocal = new RoteiroLocal();
		roteiroLocal.setQuantidadeDias(roteiroLocalDTO.getQuantidadeDias());
		roteiroLocal.setEntidade(toEntidade(roteiroLocalDTO.getEntidade()));
		roteiroLocal.setLocal(toLocal(roteiroLocalDTO.getLocal()));
		roteiroLocal.setSequencia(roteiroLocalDTO.getSequencia());
		roteiroLocal.setId(roteiroLocalDTO.getId());
		roteiroLocal.setPermiteArquivamento(roteiroLocalDTO.getPermiteArquivamento());
		return roteiroLocal;
	}

	/**
	 * id is read through getId_2 and local through toLocalDTO.
	 */
	@Override
	public RoteiroLocalDTO toRoteiroLocalDTO(RoteiroLocal roteiroLocal) {
		if (roteiroLocal == null) {
			return null;
		}
		RoteiroLocalDTO roteiroLocalDTO = new RoteiroLocalDTO();
		roteiroLocalDTO.setId(roteiroLocal.getId_2());
		roteiroLocalDTO.setLocal(toLocalDTO(roteiroLocal.getLocal()));
		roteiroLocalDTO.setEntidade(toEntidadeDTO(roteiroLocal.getEntidade()));
		roteiroLocalDTO.setQuantidadeDias(roteiroLocal.getQuantidadeDias());
		roteiroLocalDTO.setSequencia(roteiroLocal.getSequencia());
		roteiroLocalDTO.setPermiteArquivamento(roteiroLocal.getPermiteArquivamento());
		return roteiroLocalDTO;
	}

	/**
	 * Builds the DTO with its builder; tipo uses the simple converter and entidade fills principal
	 * when the entity id is set.
	 */
	@Override
	public ProcessoPKDTO toProcessoPKDTO(ProcessoPK processoPK) {
		if (processoPK == null) {
			return null;
		}
		ProcessoPKDTO.ProcessoPKDTOBuilder processoPKDTOBuilder = ProcessoPKDTO.builder();
		processoPKDTOBuilder.entidade(toEntidadeDTO(processoPK.getEntidade()));
		processoPKDTOBuilder.tipo(toTipoProcessoSimpleDTO(processoPK.getTipo()));
		processoPKDTOBuilder.ano(processoPK.getAno());
		processoPKDTOBuilder.numero(processoPK.getNumero());
		return processoPKDTOBuilder.build();
	}

	/**
	 * tipo arrives as text and becomes a TipoGrauSigiloEnum constant by exact name; an unknown
	 * name throws IllegalArgumentException, while null leaves tipo unset.
	 */
	@Override
	public GrauSigilo toGrauSigilo(GrauSigiloDTO grauSigiloDTO) {
		if (grauSigiloDTO == null) {
			return null;
		}
		GrauSigilo grauSigilo = new GrauSigilo();
		if (grauSigiloDTO.getTipo() != null) {
			grauSigilo.setTipo(Enum.valueOf(TipoGrauSigiloEnum.class, grauSigiloDTO.getTipo()));
		}
		grauSigilo.setId(grauSigiloDTO.getId());
		grauSigilo.setDescricao(grauSigiloDTO.getDescricao());
		grauSigilo.setFundamentoLegal(grauSigiloDTO.getFundamentoLegal());
		return grauSigilo;
	}

	/**
	 * tipo is written as the enum constant's name so toGrauSigilo can read it back; id is read
	 * through getId_2.
	 */
	@Override
	public GrauSigiloDTO toGrauSigiloDTO(GrauSigilo grauSigilo) {
		if (grauSigilo == null) {
			return null;
		}
		GrauSigiloDTO grauSigiloDTOBuilder = new GrauSigiloDTO();
		if (grauSigilo.getTipo() != null) {
			grauSigiloDTOBuilder.setTipo(grauSigilo.getTipo().name());
		}
		grauSigiloDTOBuilder.setId(grauSigilo.getId_2());
		grauSigiloDTOBuilder.setDescricao(grauSigilo.getDescricao());
		grauSigiloDTOBuilder.setFundamentoLegal(grauSigilo.getFundamentoLegal());
		return grauSigiloDTOBuilder;
	}

	/**
	 * Only the year held in the key and aberto travel; a missing key leaves exercicio unset rather
	 * than throwing.
	 */
	@Override
	public ExercicioDTO toExercicioDTO(Exercicio exercicio) {
		if (exercicio == null) {
			return null;
		}
		ExercicioDTO exercicioDTO = new ExercicioDTO();
		if (exercicio.getId() != null) {
			exercicioDTO.setExercicio(exercicio.getId().getExercicio());
		}
		exercicioDTO.setAberto(exercicio.getAberto());
		return exercicioDTO;
	}

	/**
	 * Copies id, read through getId_2, and descricao.
	 */
	@Override
	public EscolaridadeDTO toEscolaridadeDTO(Escolaridade escolaridade) {
		if (escolaridade == null) {
			return null;
		}
		EscolaridadeDTO escolaridadeDTOBuilder = new EscolaridadeDTO();
		escolaridadeDTOBuilder.setId(escolaridade.getId_2());
		escolaridadeDTOBuilder.setDescricao(escolaridade.getDescricao());
		return escolaridadeDTOBuilder;
	}

	/**
	 * Creates a new Escolaridade with id and descricao; toProcesso uses it so the link always
	 * points to a new object.
	 */
	@Override
	public Escolaridade toEscolaridade(EscolaridadeDTO escolaridadeDTO) {
		if (escolaridadeDTO == null) {
			return null;
		}
		Escolaridade escolaridade = new Escolaridade();
		escolaridade.setId(escolaridadeDTO.getId());
		escolaridade.setDescricao(escolaridadeDTO.getDescricao());
		return escolaridade;
	}

	/**
	 * codigo comes from the key, tipoInteresse is written as its enum name, and pessoa goes
	 * through toPessoaDTO with its addresses.
	 */
	@Override
	public ProcessoInteressadoDTO toProcessoInteressadoDTO(ProcessoInteressado processoInteressado) {
		if (processoInteressado == null) {
			return null;
		}
		ProcessoInteressadoDTO processoInteressadoDTOBuilder = new ProcessoInteressadoDTO();
		processoInteressadoDTOBuilder.setCodigo(processoInteressadoIdCodigo(processoInteressado));
		processoInteressadoDTOBuilder.setPessoa(toPessoaDTO(processoInteressado.getPessoa()));
		if (processoInteressado.getTipoInteresse() != null) {
			processoInteressadoDTOBuilder.setTipoInteresse(processoInteressado.getTipoInteresse().name());
		}
		processoInteressadoDTOBuilder.setTipoParticipante(toTipoParticipanteDTO(processoInteressado.getTipoParticipante()));
		processoInteressadoDTOBuilder.setLocalTrabalho(processoInteressado.getLocalTrabalho());
		return processoInteressadoDTOBuilder;
	}

	/**
	 * Builds a new key holding only the DTO's codigo.
	 */
	@Override
	public ProcessoInteressadoPK toProcessoInteressadoPK(ProcessoInteressadoDTO processoInteressadoDTO) {
		if (processoInteressadoDTO == null) {
			return null;
		}
		ProcessoInteressadoPK processoInteressadoPK = new ProcessoInteressadoPK();
		processoInteressadoPK.setCodigo(processoInteressadoDTO.getCodigo());
		return processoInteressadoPK;
	}

	/**
	 * Writes only tipoParticipante and localTrabalho. pessoa, tipoInteresse and the key are left
	 * as they are on the target.
	 */
	@Override
	public ProcessoInteressado toProcessoInteressado(ProcessoInteressadoDTO processoInteressadoDTO, ProcessoInteressado processoInteressado) {
		if (processoInteressadoDTO == null) {
			return null;
		}
		processoInteressado.setTipoParticipante(toTipoParticipante(processoInteressadoDTO.getTipoParticipante()));
		processoInteressado.setLocalTrabalho(processoInteressadoDTO.getLocalTrabalho());
		return processoInteressado;
	}

	/**
	 * Creates a new TipoParticipante with id and descricao.
	 */
	@Override
	public TipoParticipante toTipoParticipante(TipoParticipanteDTO dto) {
		if (dto == null) {
			return null;
		}
		TipoParticipante tipoParticipante = new TipoParticipante();
		tipoParticipante.setId(dto.getId());
		tipoParticipante.setDescricao(dto.getDescricao());
		return tipoParticipante;
	}

	/**
	 * Copies id, read through getId_2, and descricao.
	 */
	@Override
	public TipoParticipanteDTO toTipoParticipanteDTO(TipoParticipante tipoParticipante) {
		if (tipoParticipante == null) {
			return null;
		}
		TipoParticipanteDTO tipoParticipanteDTO = new TipoParticipanteDTO();
		tipoParticipanteDTO.setId(tipoParticipante.getId_2());
		tipoParticipanteDTO.setDescricao(tipoParticipante.getDescricao());
		return tipoParticipanteDTO;
	}

    /**
     * Creates a new ProcessoAndamento whose processo is a new Processo holding only the key from
     * numero, tipo, ano and entidade. local, tipoAndamento and usuarioResponsavel are not read
     * from the DTO. Unlike the simple overload, bloqueioAnexoExterno and requerenteSigiloso are
     * not set either.
     */
    @Override
    public ProcessoAndamento toProcessoAndamento(ProcessoAndamentoDTO dto) {
        if ( dto == null ) {
            return null;
        }

        ProcessoAndamento processoAndamento = new ProcessoAndamento();

        processoAndamento.setProcesso( processoAndamentoDTOToProcesso( dto ) );
        processoAndamento.setId( dto.getId() );
        processoAndamento.setNumeroAndamento( dto.getNumeroAndamento() );
        processoAndamento.setDataHora( dto.getDataHora() );
        processoAndamento.setUsuario( dto.getUsuario() );
        processoAndamento.setUsuarioNome( dto.getUsuarioNome() );
        processoAndamento.setDescricao( dto.getDescricao() );
        processoAndamento.setSolicitacaoRequerente( dto.getSolicitacaoRequerente() );
        processoAndamento.setRespostaRequerente( dto.getRespostaRequerente() );
        processoAndamento.setDataHoraResposta( dto.getDataHoraResposta() );
        processoAndamento.setModulo( dto.getModulo() );
        processoAndamento.setDataInicio( dto.getDataInicio() );
        processoAndamento.setDataTermino( dto.getDataTermino() );
        processoAndamento.setDataFinalizacao( dto.getDataFinalizacao() );
        processoAndamento.setFinalizado( dto.getFinalizado() );
        processoAndamento.setTramite( dto.getTramite() );
        processoAndamento.setObservadorExtId( dto.getObservadorExtId() );
        processoAndamento.setDiasSuspensao( dto.getDiasSuspensao() );
        // Both assuntos go through the create overload of toAssunto, so each brings its own parent
        // chain as new objects.
        processoAndamento.setAssuntoOld( toAssunto( dto.getAssuntoOld() ) );
        processoAndamento.setAssuntoNew( toAssunto( dto.getAssuntoNew() ) );
        processoAndamento.setSituacao( dto.getSituacao() );
        processoAndamento.setResposta( dto.getResposta() );
        // alteracaoRequerente becomes a new object whose old and new requerentes are each a new
        // Pessoa with addresses and contato.
        processoAndamento.setAlteracaoRequerente( processoAndamentoAlteracaoRequerenteDTOToProcessoAndamentoAlteracaoRequerente( dto.getAlteracaoRequerente() ) );

        return processoAndamento;
    }

    /**
     * Same mapping as the overload above plus bloqueioAnexoExterno and requerenteSigiloso; the
     * processo key comes from the simple DTO's numero, tipo, ano and entidade.
     */
    @Override
    public ProcessoAndamento toProcessoAndamento(ProcessoAndamentoSimpleDTO dto) {
        if ( dto == null ) {
            return null;
        }

        ProcessoAndamento processoAndamento = new ProcessoAndamento();

        processoAndamento.setProcesso( processoAndamentoSimpleDTOToProcesso( dto ) );
        processoAndamento.setId( dto.getId() );
        processoAndamento.setNumeroAndamento( dto.getNumeroAndamento() );
        processoAndamento.setDataHora( dto.getDataHora() );
        processoAndamento.setUsuario( dto.getUsuario() );
        processoAndamento.setUsuarioNome( dto.getUsuarioNome() );
        processoAndamento.setDescricao( dto.getDescricao() );
        processoAndamento.setSolicitacaoRequerente( dto.getSolicitacaoRequerente() );
        processoAndamento.setRespostaRequerente( dto.getRespostaRequerente() );
        processoAndamento.setDataHoraResposta( dto.getDataHoraResposta() );
        processoAndamento.setModulo( dto.getModulo() );
        processoAndamento.setDataInicio( dto.getDataInicio() );
        processoAndamento.setDataTermino( dto.getDataTermino() );
        processoAndamento.setDataFinalizacao( dto.getDataFinalizacao() );
        processoAndamento.setFinalizado( dto.getFinalizado() );
        processoAndamento.setTramite( dto.getTramite() );
        processoAndamento.setObservadorExtId( dto.getObservadorExtId() );
        processoAndamento.setDiasSuspensao( dto.getDiasSuspensao() );
        processoAndamento.setAssuntoOld( toAssunto( dto.getAssuntoOld() ) );
        processoAndamento.setAssuntoNew( toAssunto( dto.getAssuntoNew() ) );
        processoAndamento.setSituacao( dto.getSituacao() );
        processoAndamento.setResposta( dto.getResposta() );
        processoAndamento.setBloqueioAnexoExterno( dto.getBloqueioAnexoExterno() );
        processoAndamento.setRequerenteSigiloso( dto.getRequerenteSigiloso() );
        processoAndamento.setAlteracaoRequerente( processoAndamentoAlteracaoRequerenteDTOToProcessoAndamentoAlteracaoRequerente( dto.getAlteracaoRequerente() ) );

        return processoAndamento;
    }

    /**
     * The owning processo's key is flattened into entidade, tipo, ano and numero through null-safe
     * readers. Unlike the simple DTO form, bloqueioAnexoExterno and requerenteSigiloso are not
     * copied here.
     */
    @Override
    public ProcessoAndamentoDTO toProcessoAndamentoDTO(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }

        ProcessoAndamentoDTO processoAndamentoDTO = new ProcessoAndamentoDTO();

        processoAndamentoDTO.setEntidade( toEntidadeDTO( processoAndamentoProcessoIdEntidade( processoAndamento ) ) );
        processoAndamentoDTO.setTipo( toTipoProcessoSimpleDTO( processoAndamentoProcessoIdTipo( processoAndamento ) ) );
        processoAndamentoDTO.setAno( processoAndamentoProcessoIdAno( processoAndamento ) );
        processoAndamentoDTO.setNumero( processoAndamentoProcessoIdNumero( processoAndamento ) );
        processoAndamentoDTO.setId( processoAndamento.getId() );
        processoAndamentoDTO.setNumeroAndamento( processoAndamento.getNumeroAndamento() );
        processoAndamentoDTO.setDataHora( processoAndamento.getDataHora() );
        processoAndamentoDTO.setDescricao( processoAndamento.getDescricao() );
        processoAndamentoDTO.setUsuario( processoAndamento.getUsuario() );
        processoAndamentoDTO.setUsuarioNome( processoAndamento.getUsuarioNome() );
        processoAndamentoDTO.setTramite( processoAndamento.getTramite() );
        processoAndamentoDTO.setSolicitacaoRequerente( processoAndamento.getSolicitacaoRequerente() );
        processoAndamentoDTO.setRespostaRequerente( processoAndamento.getRespostaRequerente() );
        processoAndamentoDTO.setDataHoraResposta( processoAndamento.getDataHoraResposta() );
        processoAndamentoDTO.setModulo( processoAndamento.getModulo() );
        processoAndamentoDTO.setTipoAndamento( toTipoAndamentoDTO( processoAndamento.getTipoAndamento() ) );
        processoAndamentoDTO.setDataInicio( processoAndamento.getDataInicio() );
        processoAndamentoDTO.setDataTermino( processoAndamento.getDataTermino() );
        processoAndamentoDTO.setDataFinalizacao( processoAndamento.getDataFinalizacao() );
        processoAndamentoDTO.setFinalizado( processoAndamento.getFinalizado() );
        processoAndamentoDTO.setObservadorExtId( processoAndamento.getObservadorExtId() );
        processoAndamentoDTO.setDiasSuspensao( processoAndamento.getDiasSuspensao() );
        processoAndamentoDTO.setAssuntoOld( toAssuntoDTO( processoAndamento.getAssuntoOld() ) );
        processoAndamentoDTO.setAssuntoNew( toAssuntoDTO( processoAndamento.getAssuntoNew() ) );
        processoAndamentoDTO.setSituacao( processoAndamento.getSituacao() );
        processoAndamentoDTO.setLocal( toLocalDTO( processoAndamento.getLocal() ) );
        // usuarioResponsavel goes through toUsuarioDTO, which also converts that user's
        // tipoProcesso, modeloImpressao, local, secretaria and assunto collections.
        processoAndamentoDTO.setUsuarioResponsavel( toUsuarioDTO( processoAndamento.getUsuarioResponsavel() ) );
        processoAndamentoDTO.setResposta( processoAndamento.getResposta() );
        processoAndamentoDTO.setAlteracaoRequerente( processoAndamentoAlteracaoRequerenteToProcessoAndamentoAlteracaoRequerenteDTO( processoAndamento.getAlteracaoRequerente() ) );

        return processoAndamentoDTO;
    }

    /**
     * tipo becomes a TipoAndamentoEnum constant by exact name; an unknown name throws
     * IllegalArgumentException and null leaves it unset.
     */
    @Override
    public TipoAndamento toTipoAndamento(TipoAndamentoDTO tipoAndamentoDTO) {
        if ( tipoAndamentoDTO == null ) {
            return null;
        }

        TipoAndamento tipoAndamento = new TipoAndamento();

        tipoAndamento.setId( tipoAndamentoDTO.getId() );
        tipoAndamento.setDescricao( tipoAndamentoDTO.getDescricao() );
        tipoAndamento.setControlaPrazo( tipoAndamentoDTO.getControlaPrazo() );
        tipoAndamento.setPrazoBase( tipoAndamentoDTO.getPrazoBase() );
        if ( tipoAndamentoDTO.getTipo() != null ) {
            tipoAndamento.setTipo( Enum.valueOf( TipoAndamentoEnum.class, tipoAndamentoDTO.getTipo() ) );
        }
        tipoAndamento.setAudit( toAuditInfo( tipoAndamentoDTO.getAudit() ) );

        return tipoAndamento;
    }

    /**
     * tipo is written as the enum constant's name and audit is copied into a new AuditInfoDTO.
     */
    @Override
    public TipoAndamentoDTO toTipoAndamentoDTO(TipoAndamento tipoAndamento) {
        if ( tipoAndamento == null ) {
            return null;
        }

        TipoAndamentoDTO tipoAndamentoDTO = new TipoAndamentoDTO();

        tipoAndamentoDTO.setId( tipoAndamento.getId() );
        tipoAndamentoDTO.setDescricao( tipoAndamento.getDescricao() );
        tipoAndamentoDTO.setControlaPrazo( tipoAndamento.getControlaPrazo() );
        tipoAndamentoDTO.setPrazoBase( tipoAndamento.getPrazoBase() );
        if ( tipoAndamento.getTipo() != null ) {
            tipoAndamentoDTO.setTipo( tipoAndamento.getTipo().name() );
        }
        tipoAndamentoDTO.setAudit( toAuditInfoDTO( tipoAndamento.getAudit() ) );

        return tipoAndamentoDTO;
    }

    /**
     * distribuicao is reduced to login, nome and ativo; every other field is copied one for one
     * under the same name.
     */
    @Override
    public DadosProcessoMPDTO toDadosProcessoMPDTO(DadosProcessoMP dadosProcessoMP) {
        if ( dadosProcessoMP == null ) {
            return null;
        }

        DadosProcessoMPDTO dadosProcessoMPDTO = new DadosProcessoMPDTO();

        dadosProcessoMPDTO.setDistribuicao( usuarioToUsuarioPermissaoLocalDTO1( dadosProcessoMP.getDistribuicao() ) );
        dadosProcessoMPDTO.setId( dadosProcessoMP.getId() );
        dadosProcessoMPDTO.setTitulo( dadosProcessoMP.getTitulo() );
        dadosProcessoMPDTO.setDescricao( dadosProcessoMP.getDescricao() );
        dadosProcessoMPDTO.setPrivado( dadosProcessoMP.getPrivado() );
        dadosProcessoMPDTO.setInteressado( dadosProcessoMP.getInteressado() );
        dadosProcessoMPDTO.setTipoDocumento( dadosProcessoMP.getTipoDocumento() );
        dadosProcessoMPDTO.setRequerente( dadosProcessoMP.getRequerente() );
        dadosProcessoMPDTO.setRequerido( dadosProcessoMP.getRequerido() );
        dadosProcessoMPDTO.setDataAutuacao( dadosProcessoMP.getDataAutuacao() );
        dadosProcessoMPDTO.setNumeroAutuacao( dadosProcessoMP.getNumeroAutuacao() );
        dadosProcessoMPDTO.setTipoRequerente( dadosProcessoMP.getTipoRequerente() );
        dadosProcessoMPDTO.setTipoRequerido( dadosProcessoMP.getTipoRequerido() );
        dadosProcessoMPDTO.setProtocoloGeral( dadosProcessoMP.getProtocoloGeral() );
        dadosProcessoMPDTO.setRequerenteSigiloso( dadosProcessoMP.getRequerenteSigiloso() );
        dadosProcessoMPDTO.setNumeroProcedimentoOrigem( dadosProcessoMP.getNumeroProcedimentoOrigem() );
        dadosProcessoMPDTO.setComarca( dadosProcessoMP.getComarca() );
        dadosProcessoMPDTO.setPromotor( dadosProcessoMP.getPromotor() );
        dadosProcessoMPDTO.setPromotoria( dadosProcessoMP.getPromotoria() );
        dadosProcessoMPDTO.setDataRecomendacao( dadosProcessoMP.getDataRecomendacao() );
        dadosProcessoMPDTO.setDataCienciaRecomendacao( dadosProcessoMP.getDataCienciaRecomendacao() );
        dadosProcessoMPDTO.setDataCitacao( dadosProcessoMP.getDataCitacao() );
        dadosProcessoMPDTO.setDataAlegacoesFinais( dadosProcessoMP.getDataAlegacoesFinais() );
        dadosProcessoMPDTO.setResolucaoRestauradora( dadosProcessoMP.getResolucaoRestauradora() );
        dadosProcessoMPDTO.setConclusaoPAD( dadosProcessoMP.getConclusaoPAD() );
        dadosProcessoMPDTO.setSancaoDisciplinar( dadosProcessoMP.getSancaoDisciplinar() );
        dadosProcessoMPDTO.setComissao( dadosProcessoMP.getComissao() );
        dadosProcessoMPDTO.setDataRecurso( dadosProcessoMP.getDataRecurso() );
        dadosProcessoMPDTO.setRecursoCG( dadosProcessoMP.getRecursoCG() );
        dadosProcessoMPDTO.setPrazoPrescricional( dadosProcessoMP.getPrazoPrescricional() );
        dadosProcessoMPDTO.setRecursoProcessado( dadosProcessoMP.getRecursoProcessado() );
        dadosProcessoMPDTO.setPrazoConclusao( dadosProcessoMP.getPrazoConclusao() );
        dadosProcessoMPDTO.setDispositivoLegal( dadosProcessoMP.getDispositivoLegal() );
        dadosProcessoMPDTO.setDataPublicacao( dadosProcessoMP.getDataPublicacao() );
        dadosProcessoMPDTO.setNumeroProcedimento( dadosProcessoMP.getNumeroProcedimento() );
        dadosProcessoMPDTO.setDataInstauracao( dadosProcessoMP.getDataInstauracao() );
        dadosProcessoMPDTO.setDataInterrogatorio( dadosProcessoMP.getDataInterrogatorio() );
        dadosProcessoMPDTO.setNome( dadosProcessoMP.getNome() );
        dadosProcessoMPDTO.setOrigem( dadosProcessoMP.getOrigem() );
        dadosProcessoMPDTO.setDataVista( dadosProcessoMP.getDataVista() );
        dadosProcessoMPDTO.setTipoProcedimento( dadosProcessoMP.getTipoProcedimento() );
        dadosProcessoMPDTO.setDataOitiva( dadosProcessoMP.getDataOitiva() );
        dadosProcessoMPDTO.setDiligencias( dadosProcessoMP.getDiligencias() );
        dadosProcessoMPDTO.setResolucaoInstauradora( dadosProcessoMP.getResolucaoInstauradora() );
        dadosProcessoMPDTO.setTad( dadosProcessoMP.getTad() );
        dadosProcessoMPDTO.setDataAcordo( dadosProcessoMP.getDataAcordo() );
        dadosProcessoMPDTO.setPrazo( dadosProcessoMP.getPrazo() );

        return dadosProcessoMPDTO;
    }

    /**
     * distribuicao becomes a new Usuario holding only login, nome and ativo; the rest is a one for
     * one copy under the same names.
     */
    @Override
    public DadosProcessoMP toDadosProcessoMP(DadosProcessoMPDTO dadosProcessoMPDTO) {
        if ( dadosProcessoMPDTO == null ) {
            return null;
        }

        DadosProcessoMP dadosProcessoMP = new DadosProcessoMP();

        dadosProcessoMP.setDistribuicao( usuarioPermissaoLocalDTOToUsuario( dadosProcessoMPDTO.getDistribuicao() ) );
        dadosProcessoMP.setId( dadosProcessoMPDTO.getId() );
        dadosProcessoMP.setTitulo( dadosProcessoMPDTO.getTitulo() );
        dadosProcessoMP.setDescricao( dadosProcessoMPDTO.getDescricao() );
        dadosProcessoMP.setPrivado( dadosProcessoMPDTO.getPrivado() );
        dadosProcessoMP.setInteressado( dadosProcessoMPDTO.getInteressado() );
        dadosProcessoMP.setTipoDocumento( dadosProcessoMPDTO.getTipoDocumento() );
        dadosProcessoMP.setRequerente( dadosProcessoMPDTO.getRequerente() );
        dadosProcessoMP.setRequerido( dadosProcessoMPDTO.getRequerido() );
        dadosProcessoMP.setDataAutuacao( dadosProcessoMPDTO.getDataAutuacao() );
        dadosProcessoMP.setNumeroAutuacao( dadosProcessoMPDTO.getNumeroAutuacao() );
        dadosProcessoMP.setTipoRequerente( dadosProcessoMPDTO.getTipoRequerente() );
        dadosProcessoMP.setTipoRequerido( dadosProcessoMPDTO.getTipoRequerido() );
        dadosProcessoMP.setProtocoloGeral( dadosProcessoMPDTO.getProtocoloGeral() );
        dadosProcessoMP.setRequerenteSigiloso( dadosProcessoMPDTO.getRequerenteSigiloso() );
        dadosProcessoMP.setNumeroProcedimentoOrigem( dadosProcessoMPDTO.getNumeroProcedimentoOrigem() );
        dadosProcessoMP.setComarca( dadosProcessoMPDTO.getComarca() );
        dadosProcessoMP.setPromotor( dadosProcessoMPDTO.getPromotor() );
        dadosProcessoMP.setPromotoria( dadosProcessoMPDTO.getPromotoria() );
        dadosProcessoMP.setDataRecomendacao( dadosProcessoMPDTO.getDataRecomendacao() );
        dadosProcessoMP.setDataCienciaRecomendacao( dadosProcessoMPDTO.getDataCienciaRecomendacao() );
        dadosProcessoMP.setDataCitacao( dadosProcessoMPDTO.getDataCitacao() );
        dadosProcessoMP.setDataAlegacoesFinais( dadosProcessoMPDTO.getDataAlegacoesFinais() );
        dadosProcessoMP.setResolucaoRestauradora( dadosProcessoMPDTO.getResolucaoRestauradora() );
        dadosProcessoMP.setConclusaoPAD( dadosProcessoMPDTO.getConclusaoPAD() );
        dadosProcessoMP.setSancaoDisciplinar( dadosProcessoMPDTO.getSancaoDisciplinar() );
        dadosProcessoMP.setComissao( dadosProcessoMPDTO.getComissao() );
        dadosProcessoMP.setDataRecurso( dadosProcessoMPDTO.getDataRecurso() );
        dadosProcessoMP.setRecursoCG( dadosProcessoMPDTO.getRecursoCG() );
        dadosProcessoMP.setPrazoPrescricional( dadosProcessoMPDTO.getPrazoPrescricional() );
        dadosProcessoMP.setRecursoProcessado( dadosProcessoMPDTO.getRecursoProcessado() );
        dadosProcessoMP.setPrazoConclusao( dadosProcessoMPDTO.getPrazoConclusao() );
        dadosProcessoMP.setDataVista( dadosProcessoMPDTO.getDataVista() );
        dadosProcessoMP.setDispositivoLegal( dadosProcessoMPDTO.getDispositivoLegal() );
        dadosProcessoMP.setDataPublicacao( dadosProcessoMPDTO.getDataPublicacao() );
        dadosProcessoMP.setNumeroProcedimento( dadosProcessoMPDTO.getNumeroProcedimento() );
        dadosProcessoMP.setDataInstauracao( dadosProcessoMPDTO.getDataInstauracao() );
        dadosProcessoMP.setDataInterrogatorio( dadosProcessoMPDTO.getDataInterrogatorio() );
        dadosProcessoMP.setNome( dadosProcessoMPDTO.getNome() );
        dadosProcessoMP.setOrigem( dadosProcessoMPDTO.getOrigem() );
        dadosProcessoMP.setDiligencias( dadosProcessoMPDTO.getDiligencias() );
        dadosProcessoMP.setDataOitiva( dadosProcessoMPDTO.getDataOitiva() );
        dadosProcessoMP.setTipoProcedimento( dadosProcessoMPDTO.getTipoProcedimento() );
        dadosProcessoMP.setResolucaoInstauradora( dadosProcessoMPDTO.getResolucaoInstauradora() );
        dadosProcessoMP.setTad( dadosProcessoMPDTO.getTad() );
        dadosProcessoMP.setDataAcordo( dadosProcessoMPDTO.getDataAcordo() );
        dadosProcessoMP.setPrazo( dadosProcessoMPDTO.getPrazo() );

        return dadosProcessoMP;
    }

    /**
     * audit is converted into a new AuditInfo holding the creation and change users and dates.
     */
    @Override
    public TipoAusencia toTipoAusencia(TipoAusenciaDTO tipoAusenciaDTO) {
        if ( tipoAusenciaDTO == null ) {
            return null;
        }

        TipoAusencia tipoAusencia = new TipoAusencia();

        tipoAusencia.setId( tipoAusenciaDTO.getId() );
        tipoAusencia.setDescricao( tipoAusenciaDTO.getDescricao() );
        tipoAusencia.setAtivo( tipoAusenciaDTO.getAtivo() );
        tipoAusencia.setAudit( toAuditInfo( tipoAusenciaDTO.getAudit() ) );

        return tipoAusencia;
    }

    /**
     * Copies id, descricao, ativo and a new AuditInfoDTO.
     */
    @Override
    public TipoAusenciaDTO toTipoAusenciaDTO(TipoAusencia tipoAusencia) {
        if ( tipoAusencia == null ) {
            return null;
        }

        TipoAusenciaDTO tipoAusenciaDTO = new TipoAusenciaDTO();

        tipoAusenciaDTO.setId( tipoAusencia.getId() );
        tipoAusenciaDTO.setDescricao( tipoAusencia.getDescricao() );
        tipoAusenciaDTO.setAtivo( tipoAusencia.getAtivo() );
        tipoAusenciaDTO.setAudit( toAuditInfoDTO( tipoAusencia.getAudit() ) );

        return tipoAusenciaDTO;
    }

    /**
     * Copies the two users and two dates one for one; nothing is computed.
     */
    @Override
    public AuditInfo toAuditInfo(AuditInfoDTO auditInfoDTO) {
        if ( auditInfoDTO == null ) {
            return null;
        }

        AuditInfo auditInfo = new AuditInfo();

        auditInfo.setUsuarioCriacao( auditInfoDTO.getUsuarioCriacao() );
        auditInfo.setUsuarioAlteracao( auditInfoDTO.getUsuarioAlteracao() );
        auditInfo.setDataAlteracao( auditInfoDTO.getDataAlteracao() );
        auditInfo.setDataCriacao( auditInfoDTO.getDataCriacao() );

        return auditInfo;
    }

    /**
     * The reverse of toAuditInfo with the same four fields.
     */
    @Override
    public AuditInfoDTO toAuditInfoDTO(AuditInfo auditInfo) {
        if ( auditInfo == null ) {
            return null;
        }

        AuditInfoDTO auditInfoDTO = new AuditInfoDTO();

        auditInfoDTO.setUsuarioCriacao( auditInfo.getUsuarioCriacao() );
        auditInfoDTO.setUsuarioAlteracao( auditInfo.getUsuarioAlteracao() );
        auditInfoDTO.setDataAlteracao( auditInfo.getDataAlteracao() );
        auditInfoDTO.setDataCriacao( auditInfo.getDataCriacao() );

        return auditInfoDTO;
    }

    /**
     * usuario is not set from the DTO, so the caller must attach the user; tipoAusencia and audit
     * become new objects.
     */
    @Override
    public UsuarioAusencia toUsuarioAusencia(UsuarioAusenciaDTO usuarioAusenciaDTO) {
        if ( usuarioAusenciaDTO == null ) {
            return null;
        }

        UsuarioAusencia usuarioAusencia = new UsuarioAusencia();

        usuarioAusencia.setId( usuarioAusenciaDTO.getId() );
        usuarioAusencia.setDescricao( usuarioAusenciaDTO.getDescricao() );
        usuarioAusencia.setAtivo( usuarioAusenciaDTO.getAtivo() );
        usuarioAusencia.setTipoAusencia( toTipoAusencia( usuarioAusenciaDTO.getTipoAusencia() ) );
        usuarioAusencia.setDataInicio( usuarioAusenciaDTO.getDataInicio() );
        usuarioAusencia.setDataTermino( usuarioAusenciaDTO.getDataTermino() );
        usuarioAusencia.setAudit( toAuditInfo( usuarioAusenciaDTO.getAudit() ) );

        return usuarioAusencia;
    }

    /**
     * usuarioId and usuarioNome are read from the linked usuario, each null when no usuario is
     * linked.
     */
    @Override
    public UsuarioAusenciaDTO toUsuarioAusenciaDTO(UsuarioAusencia usuarioAusencia) {
        if ( usuarioAusencia == null ) {
            return null;
        }

        UsuarioAusenciaDTO usuarioAusenciaDTO = new UsuarioAusenciaDTO();

        usuarioAusenciaDTO.setUsuarioId( usuarioAusenciaUsuarioId( usuarioAusencia ) );
        usuarioAusenciaDTO.setUsuarioNome( usuarioAusenciaUsuarioNome( usuarioAusencia ) );
        usuarioAusenciaDTO.setId( usuarioAusencia.getId() );
        usuarioAusenciaDTO.setDescricao( usuarioAusencia.getDescricao() );
        usuarioAusenciaDTO.setAtivo( usuarioAusencia.getAtivo() );
        usuarioAusenciaDTO.setDataInicio( usuarioAusencia.getDataInicio() );
        usuarioAusenciaDTO.setDataTermino( usuarioAusencia.getDataTermino() );
        usuarioAusenciaDTO.setTipoAusencia( toTipoAusenciaDTO( usuarioAusencia.getTipoAusencia() ) );
        usuarioAusenciaDTO.setAudit( toAuditInfoDTO( usuarioAusencia.getAudit() ) );

        return usuarioAusenciaDTO;
    }

    /**
     * Both parameters are entities. id, descricao, tipo and audit are copied from the first into
     * existing, unlike the protected DTO helper used by toProcesso, which leaves audit alone.
     */
    @Override
    public TipoOrigemProtocolo toTipoOrigemProtocolo(TipoOrigemProtocolo tipoOrigemProtocoloDTO,
            TipoOrigemProtocolo existing) {
        if ( tipoOrigemProtocoloDTO == null ) {
            return null;
        }

        existing.setId( tipoOrigemProtocoloDTO.getId() );
        existing.setDescricao( tipoOrigemProtocoloDTO.getDescricao() );
        existing.setTipo( tipoOrigemProtocoloDTO.getTipo() );
        existing.setAudit( tipoOrigemProtocoloDTO.getAudit() );

        return existing;
    }

    /**
     * audit is not carried to the DTO; only id, descricao and tipo travel.
     */
    @Override
    public TipoOrigemProtocoloDTO toTipoOrigemProtocoloDTO(TipoOrigemProtocolo tipoOrigemProtocolo) {
        if ( tipoOrigemProtocolo == null ) {
            return null;
        }

        TipoOrigemProtocoloDTO tipoOrigemProtocoloDTO = new TipoOrigemProtocoloDTO();

        tipoOrigemProtocoloDTO.setId( tipoOrigemProtocolo.getId() );
        tipoOrigemProtocoloDTO.setDescricao( tipoOrigemProtocolo.getDescricao() );
        tipoOrigemProtocoloDTO.setTipo( tipoOrigemProtocolo.getTipo() );

        return tipoOrigemProtocoloDTO;
    }

    /**
     * Creates a new AssuntoArquivo with id, nome and arquivoId; the owning assunto is not set.
     */
    @Override
    public AssuntoArquivo toAssuntoArquivo(AssuntoArquivoDTO assuntoArquivo) {
        if ( assuntoArquivo == null ) {
            return null;
        }

        AssuntoArquivo assuntoArquivo1 = new AssuntoArquivo();

        assuntoArquivo1.setId( assuntoArquivo.getId() );
        assuntoArquivo1.setNome( assuntoArquivo.getNome() );
        assuntoArquivo1.setArquivoId( assuntoArquivo.getArquivoId() );

        return assuntoArquivo1;
    }

    /**
     * Copies the same three fields back.
     */
    @Override
    public AssuntoArquivoDTO toAssuntoArquivoDTO(AssuntoArquivo assuntoArquivo) {
        if ( assuntoArquivo == null ) {
            return null;
        }

        AssuntoArquivoDTO assuntoArquivoDTO = new AssuntoArquivoDTO();

        assuntoArquivoDTO.setId( assuntoArquivo.getId() );
        assuntoArquivoDTO.setArquivoId( assuntoArquivo.getArquivoId() );
        assuntoArquivoDTO.setNome( assuntoArquivo.getNome() );

        return assuntoArquivoDTO;
    }

    /**
     * The key is left as it is, so the documento of an existing link never changes.
     */
    @Override
    public AssuntoDocumento toAssuntoDocumento(AssuntoDocumentoDTO assuntoDocumentoDTO, AssuntoDocumento assuntoDocumento) {
        if ( assuntoDocumentoDTO == null ) {
            return null;
        }

        assuntoDocumento.setQuantcopias( assuntoDocumentoDTO.getQuantidadecopias() );
        assuntoDocumento.setAutenticado( assuntoDocumentoDTO.getAutenticado() );
        assuntoDocumento.setObrigatoriointerno( assuntoDocumentoDTO.getObrigatoriointerno() );
        assuntoDocumento.setObrigatorioexterno( assuntoDocumentoDTO.getObrigatorioexterno() );

        return assuntoDocumento;
    }

    /**
     * documento is read from the key, so a join row without key or documento gives a DTO with
     * documento null.
     */
    @Override
    public AssuntoDocumentoDTO toAssuntoDocumentoDTO(AssuntoDocumento assuntoDocumento) {
        if ( assuntoDocumento == null ) {
            return null;
        }

        AssuntoDocumentoDTO assuntoDocumentoDTO = new AssuntoDocumentoDTO();

        assuntoDocumentoDTO.setDocumento( toDocumentoDTO( assuntoDocumentoIdDocumento( assuntoDocumento ) ) );
        assuntoDocumentoDTO.setQuantidadecopias( assuntoDocumento.getQuantcopias() );
        assuntoDocumentoDTO.setAutenticado( assuntoDocumento.getAutenticado() );
        assuntoDocumentoDTO.setObrigatoriointerno( assuntoDocumento.getObrigatoriointerno() );
        assuntoDocumentoDTO.setObrigatorioexterno( assuntoDocumento.getObrigatorioexterno() );

        return assuntoDocumentoDTO;
    }

    /**
     * Creates a new Documento with all six fields, id included.
     */
    @Override
    public Documento toDocumento(DocumentoDTO documentoDTO) {
        if ( documentoDTO == null ) {
            return null;
        }

        Documento documento = new Documento();

        documento.setId( documentoDTO.getId() );
        documento.setDescricao( documentoDTO.getDescricao() );
        documento.setUrl( documentoDTO.getUrl() );
        documento.setObservacoes( documentoDTO.getObservacoes() );
        documento.setArquivoId( documentoDTO.getArquivoId() );
        documento.setArquivoNome( documentoDTO.getArquivoNome() );

        return documento;
    }

    /**
     * cidade is a new Cidade with its own new uf.
     */
    @Override
    public Bairro toBairro(BairroDTO bairroDTO) {
        if ( bairroDTO == null ) {
            return null;
        }

        Bairro bairro = new Bairro();

        bairro.setId( bairroDTO.getId() );
        bairro.setDescricao( bairroDTO.getDescricao() );
        bairro.setCidade( toCidade( bairroDTO.getCidade() ) );
        bairro.setAtivo( bairroDTO.getAtivo() );

        return bairro;
    }

    /**
     * The cidade is replaced by a new reference built from the DTO, never edited in place, so the
     * city the bairro pointed to before is left untouched.
     */
    @Override
    public Bairro toBairro(BairroDTO bairroDTO, Bairro bairro) {
        if ( bairroDTO == null ) {
            return null;
        }

        bairro.setId( bairroDTO.getId() );
        bairro.setDescricao( bairroDTO.getDescricao() );
        bairro.setCidade( toCidade( bairroDTO.getCidade() ) );
        bairro.setAtivo( bairroDTO.getAtivo() );

        return bairro;
    }

    /**
     * cidade is converted with its uf, so each bairro DTO carries a full city DTO.
     */
    @Override
    public BairroDTO toBairroDTO(Bairro bairro) {
        if ( bairro == null ) {
            return null;
        }

        BairroDTO bairroDTO = new BairroDTO();

        bairroDTO.setId( bairro.getId() );
        bairroDTO.setDescricao( bairro.getDescricao() );
        bairroDTO.setAtivo( bairro.getAtivo() );
        bairroDTO.setCidade( toCidadeDTO( bairro.getCidade() ) );

        return bairroDTO;
    }

    /**
     * Creates a new TipoLogradouro with id and descricao.
     */
    @Override
    public TipoLogradouro toTipoLogradouro(TipoLogradouroDTO tipoLogradouroDTO) {
        if ( tipoLogradouroDTO == null ) {
            return null;
        }

        TipoLogradouro tipoLogradouro = new TipoLogradouro();

        tipoLogradouro.setId( tipoLogradouroDTO.getId() );
        tipoLogradouro.setDescricao( tipoLogradouroDTO.getDescricao() );

        return tipoLogradouro;
    }

    /**
     * Copies id and descricao.
     */
    @Override
    public TipoLogradouroDTO toTipoLogradouroDTO(TipoLogradouro tipoLogradouro) {
        if ( tipoLogradouro == null ) {
            return null;
        }

        TipoLogradouroDTO tipoLogradouroDTO = new TipoLogradouroDTO();

        tipoLogradouroDTO.setId( tipoLogradouro.getId() );
        tipoLogradouroDTO.setDescricao( tipoLogradouro.getDescricao() );

        return tipoLogradouroDTO;
    }

    /**
     * bairro and cep are not in the DTO and keep their values. tipoLogradouro and cidade are
     * replaced by new references, never edited in place.
     */
    @Override
    public Logradouro toLogradouro(LogradouroDTO logradouroDTO, Logradouro logradouro) {
        if ( logradouroDTO == null ) {
            return null;
        }

        logradouro.setId( logradouroDTO.getId() );
        logradouro.setDescricao( logradouroDTO.getDescricao() );
        logradouro.setTipoLogradouro( toTipoLogradouro( logradouroDTO.getTipoLogradouro() ) );
        logradouro.setCidade( toCidade( logradouroDTO.getCidade() ) );
        logradouro.setAtivo( logradouroDTO.getAtivo() );

        return logradouro;
    }

    /**
     * tipoLogradouro and cidade become new objects; bairro and cep are not set.
     */
    @Override
    public Logradouro toLogradouro(LogradouroDTO logradouroDTO) {
        if ( logradouroDTO == null ) {
            return null;
        }

        Logradouro logradouro = new Logradouro();

        logradouro.setId( logradouroDTO.getId() );
        logradouro.setDescricao( logradouroDTO.getDescricao() );
        logradouro.setTipoLogradouro( toTipoLogradouro( logradouroDTO.getTipoLogradouro() ) );
        logradouro.setCidade( toCidade( logradouroDTO.getCidade() ) );
        logradouro.setAtivo( logradouroDTO.getAtivo() );

        return logradouro;
    }

    /**
     * tipoLogradouro and cidade are converted into new DTOs.
     */
    @Override
    public LogradouroDTO toLogradouroDTO(Logradouro logradouro) {
        if ( logradouro == null ) {
            return null;
        }

        LogradouroDTO logradouroDTO = new LogradouroDTO();

        logradouroDTO.setId( logradouro.getId() );
        logradouroDTO.setDescricao( logradouro.getDescricao() );
        logradouroDTO.setAtivo( logradouro.getAtivo() );
        logradouroDTO.setTipoLogradouro( toTipoLogradouroDTO( logradouro.getTipoLogradouro() ) );
        logradouroDTO.setCidade( toCidadeDTO( logradouro.getCidade() ) );

        return logradouroDTO;
    }

    /**
     * Creates a new UnidadeFederacao with id and descricao.
     */
    @Override
    public UnidadeFederacao toUnidadeFederacao(UnidadeFederacaoDTO unidadeFederacaoDTO) {
        if ( unidadeFederacaoDTO == null ) {
            return null;
        }

        UnidadeFederacao unidadeFederacao = new UnidadeFederacao();

        unidadeFederacao.setId( unidadeFederacaoDTO.getId() );
        unidadeFederacao.setDescricao( unidadeFederacaoDTO.getDescricao() );

        return unidadeFederacao;
    }

    /**
     * Same name as the method above; the argument type selects this entity-to-DTO direction.
     */
    @Override
    public UnidadeFederacaoDTO toUnidadeFederacao(UnidadeFederacao unidadeFederacao) {
        if ( unidadeFederacao == null ) {
            return null;
        }

        UnidadeFederacaoDTO unidadeFederacaoDTO = new UnidadeFederacaoDTO();

        unidadeFederacaoDTO.setId( unidadeFederacao.getId() );
        unidadeFederacaoDTO.setDescricao( unidadeFederacao.getDescricao() );

        return unidadeFederacaoDTO;
    }

    /**
     * uf becomes a new UnidadeFederacao.
     */
    @Override
    public Cidade toCidade(CidadeDTO cidadeDTO) {
        if ( cidadeDTO == null ) {
            return null;
        }

        Cidade cidade = new Cidade();

        cidade.setId( cidadeDTO.getId() );
        cidade.setDescricao( cidadeDTO.getDescricao() );
        cidade.setUf( toUnidadeFederacao( cidadeDTO.getUf() ) );
        cidade.setAtivo( cidadeDTO.getAtivo() );

        return cidade;
    }

    /**
     * The uf is replaced by a new reference built from the DTO, never edited in place.
     */
    @Override
    public Cidade toCidade(CidadeDTO cidadeDTO, Cidade cidade) {
        if ( cidadeDTO == null ) {
            return null;
        }

        cidade.setId( cidadeDTO.getId() );
        cidade.setDescricao( cidadeDTO.getDescricao() );
        cidade.setUf( toUnidadeFederacao( cidadeDTO.getUf() ) );
        cidade.setAtivo( cidadeDTO.getAtivo() );

        return cidade;
    }

    /**
     * uf goes through the entity-to-DTO overload of toUnidadeFederacao.
     */
    @Override
    public CidadeDTO toCidadeDTO(Cidade cidade) {
        if ( cidade == null ) {
            return null;
        }

        CidadeDTO cidadeDTO = new CidadeDTO();

        cidadeDTO.setId( cidade.getId() );
        cidadeDTO.setDescricao( cidade.getDescricao() );
        cidadeDTO.setAtivo( cidade.getAtivo() );
        cidadeDTO.setUf( toUnidadeFederacao( cidade.getUf() ) );

        return cidadeDTO;
    }

    /**
     * Builds a new Contato from the flat telefone, celular and email of the DTO; the two toPessoa
     * methods call it on every update, so a Pessoa never keeps its former Contato object.
     */
    @Override
    public Contato toContato(PessoaDTO pessoaDTO) {
        if ( pessoaDTO == null ) {
            return null;
        }

        Contato contato = new Contato();

        contato.setTelefone( pessoaDTO.getTelefone() );
        contato.setCelular( pessoaDTO.getCelular() );
        contato.setEmail( pessoaDTO.getEmail() );

        return contato;
    }

    /**
     * Only id and nome are mapped; every other field is ignored by the mapping rules, so the
     * result serves only as a reference by key.
     */
    @Override
    public Entidade toEntidade(EntidadeDTO entidadeDTO) {
        if ( entidadeDTO == null ) {
            return null;
        }

        Entidade entidade = new Entidade();

        entidade.setId( entidadeDTO.getId() );
        entidade.setNome( entidadeDTO.getNome() );

        return entidade;
    }

    /**
     * principal is read only when the id is set, since isPrincipal compares the id.
     */
    @Override
    public EntidadeDTO toEntidadeDTO(Entidade entidade) {
        if ( entidade == null ) {
            return null;
        }

        EntidadeDTO entidadeDTO = new EntidadeDTO();

        entidadeDTO.setId( entidade.getId() );
        entidadeDTO.setNome( entidade.getNome() );
        if ( entidade.getId() != null ) {
            entidadeDTO.setPrincipal( entidade.isPrincipal() );
        }

        return entidadeDTO;
    }

    /**
     * Copies only id and nome; principal is not computed.
     */
    @Override
    public EntidadeAutoCompleteDTO toEntidadeAutoCompleteDTO(Entidade entidade) {
        if ( entidade == null ) {
            return null;
        }

        EntidadeAutoCompleteDTO entidadeAutoCompleteDTO = new EntidadeAutoCompleteDTO();

        entidadeAutoCompleteDTO.setId( entidade.getId() );
        entidadeAutoCompleteDTO.setNome( entidade.getNome() );

        return entidadeAutoCompleteDTO;
    }

    /**
     * Only id is copied.
     */
    @Override
    public Modulo toModulo(ModuloDTO moduloDTO) {
        if ( moduloDTO == null ) {
            return null;
        }

        Modulo modulo = new Modulo();

        modulo.setId( moduloDTO.getId() );

        return modulo;
    }

    /**
     * Only id is copied.
     */
    @Override
    public ModuloDTO toModuloDTO(Modulo modulo) {
        if ( modulo == null ) {
            return null;
        }

        ModuloDTO moduloDTO = new ModuloDTO();

        moduloDTO.setId( modulo.getId() );

        return moduloDTO;
    }

    /**
     * Updates pessoa in place. contato is always a new object built from the DTO, and the
     * enderecos list is emptied and refilled, because the entity keeps one final list instance.
     */
    @Override
    public Pessoa toPessoa(PessoaDTO pessoaDTO, Pessoa pessoa) {
        if ( pessoaDTO == null ) {
            return null;
        }

        // sequenciaEndereco takes the id of the DTO's enderecoPrincipal; a DTO without
        // enderecoPrincipal, or one whose id is null, sets it to null.
        pessoa.setSequenciaEndereco( pessoaDTOEnderecoPrincipalId( pessoaDTO ) );
        pessoa.setId( pessoaDTO.getId() );
        pessoa.setNome( pessoaDTO.getNome() );
        pessoa.setCargo( pessoaDTO.getCargo() );
        pessoa.setRg( pessoaDTO.getRg() );
        pessoa.setCnpjCpf( pessoaDTO.getCnpjCpf() );
        // A null DTO address list leaves the current addresses as they are. Each element is a new
        // EnderecoPessoa whose key holds the DTO id as codigo.
        if ( pessoa.getEnderecos() != null ) {
            List<EnderecoPessoa> list = enderecoPessoaDTOListToEnderecoPessoaList( pessoaDTO.getEnderecos() );
            if ( list != null ) {
                pessoa.getEnderecos().clear();
                pessoa.getEnderecos().addAll( list );
            }
        }
        pessoa.setTipoPessoa( pessoaDTO.getTipoPessoa() );
        pessoa.setAtivo( pessoaDTO.getAtivo() );
        pessoa.setIdUnico( pessoaDTO.getIdUnico() );
        pessoa.setDataNascimento( pessoaDTO.getDataNascimento() );
        pessoa.setDadosSigilosos( pessoaDTO.getDadosSigilosos() );

        pessoa.setContato( toContato(pessoaDTO) );

        return pessoa;
    }

    /**
     * Creates a new Pessoa with the same field rules as the update overload.
     */
    @Override
    public Pessoa toPessoa(PessoaDTO pessoaDTO) {
        if ( pessoaDTO == null ) {
            return null;
        }

        Pessoa pessoa = new Pessoa();

        pessoa.setSequenciaEndereco( pessoaDTOEnderecoPrincipalId( pessoaDTO ) );
        pessoa.setId( pessoaDTO.getId() );
        pessoa.setNome( pessoaDTO.getNome() );
        pessoa.setCargo( pessoaDTO.getCargo() );
        pessoa.setRg( pessoaDTO.getRg() );
        pessoa.setCnpjCpf( pessoaDTO.getCnpjCpf() );
        // Addresses are added only when the new Pessoa already exposes a list; nothing is cleared,
        // since that list starts fresh.
        if ( pessoa.getEnderecos() != null ) {
            List<EnderecoPessoa> list = enderecoPessoaDTOListToEnderecoPessoaList( pessoaDTO.getEnderecos() );
            if ( list != null ) {
                pessoa.getEnderecos().addAll( list );
            }
        }
        pessoa.setTipoPessoa( pessoaDTO.getTipoPessoa() );
        pessoa.setAtivo( pessoaDTO.getAtivo() );
        pessoa.setIdUnico( pessoaDTO.getIdUnico() );
        pessoa.setDataNascimento( pessoaDTO.getDataNascimento() );
        pessoa.setDadosSigilosos( pessoaDTO.getDadosSigilosos() );

        pessoa.setContato( toContato(pessoaDTO) );

        return pessoa;
    }

    /**
     * telefone, celular and email come out of the nested contato; a Pessoa without contato leaves
     * them null.
     */
    @Override
    public PessoaDTO toPessoaDTO(Pessoa pessoa) {
        if ( pessoa == null ) {
            return null;
        }

        PessoaDTO pessoaDTO = new PessoaDTO();

        pessoaDTO.setTelefone( pessoaContatoTelefone( pessoa ) );
        pessoaDTO.setCelular( pessoaContatoCelular( pessoa ) );
        pessoaDTO.setEmail( pessoaContatoEmail( pessoa ) );
        pessoaDTO.setId( pessoa.getId() );
        pessoaDTO.setTipoPessoa( pessoa.getTipoPessoa() );
        pessoaDTO.setNome( pessoa.getNome() );
        pessoaDTO.setCnpjCpf( pessoa.getCnpjCpf() );
        pessoaDTO.setCargo( pessoa.getCargo() );
        pessoaDTO.setRg( pessoa.getRg() );
        // enderecoPrincipal is converted on its own, so the DTO gets a separate EnderecoPessoaDTO
        // object for it even when the same address is also in enderecos.
        pessoaDTO.setEnderecoPrincipal( toEnderecoPessoaDTO( pessoa.getEnderecoPrincipal() ) );
        pessoaDTO.setEnderecos( enderecoPessoaListToEnderecoPessoaDTOList( pessoa.getEnderecos() ) );
        pessoaDTO.setAtivo( pessoa.getAtivo() );
        pessoaDTO.setIdUnico( pessoa.getIdUnico() );
        pessoaDTO.setDataNascimento( pessoa.getDataNascimento() );
        pessoaDTO.setDadosSigilosos( pessoa.getDadosSigilosos() );

        return pessoaDTO;
    }

    /**
     * The key and the owning processo are left as they are on the target.
     */
    @Override
    public ProcessoAnexo toProcessoAnexo(ProcessoAnexoDTO processoAnexoDTO, ProcessoAnexo processoAnexo) {
        if ( processoAnexoDTO == null ) {
            return null;
        }

        // unidade is replaced by a new Unidade built from the DTO, never edited in place.
        processoAnexo.setUnidade( toUnidade( processoAnexoDTO.getUnidade() ) );
        processoAnexo.setData( processoAnexoDTO.getData() );
        processoAnexo.setUsuario( processoAnexoDTO.getUsuario() );

        return processoAnexo;
    }

    /**
     * Two keys are flattened: the anexo's own key gives entidadeAnexo, tipoAnexo, numeroAnexo,
     * anoAnexo and sequencia, and the owning processo's key gives entidade, tipo, ano and numero.
     */
    @Override
    public ProcessoAnexoDTO toProcessoAnexoDTO(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }

        ProcessoAnexoDTO processoAnexoDTO = new ProcessoAnexoDTO();

        processoAnexoDTO.setEntidadeAnexo( toEntidadeDTO( processoAnexoIdEntidadeAnexo( processoAnexo ) ) );
        processoAnexoDTO.setTipoAnexo( toTipoProcessoSimpleDTO( processoAnexoIdTipoAnexo( processoAnexo ) ) );
        processoAnexoDTO.setNumeroAnexo( processoAnexoIdNumeroAnexo( processoAnexo ) );
        processoAnexoDTO.setAnoAnexo( processoAnexoIdAnoAnexo( processoAnexo ) );
        processoAnexoDTO.setSequencia( processoAnexoIdSequencia( processoAnexo ) );
        processoAnexoDTO.setNumero( processoAnexoProcessoIdNumero( processoAnexo ) );
        processoAnexoDTO.setTipo( toTipoProcessoSimpleDTO( processoAnexoProcessoIdTipo( processoAnexo ) ) );
        processoAnexoDTO.setAno( processoAnexoProcessoIdAno( processoAnexo ) );
        processoAnexoDTO.setEntidade( toEntidadeDTO( processoAnexoProcessoIdEntidade( processoAnexo ) ) );
        processoAnexoDTO.setUnidade( toUnidadeDTO( processoAnexo.getUnidade() ) );
        processoAnexoDTO.setData( processoAnexo.getData() );
        processoAnexoDTO.setUsuario( processoAnexo.getUsuario() );

        return processoAnexoDTO;
    }

    /**
     * id is copied and entidade becomes a new Entidade holding only id and nome.
     */
    @Override
    public LocalPK toLocalPK(LocalDTO localDTO) {
        if ( localDTO == null ) {
            return null;
        }

        LocalPK localPK = new LocalPK();

        localPK.setId( localDTO.getId() );
        localPK.setEntidade( toEntidade( localDTO.getEntidade() ) );

        return localPK;
    }

    /**
     * Updates local in place. The hierarchy links, responsavel and localPai keep their current
     * values; the key is rebuilt from the DTO.
     */
    @Override
    public Local toLocal(LocalDTO localDTO, Local local) {
        if ( localDTO == null ) {
            return null;
        }

        local.setDescricao( localDTO.getDescricao() );
        local.setAtivo( localDTO.getAtivo() );
        local.setSigla( localDTO.getSigla() );
        local.setTelefone( localDTO.getTelefone() );
        local.setEmail( localDTO.getEmail() );
        local.setQuantidadeFilhos( localDTO.getQuantidadeFilhos() );
        // roteiroAtivo is written only when the DTO has a value, so a null leaves the current
        // value rather than clearing it.
        if ( localDTO.getRoteiroAtivo() != null ) {
            local.setRoteiroAtivo( localDTO.getRoteiroAtivo() );
        }

        // The key object is replaced on every call, with entidade reduced to id and nome.
        local.setId( toLocalPK(localDTO) );

        return local;
    }

    /**
     * Unlike the update above, a new Local also takes the hierarchy links and localPai from the
     * DTO. Only responsavel is left unset.
     */
    @Override
    public Local toLocal(LocalDTO localDTO) {
        if ( localDTO == null ) {
            return null;
        }

        Local local = new Local();

        local.setDescricao( localDTO.getDescricao() );
        local.setAtivo( localDTO.getAtivo() );
        // Each hierarchy level becomes a new object with only descricao and its key.
        local.setDiretoria( toDiretoria( localDTO.getDiretoria() ) );
        local.setGerencia( toGerencia( localDTO.getGerencia() ) );
        local.setCoordenadoria( toCoordenadoria( localDTO.getCoordenadoria() ) );
        local.setUnidadeOrcamentaria( toUnidadeOrcamentaria( localDTO.getUnidadeOrcamentaria() ) );
        local.setSigla( localDTO.getSigla() );
        local.setTelefone( localDTO.getTelefone() );
        local.setEmail( localDTO.getEmail() );
        // localPai recurses through this same create overload, so each ancestor in the DTO becomes
        // its own new Local with its own hierarchy links.
        local.setLocalPai( toLocal( localDTO.getLocalPai() ) );
        local.setQuantidadeFilhos( localDTO.getQuantidadeFilhos() );
        // A null roteiroAtivo leaves the new Local with its constructor default.
        if ( localDTO.getRoteiroAtivo() != null ) {
            local.setRoteiroAtivo( localDTO.getRoteiroAtivo() );
        }

        local.setId( toLocalPK(localDTO) );

        return local;
    }

    /**
     * The composite key is split into id and entidade. localPai is converted too, so the whole
     * parent chain comes along.
     */
    @Override
    public LocalDTO toLocalDTO(Local local) {
        if ( local == null ) {
            return null;
        }

        LocalDTO.LocalDTOBuilder localDTO = LocalDTO.builder();

        // id and entidade are read from the key returned by getId_2, both null when the key is
        // missing.
        localDTO.id( localIdId( local ) );
        localDTO.entidade( toEntidadeDTO( localIdEntidade( local ) ) );
        localDTO.descricao( local.getDescricao() );
        localDTO.ativo( local.getAtivo() );
        localDTO.sigla( local.getSigla() );
        localDTO.telefone( local.getTelefone() );
        localDTO.diretoria( toDiretoriaDTO( local.getDiretoria() ) );
        localDTO.gerencia( toGerenciaDTO( local.getGerencia() ) );
        localDTO.coordenadoria( toCoordenadoriaDTO( local.getCoordenadoria() ) );
        localDTO.responsavel( toUsuarioResponsavelDTO( local.getResponsavel() ) );
        localDTO.unidadeOrcamentaria( toUnidadeOrcamentariaDTO( local.getUnidadeOrcamentaria() ) );
        localDTO.email( local.getEmail() );
        localDTO.localPai( toLocalDTO( local.getLocalPai() ) );
        localDTO.quantidadeFilhos( local.getQuantidadeFilhos() );
        localDTO.roteiroAtivo( local.getRoteiroAtivo() );

        return localDTO.build();
    }

    /**
     * Creates a new Seletor with id and descricao.
     */
    @Override
    public Seletor toSeletor(SeletorDTO seletorDTO) {
        if ( seletorDTO == null ) {
            return null;
        }

        Seletor seletor = new Seletor();

        seletor.setId( seletorDTO.getId() );
        seletor.setDescricao( seletorDTO.getDescricao() );

        return seletor;
    }

    /**
     * Copies id and descricao.
     */
    @Override
    public SeletorDTO toSeletorDTO(Seletor usuarioSeletorDTO) {
        if ( usuarioSeletorDTO == null ) {
            return null;
        }

        SeletorDTO seletorDTO = new SeletorDTO();

        seletorDTO.setId( usuarioSeletorDTO.getId() );
        seletorDTO.setDescricao( usuarioSeletorDTO.getDescricao() );

        return seletorDTO;
    }

    /**
     * Updates usuario in place. The keycloak id, the audit dates, codigoUsuario and the
     * secretarias, assuntos, seletores, entidades and modulos collections are never taken from the
     * DTO. The child lists are emptied and refilled rather than replaced, because orphanRemoval
     * tracks the collection instance.
     */
    @Override
    public Usuario toUsuario(UsuarioDTO usuarioDTO, Usuario usuario) {
        if ( usuarioDTO == null ) {
            return null;
        }

        usuario.setId( usuarioDTO.getId() );
        usuario.setNome( usuarioDTO.getNome() );
        usuario.setSenha( usuarioDTO.getSenha() );
        usuario.setLocal( usuarioDTO.getLocal() );
        usuario.setVisualiza( usuarioDTO.getVisualiza() );
        usuario.setNivelTramite( usuarioDTO.getNivelTramite() );
        usuario.setNivelAcesso( usuarioDTO.getNivelAcesso() );
        usuario.setNomeProg( usuarioDTO.getNomeProg() );
        usuario.setPadrao( usuarioDTO.getPadrao() );
        usuario.setVerificaMensagens( usuarioDTO.getVerificaMensagens() );
        usuario.setTempoVerificacao( usuarioDTO.getTempoVerificacao() );
        usuario.setEmail( usuarioDTO.getEmail() );
        usuario.setBoAnexarArquivo( usuarioDTO.getBoAnexarArquivo() );
        usuario.setCpf( usuarioDTO.getCpf() );
        usuario.setImprimePapeleta( usuarioDTO.getImprimePapeleta() );
        // Here a null DTO list leaves the current list untouched; only when the entity has no list
        // is the field set, possibly to null.
        if ( usuario.getUsuarioTipoProcesso() != null ) {
            List<UsuarioTipoProcesso> list = usuarioTipoProcessoDTOListToUsuarioTipoProcessoList( usuarioDTO.getUsuarioTipoProcesso() );
            if ( list != null ) {
                usuario.getUsuarioTipoProcesso().clear();
                usuario.getUsuarioTipoProcesso().addAll( list );
            }
        }
        else {
            usuario.setUsuarioTipoProcesso( usuarioTipoProcessoDTOListToUsuarioTipoProcessoList( usuarioDTO.getUsuarioTipoProcesso() ) );
        }
        if ( usuario.getUsuarioModeloImpressao() != null ) {
            List<UsuarioModeloImpressao> list1 = usuarioModeloImpressaoDTOListToUsuarioModeloImpressaoList( usuarioDTO.getUsuarioModeloImpressao() );
            if ( list1 != null ) {
                usuario.getUsuarioModeloImpressao().clear();
                usuario.getUsuarioModeloImpressao().addAll( list1 );
            }
        }
        else {
            usuario.setUsuarioModeloImpressao( usuarioModeloImpressaoDTOListToUsuarioModeloImpressaoList( usuarioDTO.getUsuarioModeloImpressao() ) );
        }
        // The DTO holds usuarioLocal as a List, but the entity holds a Set, so entries that
        // compare equal under equals collapse to one.
        if ( usuario.getUsuarioLocal() != null ) {
            Set<UsuarioLocal> set = usuarioLocalDTOListToUsuarioLocalSet( usuarioDTO.getUsuarioLocal() );
            if ( set != null ) {
                usuario.getUsuarioLocal().clear();
                usuario.getUsuarioLocal().addAll( set );
            }
        }
        else {
            usuario.setUsuarioLocal( usuarioLocalDTOListToUsuarioLocalSet( usuarioDTO.getUsuarioLocal() ) );
        }
        usuario.setExcluirArquivos( usuarioDTO.getExcluirArquivos() );
        usuario.setEditarProcessoTramitado( usuarioDTO.getEditarProcessoTramitado() );
        usuario.setOuvidor( usuarioDTO.getOuvidor() );
        usuario.setAtivo( usuarioDTO.getAtivo() );

        return usuario;
    }

    /**
     * The id is the login, read through getId_2.
     */
    @Override
    public UsuarioDTO toUsuarioDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UsuarioDTO usuarioDTO = new UsuarioDTO();

        usuarioDTO.setId( usuario.getId_2() );
        usuarioDTO.setCpf( usuario.getCpf() );
        usuarioDTO.setNome( usuario.getNome() );
        usuarioDTO.setSenha( usuario.getSenha() );
        usuarioDTO.setEmail( usuario.getEmail() );
        usuarioDTO.setLocal( usuario.getLocal() );
        usuarioDTO.setVisualiza( usuario.getVisualiza() );
        usuarioDTO.setNivelTramite( usuario.getNivelTramite() );
        usuarioDTO.setNivelAcesso( usuario.getNivelAcesso() );
        usuarioDTO.setNomeProg( usuario.getNomeProg() );
        usuarioDTO.setPadrao( usuario.getPadrao() );
        usuarioDTO.setVerificaMensagens( usuario.getVerificaMensagens() );
        usuarioDTO.setTempoVerificacao( usuario.getTempoVerificacao() );
        usuarioDTO.setAtivo( usuario.getAtivo() );
        usuarioDTO.setBoAnexarArquivo( usuario.getBoAnexarArquivo() );
        usuarioDTO.setImprimePapeleta( usuario.getImprimePapeleta() );
        usuarioDTO.setExcluirArquivos( usuario.getExcluirArquivos() );
        usuarioDTO.setEditarProcessoTramitado( usuario.getEditarProcessoTramitado() );
        usuarioDTO.setOuvidor( usuario.getOuvidor() );
        usuarioDTO.setUsuarioTipoProcesso( usuarioTipoProcessoListToUsuarioTipoProcessoDTOList( usuario.getUsuarioTipoProcesso() ) );
        usuarioDTO.setUsuarioModeloImpressao( usuarioModeloImpressaoListToUsuarioModeloImpressaoDTOList( usuario.getUsuarioModeloImpressao() ) );
        // The set of locais becomes a list in the set's iteration order, each with its local
        // converted through toLocalDTO.
        usuarioDTO.setUsuarioLocal( usuarioLocalSetToUsuarioLocalDTOList( usuario.getUsuarioLocal() ) );
        // secretarias and assuntos become HashSets of DTOs; each assunto brings its parent chain
        // through toAssuntoDTO.
        usuarioDTO.setSecretarias( secretariaSetToSecretariaDTOSet( usuario.getSecretarias() ) );
        usuarioDTO.setAssuntos( assuntoSetToAssuntoDTOSet( usuario.getAssuntos() ) );

        return usuarioDTO;
    }

    /**
     * entidade is read from the key and converted; padrao and alteraTodosProc are copied.
     */
    @Override
    public UsuarioEntidadeDTO toUsuarioEntidadeDTO(UsuarioEntidade usuarioEntidade) {
        if ( usuarioEntidade == null ) {
            return null;
        }

        UsuarioEntidadeDTO usuarioEntidadeDTO = new UsuarioEntidadeDTO();

        usuarioEntidadeDTO.setEntidade( toEntidadeDTO( usuarioEntidadeIdEntidade( usuarioEntidade ) ) );
        usuarioEntidadeDTO.setPadrao( usuarioEntidade.getPadrao() );
        usuarioEntidadeDTO.setAlteraTodosProc( usuarioEntidade.getAlteraTodosProc() );

        return usuarioEntidadeDTO;
    }

    /**
     * Only the local half of the key is filled; usuario is left for the caller.
     */
    @Override
    public UsuarioLocalPK toUsuarioLocalPK(Local local) {
        if ( local == null ) {
            return null;
        }

        UsuarioLocalPK usuarioLocalPK = new UsuarioLocalPK();

        usuarioLocalPK.setLocal( local );

        return usuarioLocalPK;
    }

    /**
     * local is read from the key and converted with its parent chain; padrao is copied.
     */
    @Override
    public UsuarioLocalDTO toUsuarioLocalDTO(UsuarioLocal usuarioLocal) {
        if ( usuarioLocal == null ) {
            return null;
        }

        UsuarioLocalDTO usuarioLocalDTO = new UsuarioLocalDTO();

        usuarioLocalDTO.setLocal( toLocalDTO( usuarioLocalIdLocal( usuarioLocal ) ) );
        usuarioLocalDTO.setPadrao( usuarioLocal.getPadrao() );

        return usuarioLocalDTO;
    }

    /**
     * The key is built from a new Local made by the create overload of toLocal; a DTO without
     * local gives a null key, since toUsuarioLocalPK returns null for null.
     */
    @Override
    public UsuarioLocal toUsuarioLocal(UsuarioLocalDTO usuarioLocalDTO) {
        if ( usuarioLocalDTO == null ) {
            return null;
        }

        UsuarioLocal usuarioLocal = new UsuarioLocal();

        usuarioLocal.setPadrao( usuarioLocalDTO.getPadrao() );

        usuarioLocal.setId( toUsuarioLocalPK(toLocal(usuarioLocalDTO.getLocal())) );

        return usuarioLocal;
    }

    /**
     * Only padrao is written; the key is left as it is.
     */
    @Override
    public UsuarioLocal toUsuarioLocal(UsuarioLocalDTO usuarioLocalDTO, UsuarioLocal usuarioLocal) {
        if ( usuarioLocalDTO == null ) {
            return null;
        }

        usuarioLocal.setPadrao( usuarioLocalDTO.getPadrao() );

        return usuarioLocal;
    }

    /**
     * Only the key is set, from the DTO's modeloImpressao; a DTO without modeloImpressao yields a
     * null key.
     */
    @Override
    public UsuarioModeloImpressao toUsuarioModeloImpressao(UsuarioModeloImpressaoDTO usuarioModeloImpressaoDTO) {
        if ( usuarioModeloImpressaoDTO == null ) {
            return null;
        }

        UsuarioModeloImpressao usuarioModeloImpressao = new UsuarioModeloImpressao();

        usuarioModeloImpressao.setId( toUsuarioModeloImpressaoPK(usuarioModeloImpressaoDTO.getModeloImpressao()) );

        return usuarioModeloImpressao;
    }

    /**
     * Only the modeloImpressao half of the key is filled; usuario is left for the caller.
     */
    @Override
    public UsuarioModeloImpressaoPK toUsuarioModeloImpressaoPK(ModeloImpressaoDTO modeloImpressaoDTO) {
        if ( modeloImpressaoDTO == null ) {
            return null;
        }

        UsuarioModeloImpressaoPK usuarioModeloImpressaoPK = new UsuarioModeloImpressaoPK();

        // The ModeloImpressao is built by modeloImpressaoDTOToModeloImpressao, which converts tipo
        // with Enum.valueOf and so throws for an unknown name.
        usuarioModeloImpressaoPK.setModeloImpressao( modeloImpressaoDTOToModeloImpressao( modeloImpressaoDTO ) );

        return usuarioModeloImpressaoPK;
    }

    /**
     * modeloImpressao is read from the key and converted with its entidade.
     */
    @Override
    public UsuarioModeloImpressaoDTO toUsuarioModeloImpressaoDTO(UsuarioModeloImpressao usuarioModeloImpressao) {
        if ( usuarioModeloImpressao == null ) {
            return null;
        }

        UsuarioModeloImpressaoDTO usuarioModeloImpressaoDTO = new UsuarioModeloImpressaoDTO();

        usuarioModeloImpressaoDTO.setModeloImpressao( modeloImpressaoToModeloImpressaoDTO( usuarioModeloImpressaoIdModeloImpressao( usuarioModeloImpressao ) ) );

        return usuarioModeloImpressaoDTO;
    }

    /**
     * The key is the only property and it is never taken from the DTO, so the target comes back
     * unchanged.
     */
    @Override
    public UsuarioModeloImpressao toUsuarioModeloImpressao(UsuarioModeloImpressaoDTO usuarioModeloImpressaoDTO, UsuarioModeloImpressao usuarioModeloImpressao) {
        if ( usuarioModeloImpressaoDTO == null ) {
            return null;
        }

        return usuarioModeloImpressao;
    }

    /**
     * The login becomes usuario and the seletores become telas. entidadePadrao is left unset.
     */
    @Override
    public UserInfoDTO toUsuarioPermissaoDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UserInfoDTO userInfoDTO = new UserInfoDTO();

        userInfoDTO.setUsuario( usuario.getId_2() );
        userInfoDTO.setTelas( usuarioSeletorSetToUsuarioPermissaoDTOList( usuario.getSeletores() ) );
        // entidades becomes a list in set iteration order, each item giving entidade, padrao and
        // alteraTodosProc.
        userInfoDTO.setEntidades( usuarioEntidadeSetToUsuarioEntidadeDTOList( usuario.getEntidades() ) );
        userInfoDTO.setEditarProcessoTramitado( usuario.getEditarProcessoTramitado() );
        userInfoDTO.setOuvidor( usuario.getOuvidor() );

        return userInfoDTO;
    }

    /**
     * modulo and seletor are read from the composite key and converted; the three permission flags
     * are copied.
     */
    @Override
    public UsuarioPermissaoDTO toUsuarioTelaDTO(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }

        UsuarioPermissaoDTO usuarioPermissaoDTO = new UsuarioPermissaoDTO();

        usuarioPermissaoDTO.setModulo( toModuloDTO( usuarioSeletorIdModulo( usuarioSeletor ) ) );
        usuarioPermissaoDTO.setSeletor( toSeletorDTO( usuarioSeletorIdSeletor( usuarioSeletor ) ) );
        usuarioPermissaoDTO.setInserir( usuarioSeletor.getInserir() );
        usuarioPermissaoDTO.setAlterar( usuarioSeletor.getAlterar() );
        usuarioPermissaoDTO.setExcluir( usuarioSeletor.getExcluir() );

        return usuarioPermissaoDTO;
    }

    /**
     * The key is built from the DTO's tipoProcesso; usuario is left for the caller.
     */
    @Override
    public UsuarioTipoProcesso toUsuarioTipoProcesso(UsuarioTipoProcessoDTO usuarioTipoProcessoDTO) {
        if ( usuarioTipoProcessoDTO == null ) {
            return null;
        }

        UsuarioTipoProcesso usuarioTipoProcesso = new UsuarioTipoProcesso();

        usuarioTipoProcesso.setPrioritario( usuarioTipoProcessoDTO.getPrioritario() );

        // Which toUsuarioTipoProcessoPK overload runs is fixed by the declared type of
        // getTipoProcesso; the simple-DTO one copies four fields and the full one builds a whole
        // TipoProcesso with its collections.
        usuarioTipoProcesso.setId( toUsuarioTipoProcessoPK(usuarioTipoProcessoDTO.getTipoProcesso()) );

        return usuarioTipoProcesso;
    }

    /**
     * Only prioritario is written; the key is left as it is.
     */
    @Override
    public UsuarioTipoProcesso toUsuarioTipoProcesso(UsuarioTipoProcessoDTO usuarioTipoProcessoDTO, UsuarioTipoProcesso usuarioTipoProcesso) {
        if ( usuarioTipoProcessoDTO == null ) {
            return null;
        }

        usuarioTipoProcesso.setPrioritario( usuarioTipoProcessoDTO.getPrioritario() );

        return usuarioTipoProcesso;
    }

    /**
     * tipoProcesso is read from the key and converted with the simple converter; prioritario is
     * read through isPrioritario.
     */
    @Override
    public UsuarioTipoProcessoDTO toUsuarioTipoProcessoDTO(UsuarioTipoProcesso usuarioTipoProcesso) {
        if ( usuarioTipoProcesso == null ) {
            return null;
        }

        UsuarioTipoProcessoDTO usuarioTipoProcessoDTO = new UsuarioTipoProcessoDTO();

        usuarioTipoProcessoDTO.setTipoProcesso( toTipoProcessoSimpleDTO( usuarioTipoProcessoIdTipoProcesso( usuarioTipoProcesso ) ) );
        usuarioTipoProcessoDTO.setPrioritario( usuarioTipoProcesso.isPrioritario() );

        return usuarioTipoProcessoDTO;
    }

    /**
     * Builds the key's tipoProcesso with the full create overload, collections included.
     */
    @Override
    public UsuarioTipoProcessoPK toUsuarioTipoProcessoPK(TipoProcessoDTO tipoProcesso) {
        if ( tipoProcesso == null ) {
            return null;
        }

        UsuarioTipoProcessoPK usuarioTipoProcessoPK = new UsuarioTipoProcessoPK();

        usuarioTipoProcessoPK.setTipoProcesso( toTipoProcesso( tipoProcesso ) );

        return usuarioTipoProcessoPK;
    }

    /**
     * Builds the key's tipoProcesso with only id, descricao, sigiloso and tipoProcessoMp.
     */
    @Override
    public UsuarioTipoProcessoPK toUsuarioTipoProcessoPK(TipoProcessoSimpleDTO tipoProcesso) {
        if ( tipoProcesso == null ) {
            return null;
        }

        UsuarioTipoProcessoPK usuarioTipoProcessoPK = new UsuarioTipoProcessoPK();

        usuarioTipoProcessoPK.setTipoProcesso( toTipoProcesso( tipoProcesso ) );

        return usuarioTipoProcessoPK;
    }

    /**
     * sequencia comes from the key, and legendas is computed from the whole arquivo by the
     * converter's static helper.
     */
    @Override
    public ProcessoArquivoDTO toProcessoArquivoDTO(ProcessoArquivo processoArquivo) {
        if ( processoArquivo == null ) {
            return null;
        }

        ProcessoArquivoDTO processoArquivoDTO = new ProcessoArquivoDTO();

        processoArquivoDTO.setSequencia( processoArquivoIdSequencia( processoArquivo ) );
        processoArquivoDTO.setNome( processoArquivo.getNome() );
        processoArquivoDTO.setDescricao( processoArquivo.getDescricao() );
        processoArquivoDTO.setIdArquivo( processoArquivo.getIdArquivo() );
        processoArquivoDTO.setUrlS3( processoArquivo.getUrlS3() );
        processoArquivoDTO.setIdentificador( processoArquivo.getIdentificador() );
        processoArquivoDTO.setSequenciaTramitacao( processoArquivo.getSequenciaTramitacao() );
        processoArquivoDTO.setUsuario( processoArquivo.getUsuario() );
        processoArquivoDTO.setDataCriacao( processoArquivo.getDataCriacao() );
        processoArquivoDTO.setUsuarioNome( processoArquivo.getUsuarioNome() );
        processoArquivoDTO.setOrdem( processoArquivo.getOrdem() );
        processoArquivoDTO.setIdAndamento( processoArquivo.getIdAndamento() );
        processoArquivoDTO.setAgrupamento( processoArquivo.getAgrupamento() );
        processoArquivoDTO.setDocumento( toDocumentoDTO( processoArquivo.getDocumento() ) );
        processoArquivoDTO.setAnalise( processoArquivo.getAnalise() );
        processoArquivoDTO.setMotivoRecusa( processoArquivo.getMotivoRecusa() );
        processoArquivoDTO.setSigiloExterno( processoArquivo.getSigiloExterno() );
        processoArquivoDTO.setSalvoPeloSistema( processoArquivo.getSalvoPeloSistema() );
        // Each signature is converted with its signer and requester reduced to a UsuarioSimpleDTO.
        processoArquivoDTO.setAssinaturas( processoArquivoAssinaturaListToProcessoArquivoAssinaturaDTOList( processoArquivo.getAssinaturas() ) );
        processoArquivoDTO.setQtdAssinaturas( processoArquivo.getQtdAssinaturas() );
        processoArquivoDTO.setQtdAssinaturasPendentes( processoArquivo.getQtdAssinaturasPendentes() );
        processoArquivoDTO.setCancelado( processoArquivo.getCancelado() );
        processoArquivoDTO.setDataCancelamento( processoArquivo.getDataCancelamento() );
        processoArquivoDTO.setMotivoCancelamento( processoArquivo.getMotivoCancelamento() );
        processoArquivoDTO.setSituacao( processoArquivo.getSituacao() );
        processoArquivoDTO.setTipoIntegracaoAssinatura( processoArquivo.getTipoIntegracaoAssinatura() );
        processoArquivoDTO.setIdIntegracaoAssinatura( processoArquivo.getIdIntegracaoAssinatura() );
        processoArquivoDTO.setFilaIntegracaoAssinatura( processoArquivo.getFilaIntegracaoAssinatura() );
        processoArquivoDTO.setObrigaPosicionamentoAssinatura( processoArquivo.getObrigaPosicionamentoAssinatura() );

        processoArquivoDTO.setLegendas( br.com.ralronex.protocolo.converter.ProcessoArquivoDTOConverter.buildLegendas(processoArquivo) );

        return processoArquivoDTO;
    }

    /**
     * Converts with the simple-DTO overload of toProcessoAndamento into a new ArrayList presized
     * to the input; a null element becomes a null entry.
     */
    protected List<ProcessoAndamento> processoAndamentoSimpleDTOListToProcessoAndamentoList(List<ProcessoAndamentoSimpleDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<ProcessoAndamento> list1 = new ArrayList<ProcessoAndamento>( list.size() );
        for ( ProcessoAndamentoSimpleDTO processoAndamentoSimpleDTO : list ) {
            list1.add( toProcessoAndamento( processoAndamentoSimpleDTO ) );
        }

        return list1;
    }

    /**
     * Writes id, descricao and tipo into the target, leaving its audit alone; toProcesso calls it
     * after making sure the target exists.
     */
    protected void tipoOrigemProtocoloDTOToTipoOrigemProtocolo(TipoOrigemProtocoloDTO tipoOrigemProtocoloDTO,
            TipoOrigemProtocolo mappingTarget) {
        if ( tipoOrigemProtocoloDTO == null ) {
            return;
        }

        mappingTarget.setId( tipoOrigemProtocoloDTO.getId() );
        mappingTarget.setDescricao( tipoOrigemProtocoloDTO.getDescricao() );
        mappingTarget.setTipo( tipoOrigemProtocoloDTO.getTipo() );
    }

    /**
     * Walks DTO, entidade, id and returns null at the first missing link.
     */
    private Long dtoEntidadeId(ProcessoAssinaturaConfigDTO processoAssinaturaConfigDTO) {
        if ( processoAssinaturaConfigDTO == null ) {
            return null;
        }
        EntidadeDTO entidade = processoAssinaturaConfigDTO.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        Long id = entidade.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * login comes from getId_2; nomeUsuario, loginUsuario and ativo are the only fields set.
     */
    protected UsuarioPermissaoLocalDTO usuarioToUsuarioPermissaoLocalDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UsuarioPermissaoLocalDTO.UsuarioPermissaoLocalDTOBuilder usuarioPermissaoLocalDTO = UsuarioPermissaoLocalDTO.builder();

        usuarioPermissaoLocalDTO.nomeUsuario( usuario.getNome() );
        usuarioPermissaoLocalDTO.loginUsuario( usuario.getId_2() );
        usuarioPermissaoLocalDTO.ativo( usuario.getAtivo() );

        return usuarioPermissaoLocalDTO.build();
    }

    /**
     * Reads the tipo part of the processo's key, null when processo, key or tipo is missing.
     */
    private TipoProcesso processoIdTipo(Processo processo) {
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        TipoProcesso tipo = id.getTipo();
        if ( tipo == null ) {
            return null;
        }
        return tipo;
    }

    /**
     * Reads ano from the processo's key, null at the first missing link.
     */
    private Long processoIdAno(Processo processo) {
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Long ano = id.getAno();
        if ( ano == null ) {
            return null;
        }
        return ano;
    }

    /**
     * Reads numero from the processo's key, null at the first missing link.
     */
    private Long processoIdNumero(Processo processo) {
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Long numero = id.getNumero();
        if ( numero == null ) {
            return null;
        }
        return numero;
    }

    /**
     * Reads entidade from the processo's key, null at the first missing link.
     */
    private Entidade processoIdEntidade(Processo processo) {
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Converts each tramite with tramiteToDTO into a list presized to the input, keeping order.
     */
    protected List<TramiteDTO> tramiteListToTramiteDTOList(List<Tramite> list) {
        if ( list == null ) {
            return null;
        }

        List<TramiteDTO> list1 = new ArrayList<TramiteDTO>( list.size() );
        for ( Tramite tramite : list ) {
            list1.add( tramiteToDTO( tramite ) );
        }

        return list1;
    }

    /**
     * Converts each anexo with toProcessoAnexoDTO, keeping order.
     */
    protected List<ProcessoAnexoDTO> processoAnexoListToProcessoAnexoDTOList(List<ProcessoAnexo> list) {
        if ( list == null ) {
            return null;
        }

        List<ProcessoAnexoDTO> list1 = new ArrayList<ProcessoAnexoDTO>( list.size() );
        for ( ProcessoAnexo processoAnexo : list ) {
            list1.add( toProcessoAnexoDTO( processoAnexo ) );
        }

        return list1;
    }

    /**
     * Converts each arquivo with toProcessoArquivoDTO, so each one also gets its assinaturas and
     * legendas.
     */
    protected List<ProcessoArquivoDTO> processoArquivoListToProcessoArquivoDTOList(List<ProcessoArquivo> list) {
        if ( list == null ) {
            return null;
        }

        List<ProcessoArquivoDTO> list1 = new ArrayList<ProcessoArquivoDTO>( list.size() );
        for ( ProcessoArquivo processoArquivo : list ) {
            list1.add( toProcessoArquivoDTO( processoArquivo ) );
        }

        return list1;
    }

    /**
     * Converts each interessado with toProcessoInteressadoDTO, keeping order.
     */
    protected List<ProcessoInteressadoDTO> processoInteressadoListToProcessoInteressadoDTOList(List<ProcessoInteressado> list) {
        if ( list == null ) {
            return null;
        }

        List<ProcessoInteressadoDTO> list1 = new ArrayList<ProcessoInteressadoDTO>( list.size() );
        for ( ProcessoInteressado processoInteressado : list ) {
            list1.add( toProcessoInteressadoDTO( processoInteressado ) );
        }

        return list1;
    }

    /**
     * Converts the old and new requerentes with toPessoaDTO, each with contact fields and
     * addresses.
     */
    protected ProcessoAndamentoAlteracaoRequerenteDTO processoAndamentoAlteracaoRequerenteToProcessoAndamentoAlteracaoRequerenteDTO(ProcessoAndamentoAlteracaoRequerente processoAndamentoAlteracaoRequerente) {
        if ( processoAndamentoAlteracaoRequerente == null ) {
            return null;
        }

        ProcessoAndamentoAlteracaoRequerenteDTO processoAndamentoAlteracaoRequerenteDTO = new ProcessoAndamentoAlteracaoRequerenteDTO();

        processoAndamentoAlteracaoRequerenteDTO.setRequerenteOld( toPessoaDTO( processoAndamentoAlteracaoRequerente.getRequerenteOld() ) );
        processoAndamentoAlteracaoRequerenteDTO.setRequerenteNew( toPessoaDTO( processoAndamentoAlteracaoRequerente.getRequerenteNew() ) );

        return processoAndamentoAlteracaoRequerenteDTO;
    }

    /**
     * Builds the simple form of an andamento, which leaves out the owning processo's key parts and
     * keeps bloqueioAnexoExterno and requerenteSigiloso.
     */
    protected ProcessoAndamentoSimpleDTO processoAndamentoToProcessoAndamentoSimpleDTO(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }

        ProcessoAndamentoSimpleDTO processoAndamentoSimpleDTO = new ProcessoAndamentoSimpleDTO();

        processoAndamentoSimpleDTO.setId( processoAndamento.getId() );
        processoAndamentoSimpleDTO.setNumeroAndamento( processoAndamento.getNumeroAndamento() );
        processoAndamentoSimpleDTO.setDataHora( processoAndamento.getDataHora() );
        processoAndamentoSimpleDTO.setDescricao( processoAndamento.getDescricao() );
        processoAndamentoSimpleDTO.setUsuario( processoAndamento.getUsuario() );
        processoAndamentoSimpleDTO.setUsuarioNome( processoAndamento.getUsuarioNome() );
        processoAndamentoSimpleDTO.setTramite( processoAndamento.getTramite() );
        processoAndamentoSimpleDTO.setSolicitacaoRequerente( processoAndamento.getSolicitacaoRequerente() );
        processoAndamentoSimpleDTO.setRespostaRequerente( processoAndamento.getRespostaRequerente() );
        processoAndamentoSimpleDTO.setDataHoraResposta( processoAndamento.getDataHoraResposta() );
        processoAndamentoSimpleDTO.setModulo( processoAndamento.getModulo() );
        processoAndamentoSimpleDTO.setTipoAndamento( toTipoAndamentoDTO( processoAndamento.getTipoAndamento() ) );
        processoAndamentoSimpleDTO.setDataInicio( processoAndamento.getDataInicio() );
        processoAndamentoSimpleDTO.setDataTermino( processoAndamento.getDataTermino() );
        processoAndamentoSimpleDTO.setDataFinalizacao( processoAndamento.getDataFinalizacao() );
        processoAndamentoSimpleDTO.setFinalizado( processoAndamento.getFinalizado() );
        processoAndamentoSimpleDTO.setObservadorExtId( processoAndamento.getObservadorExtId() );
        processoAndamentoSimpleDTO.setDiasSuspensao( processoAndamento.getDiasSuspensao() );
        processoAndamentoSimpleDTO.setAssuntoOld( toAssuntoDTO( processoAndamento.getAssuntoOld() ) );
        processoAndamentoSimpleDTO.setAssuntoNew( toAssuntoDTO( processoAndamento.getAssuntoNew() ) );
        processoAndamentoSimpleDTO.setSituacao( processoAndamento.getSituacao() );
        processoAndamentoSimpleDTO.setLocal( toLocalDTO( processoAndamento.getLocal() ) );
        processoAndamentoSimpleDTO.setUsuarioResponsavel( toUsuarioDTO( processoAndamento.getUsuarioResponsavel() ) );
        processoAndamentoSimpleDTO.setResposta( processoAndamento.getResposta() );
        processoAndamentoSimpleDTO.setBloqueioAnexoExterno( processoAndamento.getBloqueioAnexoExterno() );
        processoAndamentoSimpleDTO.setRequerenteSigiloso( processoAndamento.getRequerenteSigiloso() );
        processoAndamentoSimpleDTO.setAlteracaoRequerente( processoAndamentoAlteracaoRequerenteToProcessoAndamentoAlteracaoRequerenteDTO( processoAndamento.getAlteracaoRequerente() ) );

        return processoAndamentoSimpleDTO;
    }

    /**
     * Converts each andamento to its simple form, keeping order.
     */
    protected List<ProcessoAndamentoSimpleDTO> processoAndamentoListToProcessoAndamentoSimpleDTOList(List<ProcessoAndamento> list) {
        if ( list == null ) {
            return null;
        }

        List<ProcessoAndamentoSimpleDTO> list1 = new ArrayList<ProcessoAndamentoSimpleDTO>( list.size() );
        for ( ProcessoAndamento processoAndamento : list ) {
            list1.add( processoAndamentoToProcessoAndamentoSimpleDTO( processoAndamento ) );
        }

        return list1;
    }

    /**
     * Wraps the bare entidade id in a new EntidadeDTO; a null id still gives an EntidadeDTO
     * object.
     */
    protected EntidadeDTO processoAssinaturaConfigToEntidadeDTO(ProcessoAssinaturaConfig processoAssinaturaConfig) {
        if ( processoAssinaturaConfig == null ) {
            return null;
        }

        EntidadeDTO entidadeDTO = new EntidadeDTO();

        entidadeDTO.setId( processoAssinaturaConfig.getEntidade() );

        return entidadeDTO;
    }

    /**
     * Returns the nome of the tramite's usuario, null at the first missing link.
     */
    private String tramiteUsuarioNome(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        Usuario usuario = tramite.getUsuario();
        if ( usuario == null ) {
            return null;
        }
        String nome = usuario.getNome();
        if ( nome == null ) {
            return null;
        }
        return nome;
    }

    /**
     * Returns sequencia from the tramite's key, null at the first missing link.
     */
    private Long tramiteIdSequencia(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        TramitePK id = tramite.getId();
        if ( id == null ) {
            return null;
        }
        Long sequencia = id.getSequencia();
        if ( sequencia == null ) {
            return null;
        }
        return sequencia;
    }

    /**
     * Returns the id of the responsible user through getId_2, null at the first missing link.
     */
    private String tramiteUsuarioResponsavelTramiteId(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        Usuario usuarioResponsavelTramite = tramite.getUsuarioResponsavelTramite();
        if ( usuarioResponsavelTramite == null ) {
            return null;
        }
        String id = usuarioResponsavelTramite.getId_2();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Builds a key from tipo, numero, entidade and ano, where tipo uses the simple create overload
     * of toTipoProcesso.
     */
    protected ProcessoPK processoFavoritoDTOToProcessoPK(ProcessoFavoritoDTO processoFavoritoDTO) {
        if ( processoFavoritoDTO == null ) {
            return null;
        }

        ProcessoPK processoPK = new ProcessoPK();

        processoPK.setTipo( toTipoProcesso( processoFavoritoDTO.getTipo() ) );
        processoPK.setNumero( processoFavoritoDTO.getNumero() );
        processoPK.setEntidade( toEntidade( processoFavoritoDTO.getEntidade() ) );
        processoPK.setAno( processoFavoritoDTO.getAno() );

        return processoPK;
    }

    /**
     * Wraps that key in a new Processo with nothing else set.
     */
    protected Processo processoFavoritoDTOToProcesso(ProcessoFavoritoDTO processoFavoritoDTO) {
        if ( processoFavoritoDTO == null ) {
            return null;
        }

        Processo processo = new Processo();

        processo.setId( processoFavoritoDTOToProcessoPK( processoFavoritoDTO ) );

        return processo;
    }

    /**
     * Creates a new Usuario holding only the login from the DTO's usuario.
     */
    protected Usuario processoFavoritoDTOToUsuario(ProcessoFavoritoDTO processoFavoritoDTO) {
        if ( processoFavoritoDTO == null ) {
            return null;
        }

        Usuario usuario = new Usuario();

        usuario.setId( processoFavoritoDTO.getUsuario() );

        return usuario;
    }

    /**
     * Pairs the new Processo and Usuario in the favorito key.
     */
    protected ProcessoFavoritoPK processoFavoritoDTOToProcessoFavoritoPK(ProcessoFavoritoDTO processoFavoritoDTO) {
        if ( processoFavoritoDTO == null ) {
            return null;
        }

        ProcessoFavoritoPK processoFavoritoPK = new ProcessoFavoritoPK();

        processoFavoritoPK.setProcesso( processoFavoritoDTOToProcesso( processoFavoritoDTO ) );
        processoFavoritoPK.setUsuario( processoFavoritoDTOToUsuario( processoFavoritoDTO ) );

        return processoFavoritoPK;
    }

    /**
     * Walks favorito, key, processo, processo key, entidade, returning null at the first missing
     * link.
     */
    private Entidade entityIdProcessoIdEntidade(ProcessoFavorito processoFavorito) {
        if ( processoFavorito == null ) {
            return null;
        }
        ProcessoFavoritoPK id = processoFavorito.getId();
        if ( id == null ) {
            return null;
        }
        Processo processo = id.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK processoId = processo.getId();
        if ( processoId == null ) {
            return null;
        }
        Entidade entidade = processoId.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Same walk, ending at the tipo part of the processo key.
     */
    private TipoProcesso entityIdProcessoIdTipo(ProcessoFavorito processoFavorito) {
        if ( processoFavorito == null ) {
            return null;
        }
        ProcessoFavoritoPK id = processoFavorito.getId();
        if ( id == null ) {
            return null;
        }
        Processo processo = id.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK processoId = processo.getId();
        if ( processoId == null ) {
            return null;
        }
        TipoProcesso tipo = processoId.getTipo();
        if ( tipo == null ) {
            return null;
        }
        return tipo;
    }

    /**
     * Walks favorito, key, usuario and returns its id through getId_2.
     */
    private String entityIdUsuarioId(ProcessoFavorito processoFavorito) {
        if ( processoFavorito == null ) {
            return null;
        }
        ProcessoFavoritoPK id = processoFavorito.getId();
        if ( id == null ) {
            return null;
        }
        Usuario usuario = id.getUsuario();
        if ( usuario == null ) {
            return null;
        }
        String usuarioId = usuario.getId_2();
        if ( usuarioId == null ) {
            return null;
        }
        return usuarioId;
    }

    /**
     * Same walk as for entidade, ending at ano.
     */
    private Long entityIdProcessoIdAno(ProcessoFavorito processoFavorito) {
        if ( processoFavorito == null ) {
            return null;
        }
        ProcessoFavoritoPK id = processoFavorito.getId();
        if ( id == null ) {
            return null;
        }
        Processo processo = id.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK processoId = processo.getId();
        if ( processoId == null ) {
            return null;
        }
        Long ano = processoId.getAno();
        if ( ano == null ) {
            return null;
        }
        return ano;
    }

    /**
     * Same walk as for entidade, ending at numero.
     */
    private Long entityIdProcessoIdNumero(ProcessoFavorito processoFavorito) {
        if ( processoFavorito == null ) {
            return null;
        }
        ProcessoFavoritoPK id = processoFavorito.getId();
        if ( id == null ) {
            return null;
        }
        Processo processo = id.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK processoId = processo.getId();
        if ( processoId == null ) {
            return null;
        }
        Long numero = processoId.getNumero();
        if ( numero == null ) {
            return null;
        }
        return numero;
    }

    /**
     * Returns sequencia from the arquivo's key, null at the first missing link.
     */
    private Long processoArquivoIdSequencia(ProcessoArquivo processoArquivo) {
        if ( processoArquivo == null ) {
            return null;
        }
        ProcessoArquivoPK id = processoArquivo.getId();
        if ( id == null ) {
            return null;
        }
        Long sequencia = id.getSequencia();
        if ( sequencia == null ) {
            return null;
        }
        return sequencia;
    }

    /**
     * Copies id through getId_2, nome, boAnexarArquivo and cpf.
     */
    protected UsuarioSimpleDTO usuarioToUsuarioSimpleDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UsuarioSimpleDTO usuarioSimpleDTO = new UsuarioSimpleDTO();

        usuarioSimpleDTO.setId( usuario.getId_2() );
        usuarioSimpleDTO.setNome( usuario.getNome() );
        usuarioSimpleDTO.setBoAnexarArquivo( usuario.getBoAnexarArquivo() );
        usuarioSimpleDTO.setCpf( usuario.getCpf() );

        return usuarioSimpleDTO;
    }

    /**
     * Signer and requester are each reduced to a UsuarioSimpleDTO; dates, motivoRecusa and
     * situacao are copied.
     */
    protected ProcessoArquivoAssinaturaDTO processoArquivoAssinaturaToProcessoArquivoAssinaturaDTO(ProcessoArquivoAssinatura processoArquivoAssinatura) {
        if ( processoArquivoAssinatura == null ) {
            return null;
        }

        ProcessoArquivoAssinaturaDTO processoArquivoAssinaturaDTO = new ProcessoArquivoAssinaturaDTO();

        processoArquivoAssinaturaDTO.setId( processoArquivoAssinatura.getId() );
        processoArquivoAssinaturaDTO.setUsuario( usuarioToUsuarioSimpleDTO( processoArquivoAssinatura.getUsuario() ) );
        processoArquivoAssinaturaDTO.setUsuarioSolicitante( usuarioToUsuarioSimpleDTO( processoArquivoAssinatura.getUsuarioSolicitante() ) );
        processoArquivoAssinaturaDTO.setDataCriacao( processoArquivoAssinatura.getDataCriacao() );
        processoArquivoAssinaturaDTO.setDataAssinatura( processoArquivoAssinatura.getDataAssinatura() );
        processoArquivoAssinaturaDTO.setDataRecusa( processoArquivoAssinatura.getDataRecusa() );
        processoArquivoAssinaturaDTO.setMotivoRecusa( processoArquivoAssinatura.getMotivoRecusa() );
        processoArquivoAssinaturaDTO.setSituacao( processoArquivoAssinatura.getSituacao() );

        return processoArquivoAssinaturaDTO;
    }

    /**
     * Converts each assinatura in order into a new presized list.
     */
    protected List<ProcessoArquivoAssinaturaDTO> processoArquivoAssinaturaListToProcessoArquivoAssinaturaDTOList(List<ProcessoArquivoAssinatura> list) {
        if ( list == null ) {
            return null;
        }

        List<ProcessoArquivoAssinaturaDTO> list1 = new ArrayList<ProcessoArquivoAssinaturaDTO>( list.size() );
        for ( ProcessoArquivoAssinatura processoArquivoAssinatura : list ) {
            list1.add( processoArquivoAssinaturaToProcessoArquivoAssinaturaDTO( processoArquivoAssinatura ) );
        }

        return list1;
    }

    /**
     * Reads entidade from the key returned by getId_2, null at the first missing link.
     */
    private Entidade localIdEntidade(Local local) {
        if ( local == null ) {
            return null;
        }
        LocalPK id = local.getId_2();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the key returned by getId_2, null at the first missing link.
     */
    private Long localIdId(Local local) {
        if ( local == null ) {
            return null;
        }
        LocalPK id = local.getId_2();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Reads the id of the DTO's enderecoPrincipal, null when either is missing.
     */
    private Long pessoaDTOEnderecoPrincipalId(PessoaDTO pessoaDTO) {
        if ( pessoaDTO == null ) {
            return null;
        }
        EnderecoPessoaDTO enderecoPrincipal = pessoaDTO.getEnderecoPrincipal();
        if ( enderecoPrincipal == null ) {
            return null;
        }
        Long id = enderecoPrincipal.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Converts each address DTO with toEnderecoPessoa, keeping order.
     */
    protected List<EnderecoPessoa> enderecoPessoaDTOListToEnderecoPessoaList(List<EnderecoPessoaDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<EnderecoPessoa> list1 = new ArrayList<EnderecoPessoa>( list.size() );
        for ( EnderecoPessoaDTO enderecoPessoaDTO : list ) {
            list1.add( toEnderecoPessoa( enderecoPessoaDTO ) );
        }

        return list1;
    }

    /**
     * Reads celular from the pessoa's contato, null at the first missing link.
     */
    private String pessoaContatoCelular(Pessoa pessoa) {
        if ( pessoa == null ) {
            return null;
        }
        Contato contato = pessoa.getContato();
        if ( contato == null ) {
            return null;
        }
        String celular = contato.getCelular();
        if ( celular == null ) {
            return null;
        }
        return celular;
    }

    /**
     * Reads telefone from the pessoa's contato, null at the first missing link.
     */
    private String pessoaContatoTelefone(Pessoa pessoa) {
        if ( pessoa == null ) {
            return null;
        }
        Contato contato = pessoa.getContato();
        if ( contato == null ) {
            return null;
        }
        String telefone = contato.getTelefone();
        if ( telefone == null ) {
            return null;
        }
        return telefone;
    }

    /**
     * Reads email from the pessoa's contato, null at the first missing link.
     */
    private String pessoaContatoEmail(Pessoa pessoa) {
        if ( pessoa == null ) {
            return null;
        }
        Contato contato = pessoa.getContato();
        if ( contato == null ) {
            return null;
        }
        String email = contato.getEmail();
        if ( email == null ) {
            return null;
        }
        return email;
    }

    /**
     * Converts each address with toEnderecoPessoaDTO, keeping order.
     */
    protected List<EnderecoPessoaDTO> enderecoPessoaListToEnderecoPessoaDTOList(List<EnderecoPessoa> list) {
        if ( list == null ) {
            return null;
        }

        List<EnderecoPessoaDTO> list1 = new ArrayList<EnderecoPessoaDTO>( list.size() );
        for ( EnderecoPessoa enderecoPessoa : list ) {
            list1.add( toEnderecoPessoaDTO( enderecoPessoa ) );
        }

        return list1;
    }

    /**
     * Reads entidade from the owning processo's key, null at the first missing link.
     */
    private Entidade processoAnexoProcessoIdEntidade(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        Processo processo = processoAnexo.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads tipoAnexo from the anexo's own key returned by getId_2.
     */
    private TipoProcesso processoAnexoIdTipoAnexo(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        ProcessoAnexoPK id = processoAnexo.getId_2();
        if ( id == null ) {
            return null;
        }
        TipoProcesso tipoAnexo = id.getTipoAnexo();
        if ( tipoAnexo == null ) {
            return null;
        }
        return tipoAnexo;
    }

    /**
     * Reads sequencia from the anexo's own key.
     */
    private Long processoAnexoIdSequencia(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        ProcessoAnexoPK id = processoAnexo.getId_2();
        if ( id == null ) {
            return null;
        }
        Long sequencia = id.getSequencia();
        if ( sequencia == null ) {
            return null;
        }
        return sequencia;
    }

    /**
     * Reads tipo from the owning processo's key.
     */
    private TipoProcesso processoAnexoProcessoIdTipo(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        Processo processo = processoAnexo.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        TipoProcesso tipo = id.getTipo();
        if ( tipo == null ) {
            return null;
        }
        return tipo;
    }

    /**
     * Reads ano from the owning processo's key.
     */
    private Long processoAnexoProcessoIdAno(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        Processo processo = processoAnexo.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Long ano = id.getAno();
        if ( ano == null ) {
            return null;
        }
        return ano;
    }

    /**
     * Reads numeroAnexo from the anexo's own key.
     */
    private Long processoAnexoIdNumeroAnexo(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        ProcessoAnexoPK id = processoAnexo.getId_2();
        if ( id == null ) {
            return null;
        }
        Long numeroAnexo = id.getNumeroAnexo();
        if ( numeroAnexo == null ) {
            return null;
        }
        return numeroAnexo;
    }

    /**
     * Reads numero from the owning processo's key.
     */
    private Long processoAnexoProcessoIdNumero(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        Processo processo = processoAnexo.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Long numero = id.getNumero();
        if ( numero == null ) {
            return null;
        }
        return numero;
    }

    /**
     * Reads entidadeAnexo from the anexo's own key.
     */
    private Entidade processoAnexoIdEntidadeAnexo(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        ProcessoAnexoPK id = processoAnexo.getId_2();
        if ( id == null ) {
            return null;
        }
        Entidade entidadeAnexo = id.getEntidadeAnexo();
        if ( entidadeAnexo == null ) {
            return null;
        }
        return entidadeAnexo;
    }

    /**
     * Reads anoAnexo from the anexo's own key.
     */
    private Long processoAnexoIdAnoAnexo(ProcessoAnexo processoAnexo) {
        if ( processoAnexo == null ) {
            return null;
        }
        ProcessoAnexoPK id = processoAnexo.getId_2();
        if ( id == null ) {
            return null;
        }
        Long anoAnexo = id.getAnoAnexo();
        if ( anoAnexo == null ) {
            return null;
        }
        return anoAnexo;
    }

    /**
     * Reads codigo from the address key, the value toEnderecoPessoaDTO exposes as id.
     */
    private Long enderecoPessoaPkCodigo(EnderecoPessoa enderecoPessoa) {
        if ( enderecoPessoa == null ) {
            return null;
        }
        EnderecoPessoaPK pk = enderecoPessoa.getPk();
        if ( pk == null ) {
            return null;
        }
        Long codigo = pk.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }

    /**
     * Reads codigo from the key returned by getId_2.
     */
    private Long caixaIdCodigo(Caixa caixa) {
        if ( caixa == null ) {
            return null;
        }
        CaixaPK id = caixa.getId_2();
        if ( id == null ) {
            return null;
        }
        Long codigo = id.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }

    /**
     * Reads ano from the key returned by getId_2.
     */
    private Long caixaIdAno(Caixa caixa) {
        if ( caixa == null ) {
            return null;
        }
        CaixaPK id = caixa.getId_2();
        if ( id == null ) {
            return null;
        }
        Long ano = id.getAno();
        if ( ano == null ) {
            return null;
        }
        return ano;
    }

    /**
     * Walks the key to the seletor and returns its id through getId_2, null at the first missing
     * link.
     */
    private String usuarioSeletorIdSeletorId(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }
        UsuarioSeletorPK id = usuarioSeletor.getId_2();
        if ( id == null ) {
            return null;
        }
        Seletor seletor = id.getSeletor();
        if ( seletor == null ) {
            return null;
        }
        String id1 = seletor.getId_2();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Converts each DTO with the create overload of toAssuntoDocumento, so every element gets a
     * new key and a new Documento.
     */
    protected List<AssuntoDocumento> assuntoDocumentoDTOListToAssuntoDocumentoList(List<AssuntoDocumentoDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<AssuntoDocumento> list1 = new ArrayList<AssuntoDocumento>( list.size() );
        for ( AssuntoDocumentoDTO assuntoDocumentoDTO : list ) {
            list1.add( toAssuntoDocumento( assuntoDocumentoDTO ) );
        }

        return list1;
    }

    /**
     * Converts each DTO with toAssuntoEntidade, keeping order.
     */
    protected List<AssuntoEntidade> assuntoEntidadeDTOListToAssuntoEntidadeList(List<AssuntoEntidadeDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<AssuntoEntidade> list1 = new ArrayList<AssuntoEntidade>( list.size() );
        for ( AssuntoEntidadeDTO assuntoEntidadeDTO : list ) {
            list1.add( toAssuntoEntidade( assuntoEntidadeDTO ) );
        }

        return list1;
    }

    /**
     * Converts each DTO with toAssuntoArquivo, keeping order.
     */
    protected List<AssuntoArquivo> assuntoArquivoDTOListToAssuntoArquivoList(List<AssuntoArquivoDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<AssuntoArquivo> list1 = new ArrayList<AssuntoArquivo>( list.size() );
        for ( AssuntoArquivoDTO assuntoArquivoDTO : list ) {
            list1.add( toAssuntoArquivo( assuntoArquivoDTO ) );
        }

        return list1;
    }

    /**
     * Converts each join row with toAssuntoDocumentoDTO, reading documento from its key.
     */
    protected List<AssuntoDocumentoDTO> assuntoDocumentoListToAssuntoDocumentoDTOList(List<AssuntoDocumento> list) {
        if ( list == null ) {
            return null;
        }

        List<AssuntoDocumentoDTO> list1 = new ArrayList<AssuntoDocumentoDTO>( list.size() );
        for ( AssuntoDocumento assuntoDocumento : list ) {
            list1.add( toAssuntoDocumentoDTO( assuntoDocumento ) );
        }

        return list1;
    }

    /**
     * Converts each link with toAssuntoEntidadeDTO.
     */
    protected List<AssuntoEntidadeDTO> assuntoEntidadeListToAssuntoEntidadeDTOList(List<AssuntoEntidade> list) {
        if ( list == null ) {
            return null;
        }

        List<AssuntoEntidadeDTO> list1 = new ArrayList<AssuntoEntidadeDTO>( list.size() );
        for ( AssuntoEntidade assuntoEntidade : list ) {
            list1.add( toAssuntoEntidadeDTO( assuntoEntidade ) );
        }

        return list1;
    }

    /**
     * Converts each arquivo with toAssuntoArquivoDTO.
     */
    protected List<AssuntoArquivoDTO> assuntoArquivoListToAssuntoArquivoDTOList(List<AssuntoArquivo> list) {
        if ( list == null ) {
            return null;
        }

        List<AssuntoArquivoDTO> list1 = new ArrayList<AssuntoArquivoDTO>( list.size() );
        for ( AssuntoArquivo assuntoArquivo : list ) {
            list1.add( toAssuntoArquivoDTO( assuntoArquivo ) );
        }

        return list1;
    }

    /**
     * Reads documento from the key returned by getId_2.
     */
    private Documento assuntoDocumentoIdDocumento(AssuntoDocumento assuntoDocumento) {
        if ( assuntoDocumento == null ) {
            return null;
        }
        AssuntoDocumentoPK id = assuntoDocumento.getId_2();
        if ( id == null ) {
            return null;
        }
        Documento documento = id.getDocumento();
        if ( documento == null ) {
            return null;
        }
        return documento;
    }

    /**
     * Converts each DTO with the create overload of toUsuarioTipoProcesso.
     */
    protected List<UsuarioTipoProcesso> usuarioTipoProcessoDTOListToUsuarioTipoProcessoList(List<UsuarioTipoProcessoDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioTipoProcesso> list1 = new ArrayList<UsuarioTipoProcesso>( list.size() );
        for ( UsuarioTipoProcessoDTO usuarioTipoProcessoDTO : list ) {
            list1.add( toUsuarioTipoProcesso( usuarioTipoProcessoDTO ) );
        }

        return list1;
    }

    /**
     * Converts each DTO with the create overload of toUsuarioModeloImpressao, which sets only the
     * key.
     */
    protected List<UsuarioModeloImpressao> usuarioModeloImpressaoDTOListToUsuarioModeloImpressaoList(List<UsuarioModeloImpressaoDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioModeloImpressao> list1 = new ArrayList<UsuarioModeloImpressao>( list.size() );
        for ( UsuarioModeloImpressaoDTO usuarioModeloImpressaoDTO : list ) {
            list1.add( toUsuarioModeloImpressao( usuarioModeloImpressaoDTO ) );
        }

        return list1;
    }

    /**
     * The HashSet is presized so the input fits without a resize: with 20 items, 20 / 0.75 is
     * 26.67, truncated to 26, plus 1 is 27; with 3 items the result 5 is raised to the floor of
     * 16.
     */
    protected Set<UsuarioLocal> usuarioLocalDTOListToUsuarioLocalSet(List<UsuarioLocalDTO> list) {
        if ( list == null ) {
            return null;
        }

        Set<UsuarioLocal> set = new HashSet<UsuarioLocal>( Math.max( (int) ( list.size() / .75f ) + 1, 16 ) );
        for ( UsuarioLocalDTO usuarioLocalDTO : list ) {
            set.add( toUsuarioLocal( usuarioLocalDTO ) );
        }

        return set;
    }

    /**
     * Converts each link with toUsuarioTipoProcessoDTO, keeping order.
     */
    protected List<UsuarioTipoProcessoDTO> usuarioTipoProcessoListToUsuarioTipoProcessoDTOList(List<UsuarioTipoProcesso> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioTipoProcessoDTO> list1 = new ArrayList<UsuarioTipoProcessoDTO>( list.size() );
        for ( UsuarioTipoProcesso usuarioTipoProcesso : list ) {
            list1.add( toUsuarioTipoProcessoDTO( usuarioTipoProcesso ) );
        }

        return list1;
    }

    /**
     * Converts each link with toUsuarioModeloImpressaoDTO, keeping order.
     */
    protected List<UsuarioModeloImpressaoDTO> usuarioModeloImpressaoListToUsuarioModeloImpressaoDTOList(List<UsuarioModeloImpressao> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioModeloImpressaoDTO> list1 = new ArrayList<UsuarioModeloImpressaoDTO>( list.size() );
        for ( UsuarioModeloImpressao usuarioModeloImpressao : list ) {
            list1.add( toUsuarioModeloImpressaoDTO( usuarioModeloImpressao ) );
        }

        return list1;
    }

    /**
     * Uses the same presizing as the other set converters; secretarias that convert to DTOs equal
     * under equals collapse to one.
     */
    protected Set<SecretariaDTO> secretariaSetToSecretariaDTOSet(Set<Secretaria> set) {
        if ( set == null ) {
            return null;
        }

        Set<SecretariaDTO> set1 = new HashSet<SecretariaDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Secretaria secretaria : set ) {
            set1.add( toSecretariaDTO( secretaria ) );
        }

        return set1;
    }

    /**
     * Each assunto brings its parent chain through toAssuntoDTO.
     */
    protected Set<AssuntoDTO> assuntoSetToAssuntoDTOSet(Set<Assunto> set) {
        if ( set == null ) {
            return null;
        }

        Set<AssuntoDTO> set1 = new HashSet<AssuntoDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Assunto assunto : set ) {
            set1.add( toAssuntoDTO( assunto ) );
        }

        return set1;
    }

    /**
     * Turns the set into a list in iteration order.
     */
    protected List<UsuarioLocalDTO> usuarioLocalSetToUsuarioLocalDTOList(Set<UsuarioLocal> set) {
        if ( set == null ) {
            return null;
        }

        List<UsuarioLocalDTO> list = new ArrayList<UsuarioLocalDTO>( set.size() );
        for ( UsuarioLocal usuarioLocal : set ) {
            list.add( toUsuarioLocalDTO( usuarioLocal ) );
        }

        return list;
    }

    /**
     * Turns the set into a list in iteration order.
     */
    protected List<UsuarioEntidadeDTO> usuarioEntidadeSetToUsuarioEntidadeDTOList(Set<UsuarioEntidade> set) {
        if ( set == null ) {
            return null;
        }

        List<UsuarioEntidadeDTO> list = new ArrayList<UsuarioEntidadeDTO>( set.size() );
        for ( UsuarioEntidade usuarioEntidade : set ) {
            list.add( toUsuarioEntidadeDTO( usuarioEntidade ) );
        }

        return list;
    }

    /**
     * Reads tipoProcesso from the key returned by getId_2.
     */
    private TipoProcesso usuarioTipoProcessoIdTipoProcesso(UsuarioTipoProcesso usuarioTipoProcesso) {
        if ( usuarioTipoProcesso == null ) {
            return null;
        }
        UsuarioTipoProcessoPK id = usuarioTipoProcesso.getId_2();
        if ( id == null ) {
            return null;
        }
        TipoProcesso tipoProcesso = id.getTipoProcesso();
        if ( tipoProcesso == null ) {
            return null;
        }
        return tipoProcesso;
    }

    /**
     * tipo becomes a TipoModeloImpressaoEnum constant by exact name; an unknown name throws
     * IllegalArgumentException and null leaves it unset.
     */
    protected ModeloImpressao modeloImpressaoDTOToModeloImpressao(ModeloImpressaoDTO modeloImpressaoDTO) {
        if ( modeloImpressaoDTO == null ) {
            return null;
        }

        ModeloImpressao modeloImpressao = new ModeloImpressao();

        modeloImpressao.setId( modeloImpressaoDTO.getId() );
        modeloImpressao.setEntidade( toEntidade( modeloImpressaoDTO.getEntidade() ) );
        if ( modeloImpressaoDTO.getTipo() != null ) {
            modeloImpressao.setTipo( Enum.valueOf( TipoModeloImpressaoEnum.class, modeloImpressaoDTO.getTipo() ) );
        }
        modeloImpressao.setDescricao( modeloImpressaoDTO.getDescricao() );
        modeloImpressao.setAtivo( modeloImpressaoDTO.getAtivo() );
        modeloImpressao.setModelo( modeloImpressaoDTO.getModelo() );

        return modeloImpressao;
    }

    /**
     * Reads modeloImpressao from the key returned by getId_2.
     */
    private ModeloImpressao usuarioModeloImpressaoIdModeloImpressao(UsuarioModeloImpressao usuarioModeloImpressao) {
        if ( usuarioModeloImpressao == null ) {
            return null;
        }
        UsuarioModeloImpressaoPK id = usuarioModeloImpressao.getId_2();
        if ( id == null ) {
            return null;
        }
        ModeloImpressao modeloImpressao = id.getModeloImpressao();
        if ( modeloImpressao == null ) {
            return null;
        }
        return modeloImpressao;
    }
    /**
     * tipo is written as its enum name and entidade is converted, principal included when its id
     * is set.
     */
    protected ModeloImpressaoDTO modeloImpressaoToModeloImpressaoDTO(ModeloImpressao modeloImpressao) {
        if ( modeloImpressao == null ) {
            return null;
        }

        ModeloImpressaoDTO modeloImpressaoDTO = new ModeloImpressaoDTO();

        modeloImpressaoDTO.setId( modeloImpressao.getId() );
        if ( modeloImpressao.getTipo() != null ) {
            modeloImpressaoDTO.setTipo( modeloImpressao.getTipo().name() );
        }
        modeloImpressaoDTO.setDescricao( modeloImpressao.getDescricao() );
        modeloImpressaoDTO.setAtivo( modeloImpressao.getAtivo() );
        modeloImpressaoDTO.setModelo( modeloImpressao.getModelo() );
        modeloImpressaoDTO.setEntidade( toEntidadeDTO( modeloImpressao.getEntidade() ) );

        return modeloImpressaoDTO;
    }

    /**
     * Reads local from the key returned by getId_2.
     */
    private Local usuarioLocalIdLocal(UsuarioLocal usuarioLocal) {
        if ( usuarioLocal == null ) {
            return null;
        }
        UsuarioLocalPK id = usuarioLocal.getId_2();
        if ( id == null ) {
            return null;
        }
        Local local = id.getLocal();
        if ( local == null ) {
            return null;
        }
        return local;
    }

    /**
     * Converts each seletor link with toUsuarioTelaDTO into a list in set iteration order.
     */
    protected List<UsuarioPermissaoDTO> usuarioSeletorSetToUsuarioPermissaoDTOList(Set<UsuarioSeletor> set) {
        if ( set == null ) {
            return null;
        }

        List<UsuarioPermissaoDTO> list = new ArrayList<UsuarioPermissaoDTO>( set.size() );
        for ( UsuarioSeletor usuarioSeletor : set ) {
            list.add( toUsuarioTelaDTO( usuarioSeletor ) );
        }

        return list;
    }

    /**
     * Reads modulo from the seletor link's key.
     */
    private Modulo usuarioSeletorIdModulo(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }
        UsuarioSeletorPK id = usuarioSeletor.getId_2();
        if ( id == null ) {
            return null;
        }
        Modulo modulo = id.getModulo();
        if ( modulo == null ) {
            return null;
        }
        return modulo;
    }

    /**
     * Reads seletor from the seletor link's key.
     */
    private Seletor usuarioSeletorIdSeletor(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }
        UsuarioSeletorPK id = usuarioSeletor.getId_2();
        if ( id == null ) {
            return null;
        }
        Seletor seletor = id.getSeletor();
        if ( seletor == null ) {
            return null;
        }
        return seletor;
    }

    /**
     * Reads entidade from the key returned by getId_2.
     */
    private Entidade usuarioEntidadeIdEntidade(UsuarioEntidade usuarioEntidade) {
        if ( usuarioEntidade == null ) {
            return null;
        }
        UsuarioEntidadePK id = usuarioEntidade.getId_2();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads entidade from the unidade's key.
     */
    private Entidade unidadeIdEntidade(Unidade unidade) {
        if ( unidade == null ) {
            return null;
        }
        UnidadePK id = unidade.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads codigo from the unidade's key.
     */
    private Long unidadeIdCodigo(Unidade unidade) {
        if ( unidade == null ) {
            return null;
        }
        UnidadePK id = unidade.getId();
        if ( id == null ) {
            return null;
        }
        Long codigo = id.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }

    /**
     * Reads entidade from the tipoNotificacao key.
     */
    private Entidade tipoNotificacaoIdEntidade(TipoNotificacao tipoNotificacao) {
        if ( tipoNotificacao == null ) {
            return null;
        }
        TipoNotificacaoPK id = tipoNotificacao.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the tipoNotificacao key.
     */
    private Long tipoNotificacaoIdId(TipoNotificacao tipoNotificacao) {
        if ( tipoNotificacao == null ) {
            return null;
        }
        TipoNotificacaoPK id = tipoNotificacao.getId();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Converts each DTO with toTipoProcessoEntidade, keeping order.
     */
    protected List<TipoProcessoEntidade> tipoProcessoEntidadeDTOListToTipoProcessoEntidadeList(List<TipoProcessoEntidadeDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<TipoProcessoEntidade> list1 = new ArrayList<TipoProcessoEntidade>( list.size() );
        for ( TipoProcessoEntidadeDTO tipoProcessoEntidadeDTO : list ) {
            list1.add( toTipoProcessoEntidade( tipoProcessoEntidadeDTO ) );
        }

        return list1;
    }

    /**
     * Each assunto is rebuilt with toAssunto, parent chain included.
     */
    protected Set<Assunto> assuntoDTOSetToAssuntoSet(Set<AssuntoDTO> set) {
        if ( set == null ) {
            return null;
        }

        Set<Assunto> set1 = new HashSet<Assunto>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( AssuntoDTO assuntoDTO : set ) {
            set1.add( toAssunto( assuntoDTO ) );
        }

        return set1;
    }

    /**
     * Each situacao is rebuilt with the create overload of toSituacao.
     */
    protected Set<Situacao> situacaoDTOSetToSituacaoSet(Set<SituacaoDTO> set) {
        if ( set == null ) {
            return null;
        }

        Set<Situacao> set1 = new HashSet<Situacao>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SituacaoDTO situacaoDTO : set ) {
            set1.add( toSituacao( situacaoDTO ) );
        }

        return set1;
    }

    /**
     * Creates a new Usuario with only id and nome.
     */
    protected Usuario observadorDTOToUsuario(ObservadorDTO observadorDTO) {
        if ( observadorDTO == null ) {
            return null;
        }

        Usuario usuario = new Usuario();

        usuario.setId( observadorDTO.getId() );
        usuario.setNome( observadorDTO.getNome() );

        return usuario;
    }

    /**
     * Converts each observador with observadorDTOToUsuario; users equal under equals collapse to
     * one.
     */
    protected Set<Usuario> observadorDTOSetToUsuarioSet(Set<ObservadorDTO> set) {
        if ( set == null ) {
            return null;
        }

        Set<Usuario> set1 = new HashSet<Usuario>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( ObservadorDTO observadorDTO : set ) {
            set1.add( observadorDTOToUsuario( observadorDTO ) );
        }

        return set1;
    }

    /**
     * Converts each link with toTipoProcessoEntidadeDTO, keeping order.
     */
    protected List<TipoProcessoEntidadeDTO> tipoProcessoEntidadeListToTipoProcessoEntidadeDTOList(List<TipoProcessoEntidade> list) {
        if ( list == null ) {
            return null;
        }

        List<TipoProcessoEntidadeDTO> list1 = new ArrayList<TipoProcessoEntidadeDTO>( list.size() );
        for ( TipoProcessoEntidade tipoProcessoEntidade : list ) {
            list1.add( toTipoProcessoEntidadeDTO( tipoProcessoEntidade ) );
        }

        return list1;
    }

    /**
     * Converts each situacao with toSituacaoDTO into a presized HashSet.
     */
    protected Set<SituacaoDTO> situacaoSetToSituacaoDTOSet(Set<Situacao> set) {
        if ( set == null ) {
            return null;
        }

        Set<SituacaoDTO> set1 = new HashSet<SituacaoDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Situacao situacao : set ) {
            set1.add( toSituacaoDTO( situacao ) );
        }

        return set1;
    }

    /**
     * Copies id through getId_2 and nome.
     */
    protected ObservadorDTO usuarioToObservadorDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        ObservadorDTO observadorDTO = new ObservadorDTO();

        observadorDTO.setId( usuario.getId_2() );
        observadorDTO.setNome( usuario.getNome() );

        return observadorDTO;
    }

    /**
     * Converts each user with usuarioToObservadorDTO into a presized HashSet.
     */
    protected Set<ObservadorDTO> usuarioSetToObservadorDTOSet(Set<Usuario> set) {
        if ( set == null ) {
            return null;
        }

        Set<ObservadorDTO> set1 = new HashSet<ObservadorDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Usuario usuario : set ) {
            set1.add( usuarioToObservadorDTO( usuario ) );
        }

        return set1;
    }

    /**
     * Reads entidade from the diretoria key.
     */
    private Entidade diretoriaIdEntidade(Diretoria diretoria) {
        if ( diretoria == null ) {
            return null;
        }
        DiretoriaPK id = diretoria.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the diretoria key.
     */
    private Long diretoriaIdId(Diretoria diretoria) {
        if ( diretoria == null ) {
            return null;
        }
        DiretoriaPK id = diretoria.getId();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Reads entidade from the gerencia key.
     */
    private Entidade gerenciaIdEntidade(Gerencia gerencia) {
        if ( gerencia == null ) {
            return null;
        }
        GerenciaPK id = gerencia.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the gerencia key.
     */
    private Long gerenciaIdId(Gerencia gerencia) {
        if ( gerencia == null ) {
            return null;
        }
        GerenciaPK id = gerencia.getId();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Reads entidade from the coordenadoria key.
     */
    private Entidade coordenadoriaIdEntidade(Coordenadoria coordenadoria) {
        if ( coordenadoria == null ) {
            return null;
        }
        CoordenadoriaPK id = coordenadoria.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the coordenadoria key.
     */
    private Long coordenadoriaIdId(Coordenadoria coordenadoria) {
        if ( coordenadoria == null ) {
            return null;
        }
        CoordenadoriaPK id = coordenadoria.getId();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Reads entidade from the parametro key.
     */
    private Entidade parametroIdEntidade(Parametro parametro) {
        if ( parametro == null ) {
            return null;
        }
        ParametroPK id = parametro.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the parametro key.
     */
    private Long parametroIdId(Parametro parametro) {
        if ( parametro == null ) {
            return null;
        }
        ParametroPK id = parametro.getId();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Reads exercicio from the parametro key.
     */
    private Long parametroIdExercicio(Parametro parametro) {
        if ( parametro == null ) {
            return null;
        }
        ParametroPK id = parametro.getId();
        if ( id == null ) {
            return null;
        }
        Long exercicio = id.getExercicio();
        if ( exercicio == null ) {
            return null;
        }
        return exercicio;
    }

    /**
     * Reads modulo from the parametro key.
     */
    private Modulo parametroIdModulo(Parametro parametro) {
        if ( parametro == null ) {
            return null;
        }
        ParametroPK id = parametro.getId();
        if ( id == null ) {
            return null;
        }
        Modulo modulo = id.getModulo();
        if ( modulo == null ) {
            return null;
        }
        return modulo;
    }

    /**
     * Reads entidade from the secretaria key.
     */
    private Entidade secretariaIdEntidade(Secretaria secretaria) {
        if ( secretaria == null ) {
            return null;
        }
        SecretariaPK id = secretaria.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads id from the secretaria key.
     */
    private Long secretariaIdId(Secretaria secretaria) {
        if ( secretaria == null ) {
            return null;
        }
        SecretariaPK id = secretaria.getId();
        if ( id == null ) {
            return null;
        }
        Long id1 = id.getId();
        if ( id1 == null ) {
            return null;
        }
        return id1;
    }

    /**
     * Reads codigo from the unidadeOrcamentaria key.
     */
    private Long unidadeOrcamentariaIdCodigo(UnidadeOrcamentaria unidadeOrcamentaria) {
        if ( unidadeOrcamentaria == null ) {
            return null;
        }
        UnidadeOrcamentariaPK id = unidadeOrcamentaria.getId();
        if ( id == null ) {
            return null;
        }
        Long codigo = id.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }

    /**
     * Reads orgao from the unidadeOrcamentaria key.
     */
    private Unidade unidadeOrcamentariaIdOrgao(UnidadeOrcamentaria unidadeOrcamentaria) {
        if ( unidadeOrcamentaria == null ) {
            return null;
        }
        UnidadeOrcamentariaPK id = unidadeOrcamentaria.getId();
        if ( id == null ) {
            return null;
        }
        Unidade orgao = id.getOrgao();
        if ( orgao == null ) {
            return null;
        }
        return orgao;
    }

    /**
     * Converts each roteiroLocal with toRoteiroLocalDTO, keeping order.
     */
    protected List<RoteiroLocalDTO> roteiroLocalListToRoteiroLocalDTOList(List<RoteiroLocal> list) {
        if ( list == null ) {
            return null;
        }

        List<RoteiroLocalDTO> list1 = new ArrayList<RoteiroLocalDTO>( list.size() );
        for ( RoteiroLocal roteiroLocal : list ) {
            list1.add( toRoteiroLocalDTO( roteiroLocal ) );
        }

        return list1;
    }

    /**
     * Reads codigo from the interessado key.
     */
    private Long processoInteressadoIdCodigo(ProcessoInteressado processoInteressado) {
        if ( processoInteressado == null ) {
            return null;
        }
        ProcessoInteressadoPK id = processoInteressado.getId();
        if ( id == null ) {
            return null;
        }
        Long codigo = id.getCodigo();
        if ( codigo == null ) {
            return null;
        }
        return codigo;
    }

    /**
     * Builds a key from numero, tipo, ano and entidade; the declared type of getTipo selects the
     * toTipoProcesso overload.
     */
    protected ProcessoPK processoAndamentoDTOToProcessoPK(ProcessoAndamentoDTO processoAndamentoDTO) {
        if ( processoAndamentoDTO == null ) {
            return null;
        }

        ProcessoPK processoPK = new ProcessoPK();

        processoPK.setNumero( processoAndamentoDTO.getNumero() );
        processoPK.setTipo( toTipoProcesso( processoAndamentoDTO.getTipo() ) );
        processoPK.setAno( processoAndamentoDTO.getAno() );
        processoPK.setEntidade( toEntidade( processoAndamentoDTO.getEntidade() ) );

        return processoPK;
    }

    /**
     * Wraps that key in a new Processo with nothing else set.
     */
    protected Processo processoAndamentoDTOToProcesso(ProcessoAndamentoDTO processoAndamentoDTO) {
        if ( processoAndamentoDTO == null ) {
            return null;
        }

        Processo processo = new Processo();

        processo.setId( processoAndamentoDTOToProcessoPK( processoAndamentoDTO ) );

        return processo;
    }

    /**
     * Converts the old and new requerentes with the create overload of toPessoa.
     */
    protected ProcessoAndamentoAlteracaoRequerente processoAndamentoAlteracaoRequerenteDTOToProcessoAndamentoAlteracaoRequerente(ProcessoAndamentoAlteracaoRequerenteDTO processoAndamentoAlteracaoRequerenteDTO) {
        if ( processoAndamentoAlteracaoRequerenteDTO == null ) {
            return null;
        }

        ProcessoAndamentoAlteracaoRequerente processoAndamentoAlteracaoRequerente = new ProcessoAndamentoAlteracaoRequerente();

        processoAndamentoAlteracaoRequerente.setRequerenteOld( toPessoa( processoAndamentoAlteracaoRequerenteDTO.getRequerenteOld() ) );
        processoAndamentoAlteracaoRequerente.setRequerenteNew( toPessoa( processoAndamentoAlteracaoRequerenteDTO.getRequerenteNew() ) );

        return processoAndamentoAlteracaoRequerente;
    }

    /**
     * Builds a key from the simple DTO's numero, tipo, ano and entidade.
     */
    protected ProcessoPK processoAndamentoSimpleDTOToProcessoPK(ProcessoAndamentoSimpleDTO processoAndamentoSimpleDTO) {
        if ( processoAndamentoSimpleDTO == null ) {
            return null;
        }

        ProcessoPK processoPK = new ProcessoPK();

        processoPK.setNumero( processoAndamentoSimpleDTO.getNumero() );
        processoPK.setTipo( toTipoProcesso( processoAndamentoSimpleDTO.getTipo() ) );
        processoPK.setAno( processoAndamentoSimpleDTO.getAno() );
        processoPK.setEntidade( toEntidade( processoAndamentoSimpleDTO.getEntidade() ) );

        return processoPK;
    }

    /**
     * Wraps that key in a new Processo with nothing else set.
     */
    protected Processo processoAndamentoSimpleDTOToProcesso(ProcessoAndamentoSimpleDTO processoAndamentoSimpleDTO) {
        if ( processoAndamentoSimpleDTO == null ) {
            return null;
        }

        Processo processo = new Processo();

        processo.setId( processoAndamentoSimpleDTOToProcessoPK( processoAndamentoSimpleDTO ) );

        return processo;
    }

    /**
     * Reads entidade from the owning processo's key, null at the first missing link.
     */
    private Entidade processoAndamentoProcessoIdEntidade(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }
        Processo processo = processoAndamento.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

    /**
     * Reads tipo from the owning processo's key.
     */
    private TipoProcesso processoAndamentoProcessoIdTipo(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }
        Processo processo = processoAndamento.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        TipoProcesso tipo = id.getTipo();
        if ( tipo == null ) {
            return null;
        }
        return tipo;
    }

    /**
     * Reads ano from the owning processo's key.
     */
    private Long processoAndamentoProcessoIdAno(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }
        Processo processo = processoAndamento.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Long ano = id.getAno();
        if ( ano == null ) {
            return null;
        }
        return ano;
    }

    /**
     * Reads numero from the owning processo's key.
     */
    private Long processoAndamentoProcessoIdNumero(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }
        Processo processo = processoAndamento.getProcesso();
        if ( processo == null ) {
            return null;
        }
        ProcessoPK id = processo.getId();
        if ( id == null ) {
            return null;
        }
        Long numero = id.getNumero();
        if ( numero == null ) {
            return null;
        }
        return numero;
    }

    /**
     * Fills the same three fields as usuarioToUsuarioPermissaoLocalDTO in a different order, so
     * both give equal output; toDadosProcessoMPDTO uses this one.
     */
    protected UsuarioPermissaoLocalDTO usuarioToUsuarioPermissaoLocalDTO1(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UsuarioPermissaoLocalDTO.UsuarioPermissaoLocalDTOBuilder usuarioPermissaoLocalDTO = UsuarioPermissaoLocalDTO.builder();

        usuarioPermissaoLocalDTO.loginUsuario( usuario.getId_2() );
        usuarioPermissaoLocalDTO.nomeUsuario( usuario.getNome() );
        usuarioPermissaoLocalDTO.ativo( usuario.getAtivo() );

        return usuarioPermissaoLocalDTO.build();
    }

    /**
     * Creates a new Usuario from loginUsuario, nomeUsuario and ativo.
     */
    protected Usuario usuarioPermissaoLocalDTOToUsuario(UsuarioPermissaoLocalDTO usuarioPermissaoLocalDTO) {
        if ( usuarioPermissaoLocalDTO == null ) {
            return null;
        }

        Usuario usuario = new Usuario();

        usuario.setId( usuarioPermissaoLocalDTO.getLoginUsuario() );
        usuario.setNome( usuarioPermissaoLocalDTO.getNomeUsuario() );
        usuario.setAtivo( usuarioPermissaoLocalDTO.getAtivo() );

        return usuario;
    }

    /**
     * Reads the absent user's id through getId_2, null at the first missing link.
     */
    private String usuarioAusenciaUsuarioId(UsuarioAusencia usuarioAusencia) {
        if ( usuarioAusencia == null ) {
            return null;
        }
        Usuario usuario = usuarioAusencia.getUsuario();
        if ( usuario == null ) {
            return null;
        }
        String id = usuario.getId_2();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Reads the absent user's nome, null at the first missing link.
     */
    private String usuarioAusenciaUsuarioNome(UsuarioAusencia usuarioAusencia) {
        if ( usuarioAusencia == null ) {
            return null;
        }
        Usuario usuario = usuarioAusencia.getUsuario();
        if ( usuario == null ) {
            return null;
        }
        String nome = usuario.getNome();
        if ( nome == null ) {
            return null;
        }
        return nome;
    }
}
