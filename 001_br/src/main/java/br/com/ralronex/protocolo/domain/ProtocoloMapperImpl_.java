package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssinaturaConfigDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoFavoritoDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Spring bean registered under the qualifier "delegate", so an injection point asking for a
 * ProtocoloMapper with that qualifier gets this class even when other ProtocoloMapper beans exist.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

    /**
     * Updates the given entity in place and returns it. A null DTO returns null and leaves the
     * entity untouched. A null entity with a non-null DTO throws NullPointerException. Key parts
     * and associations such as id, tipo, ano, numero, situacao, assunto, pessoa, locals and
     * tramites are never read from the DTO, so they keep their current values. Every field that is
     * copied overwrites the target, including with null.
     */
    @Override
    public Processo toProcesso(ProcessoDTO processoDTO, Processo processo) {
        if ( processoDTO == null ) {
            return null;
        }

        processo.setFuncao( processoDTO.getFuncao() );
        // The DTO's lote lands in the entity's data field; toProcessoDTO maps it back the same
        // way, so both directions must change together.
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
        // When the entity already holds an andamentos collection, its contents are replaced but
        // the same collection instance is kept, so anything holding a reference to it sees the new
        // elements. A null list from the DTO drops the collection entirely instead of emptying it.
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
            // With no existing collection, a null DTO list leaves andamentos null rather than
            // creating an empty list.
            List<ProcessoAndamento> list = processoAndamentoSimpleDTOListToProcessoAndamentoList(
                    processoDTO.getAndamentos() );
            if ( list != null ) {
                processo.setAndamentos( list );
            }
        }
        processo.setProcessoFisico( processoDTO.getProcessoFisico() );
        processo.setTramitaEntreEntidades( processoDTO.getTramitaEntreEntidades() );
        processo.setFilaIntegracaoAssinatura( processoDTO.getFilaIntegracaoAssinatura() );
        processo.setPrazoDesclassificacao( processoDTO.getPrazoDesclassificacao() );
        processo.setFundamentacaoLegal( processoDTO.getFundamentacaoLegal() );
        processo.setRequerimentoTributos( processoDTO.getRequerimentoTributos() );
        processo.setTipoOuvidoria( processoDTO.getTipoOuvidoria() );
        processo.setProcessoMp( toDadosProcessoMP( processoDTO.getProcessoMp() ) );
        processo.setUsuarioAlteracao( processoDTO.getUsuarioAlteracao() );
        processo.setSolicitacaoJson( processoDTO.getSolicitacaoJson() );
        processo.setNumeroJaExistente( processoDTO.getNumeroJaExistente() );
        processo.setRoteiro( processoDTO.getRoteiro() );
        processo.setBloqueioAnexoExterno( processoDTO.getBloqueioAnexoExterno() );
        processo.setDenunciado( processoDTO.getDenunciado() );
        // An existing TipoOrigemProtocolo is updated field by field instead of being replaced, so
        // the entity keeps the same nested instance. A null in the DTO clears the reference.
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
     * Updates the given config in place. Entidade comes from dtoEntidadeId on the whole DTO, and
     * id is written last. A null DTO returns null without touching the target.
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
     * Builds a new DTO. Tipo, ano, numero and entidade are read through the helper methods. Line
     * 211 dereferences getId() without a check, so an entity with a null id throws instead of
     * mapping.
     */
    @Override
    public ProcessoDTO toProcessoDTO(Processo processo) {
        if ( processo == null ) {
            return null;
        }

        ProcessoDTO processoDTO = new ProcessoDTO();

        processoDTO.setUsuarioResponsavelTramite( usuarioToUsuarioPermissaoLocalDTO( processo.getUsuarioResponsavelTramite() ) );
        processoDTO.setFuncao( processo.getFuncao() );
        processoDTO.setTipo( toTipoProcessoSimpleDTO( processoIdTipo( processo ) ) );
        processoDTO.setAno( processoIdAno( processo ) );
        processoDTO.setNumero( processoIdNumero( processo ) );
        processoDTO.setEndereco( processo.getEndereco() );
        // The reverse of the lote/data pairing in toProcesso.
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
        processoDTO.setPessoa( toPessoaDTO( processo.getPessoa() ) );
        processoDTO.setDataProcesso( processo.getDataProcesso() );
        processoDTO.setSituacao( toSituacaoDTO( processo.getSituacao() ) );
        processoDTO.setAssunto( toAssuntoDTO( processo.getAssunto() ) );
        processoDTO.setComplementoAssunto( processo.getComplementoAssunto() );
        processoDTO.setEmail( processo.getEmail() );
        processoDTO.setCelular( processo.getCelular() );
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
        processoDTO.setAndamentos( processoAndamentoListToProcessoAndamentoSimpleDTOList( processo.getAndamentos() ) );
        processoDTO.setProcessoFisico( processo.getProcessoFisico() );
        processoDTO.setTramitaEntreEntidades( processo.getTramitaEntreEntidades() );
        processoDTO.setRequerimentoTributos( processo.getRequerimentoTributos() );
        // Copied only when hasFilaIntegracaoAssinatura() is true. Otherwise the DTO keeps whatever
        // default ProcessoDTO gives the field.
        if ( processo.hasFilaIntegracaoAssinatura() ) {
            processoDTO.setFilaIntegracaoAssinatura( processo.getFilaIntegracaoAssinatura() );
        }
        processoDTO.setNumeroJaExistente( processo.getNumeroJaExistente() );
        processoDTO.setTipoOuvidoria( processo.getTipoOuvidoria() );
        processoDTO.setRoteiro( processo.getRoteiro() );
        processoDTO.setBloqueioAnexoExterno( processo.getBloqueioAnexoExterno() );
        processoDTO.setDenunciado( processo.getDenunciado() );
        processoDTO.setTipoOrigemProtocolo( toTipoOrigemProtocoloDTO( processo.getTipoOrigemProtocolo() ) );
        // The DTO id is the key of the composite id, not the id object itself.
        processoDTO.setId( processo.getId().getKey() );

        return processoDTO;
    }

    /**
     * Builds a new DTO. Entidade is derived from the whole config through
     * processoAssinaturaConfigToEntidadeDTO, and the id is read from getId_2().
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
        processoAssinaturaConfigDTO.setTipoProcesso( toTipoProcessoSimpleDTO( processoAssinaturaConfig.getTipoProcesso() ) );
        processoAssinaturaConfigDTO.setSituacaoArquivamento( toSituacaoDTO( processoAssinaturaConfig.getSituacaoArquivamento() ) );
        processoAssinaturaConfigDTO.setLocalArquivamento( toLocalDTO( processoAssinaturaConfig.getLocalArquivamento() ) );
        processoAssinaturaConfigDTO.setParecerArquivamento( processoAssinaturaConfig.getParecerArquivamento() );

        return processoAssinaturaConfigDTO;
    }

    /**
     * Updates the given tramite in place. A null DTO returns null. Sequencia is not copied here,
     * because it belongs to the key built by toTramitePK.
     */
    @Override
    public Tramite toTramite(TramiteDTO tramiteDTO, Tramite tramite) {
        if ( tramiteDTO == null ) {
            return null;
        }

        // Situacao, local and caixa all follow the same rule. An existing nested object is filled
        // in place, a missing one is created first, and a null in the DTO clears the reference.
        if ( tramiteDTO.getSituacao() != null ) {
            if ( tramite.getSituacao() == null ) {
                tramite.setSituacao( new Situacao() );
            }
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
     * Builds a new DTO. The user name, sequencia and responsible-user id are read through helper
     * methods on the whole entity, and the nested objects are converted to their own DTOs.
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
        tramiteDTO.setCaixa( toCaixaDTO( entity.getCaixa() ) );
        tramiteDTO.setQuantidadeFolhas( entity.getQuantidadeFolhas() );
        tramiteDTO.setNotaPrivada( entity.getNotaPrivada() );

        return tramiteDTO;
    }

    /**
     * Only sequencia is set. Every other part of the key stays at the TramitePK defaults until the
     * caller fills it.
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
     * The new entity carries only its composite key, built from the DTO by
     * processoFavoritoDTOToProcessoFavoritoPK. No other fields are set.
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
     * Entidade, tipo, usuario, ano and numero are read from the nested key through helper methods.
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
        // This chain checks nothing for null. A favourite whose getId_2(), processo or processo id
        // is null throws NullPointerException here.
        processoFavoritoDTO.setId( entity.getId_2().getProcesso().getId().getKey() );

        return processoFavoritoDTO;
    }

    /**
     * Only sequencia is set. The remaining key parts stay at the ProcessoArquivoPK defaults.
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
     * Updates the given arquivo in place and returns it. A null DTO returns null and leaves the
     * target untouched. The key is not touched, and every copied field overwrites the target even
     * when the DTO value is null.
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
        // An existing Documento is filled in place rather than replaced. A missing one is created
        // first, and a null documento in the DTO clears it.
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

}
