package br.com.ralronex.protocolo.domain;

import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoSimpleDTO;
import br.com.ralronex.protocolo.dto.TipoAndamentoDTO;
import br.com.ralronex.protocolo.dto.TipoAusenciaDTO;
import br.com.ralronex.protocolo.dto.mp.DadosProcessoMPDTO;
import br.com.ralronex.protocolo.enums.TipoAndamentoEnum;
import br.com.ralronex.protocolo.mp.domain.DadosProcessoMP;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Maps the protocol domain entities to and from their DTO forms.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

    /**
     * Builds a new ProcessoAndamento from the full DTO. tipoAndamento, local, usuarioResponsavel,
     * bloqueioAnexoExterno and requerenteSigiloso are never set here, so they keep whatever a
     * freshly built ProcessoAndamento holds.
     */
    @Override
    public ProcessoAndamento toProcessoAndamento(ProcessoAndamentoDTO dto) {
        // A null source gives null rather than an empty entity, and every method in this class
        // does the same, so callers must check the result.
        if ( dto == null ) {
            return null;
        }

        ProcessoAndamento processoAndamento = new ProcessoAndamento();

        // The parent processo is built from the whole andamento DTO, not from one nested property,
        // so the process key comes from fields carried on this DTO.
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
        // assuntoOld and assuntoNew go through the same toAssunto mapping, each on its own, so one
        // being null does not affect the other.
        processoAndamento.setAssuntoOld( toAssunto( dto.getAssuntoOld() ) );
        processoAndamento.setAssuntoNew( toAssunto( dto.getAssuntoNew() ) );
        processoAndamento.setSituacao( dto.getSituacao() );
        processoAndamento.setResposta( dto.getResposta() );
        processoAndamento.setAlteracaoRequerente( processoAndamentoAlteracaoRequerenteDTOToProcessoAndamentoAlteracaoRequerente( dto.getAlteracaoRequerente() ) );

        return processoAndamento;
    }

    /**
     * Same mapping as the full-DTO overload, plus bloqueioAnexoExterno and requerenteSigiloso.
     * Java picks the overload from the declared type of the argument, so only a reference typed as
     * ProcessoAndamentoSimpleDTO reaches these two extra fields.
     */
    @Override
    public ProcessoAndamento toProcessoAndamento(ProcessoAndamentoSimpleDTO dto) {
        if ( dto == null ) {
            return null;
        }

        ProcessoAndamento processoAndamento = new ProcessoAndamento();

        // The processo comes from a different helper than in the full-DTO overload, because it
        // reads from the simple DTO type.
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
     * The process key is flattened into entidade, tipo, ano and numero on the DTO instead of a
     * nested processo. bloqueioAnexoExterno and requerenteSigiloso are not written out, and the
     * full-DTO overload does not read them back, so an entity-to-DTO-to-entity round trip loses
     * them.
     */
    @Override
    public ProcessoAndamentoDTO toProcessoAndamentoDTO(ProcessoAndamento processoAndamento) {
        if ( processoAndamento == null ) {
            return null;
        }

        ProcessoAndamentoDTO processoAndamentoDTO = new ProcessoAndamentoDTO();

        // All four key parts are read from processoAndamento through their own helpers, so they
        // describe the same process id.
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
        // tipoAndamento, local and usuarioResponsavel are written to the DTO, but neither
        // toProcessoAndamento overload reads them back into an entity.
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
        processoAndamentoDTO.setUsuarioResponsavel( toUsuarioDTO( processoAndamento.getUsuarioResponsavel() ) );
        processoAndamentoDTO.setResposta( processoAndamento.getResposta() );
        processoAndamentoDTO.setAlteracaoRequerente( processoAndamentoAlteracaoRequerenteToProcessoAndamentoAlteracaoRequerenteDTO( processoAndamento.getAlteracaoRequerente() ) );

        return processoAndamentoDTO;
    }

    /**
     * Builds a TipoAndamento from its DTO. The tipo string is turned into a TipoAndamentoEnum
     * constant, and audit goes through toAuditInfo.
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
        // A null tipo leaves the entity's tipo unset instead of failing.
        if ( tipoAndamentoDTO.getTipo() != null ) {
            // Enum.valueOf needs the exact constant name, including case. Any other string throws
            // IllegalArgumentException. A value produced by name() in toTipoAndamentoDTO always
            // maps back to the same constant.
            tipoAndamento.setTipo( Enum.valueOf( TipoAndamentoEnum.class, tipoAndamentoDTO.getTipo() ) );
        }
        tipoAndamento.setAudit( toAuditInfo( tipoAndamentoDTO.getAudit() ) );

        return tipoAndamento;
    }

    /**
     * Reverse of toTipoAndamento. It writes tipo as the constant's name so that toTipoAndamento
     * accepts it.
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
        // A null tipo stays null in the DTO, which toTipoAndamento in turn skips.
        if ( tipoAndamento.getTipo() != null ) {
            tipoAndamentoDTO.setTipo( tipoAndamento.getTipo().name() );
        }
        tipoAndamentoDTO.setAudit( toAuditInfoDTO( tipoAndamento.getAudit() ) );

        return tipoAndamentoDTO;
    }

    /**
     * Copies every DadosProcessoMP field onto a new DTO. Only distribuicao changes type, and all
     * other values pass straight across.
     */
    @Override
    public DadosProcessoMPDTO toDadosProcessoMPDTO(DadosProcessoMP dadosProcessoMP) {
        if ( dadosProcessoMP == null ) {
            return null;
        }

        DadosProcessoMPDTO dadosProcessoMPDTO = new DadosProcessoMPDTO();

        // On the entity, distribuicao is a Usuario, while the DTO holds the permission-local form.
        // usuarioToUsuarioPermissaoLocalDTO1 does the conversion.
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
     * Mirror of toDadosProcessoMPDTO over the same set of fields. A round trip keeps every field
     * except distribuicao, whose result depends on the two conversion helpers matching each other.
     */
    @Override
    public DadosProcessoMP toDadosProcessoMP(DadosProcessoMPDTO dadosProcessoMPDTO) {
        if ( dadosProcessoMPDTO == null ) {
            return null;
        }

        DadosProcessoMP dadosProcessoMP = new DadosProcessoMP();

        // distribuicao is turned back from the permission-local DTO into a Usuario.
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
     * Builds a TipoAusencia from its DTO. audit goes through toAuditInfo, and the other fields are
     * copied as they are.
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
     * Reverse of toTipoAusencia over the same four fields, so a round trip keeps id, descricao,
     * ativo and the mapped audit.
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
}
