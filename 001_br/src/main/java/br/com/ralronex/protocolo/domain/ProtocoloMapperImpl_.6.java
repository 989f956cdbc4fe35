package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.dto.AuditInfoDTO;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoAlteracaoRequerenteDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoSimpleDTO;
import br.com.ralronex.protocolo.dto.ProcessoAnexoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAssinaturaConfigDTO;
import br.com.ralronex.protocolo.dto.ProcessoFavoritoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.TipoOrigemProtocoloDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import br.com.ralronex.protocolo.dto.UsuarioAusenciaDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean with the qualifier "delegate", so an injection point that names that
 * qualifier gets this implementation.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

    /**
     * All four audit fields are copied one to one, and a null input gives null. toAuditInfoDTO
     * mirrors this.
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

    @Override
    public UsuarioAusencia toUsuarioAusencia(UsuarioAusenciaDTO usuarioAusenciaDTO) {
        if ( usuarioAusenciaDTO == null ) {
            return null;
        }

        UsuarioAusencia usuarioAusencia = new UsuarioAusencia();

        usuarioAusencia.setId( usuarioAusenciaDTO.getId() );
        usuarioAusencia.setDescricao( usuarioAusenciaDTO.getDescricao() );
        usuarioAusencia.setAtivo( usuarioAusenciaDTO.getAtivo() );
        // The tipoAusencia and audit nested objects are converted by their own mappers, so a null
        // there stays null.
        usuarioAusencia.setTipoAusencia( toTipoAusencia( usuarioAusenciaDTO.getTipoAusencia() ) );
        usuarioAusencia.setDataInicio( usuarioAusenciaDTO.getDataInicio() );
        usuarioAusencia.setDataTermino( usuarioAusenciaDTO.getDataTermino() );
        usuarioAusencia.setAudit( toAuditInfo( usuarioAusenciaDTO.getAudit() ) );

        return usuarioAusencia;
    }

    @Override
    public UsuarioAusenciaDTO toUsuarioAusenciaDTO(UsuarioAusencia usuarioAusencia) {
        if ( usuarioAusencia == null ) {
            return null;
        }

        UsuarioAusenciaDTO usuarioAusenciaDTO = new UsuarioAusenciaDTO();

        // usuarioId and usuarioNome are read off the related user. toUsuarioAusencia does not read
        // them back, so a round trip drops them.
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
     * The source is the entity type itself, not a DTO. It overwrites id, descricao, tipo and audit
     * on existing and returns that same instance. A null source returns null and leaves existing
     * untouched. A non-null source with a null existing throws NullPointerException.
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
        // audit is passed across as it is rather than through toAuditInfo, unlike the DTO-based
        // mappings.
        existing.setAudit( tipoOrigemProtocoloDTO.getAudit() );

        return existing;
    }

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
     * A null list gives null, not an empty list. An empty list gives an empty list. Each element
     * goes through the element mapper, so size and order match the input.
     */
    protected List<ProcessoAndamento> processoAndamentoSimpleDTOListToProcessoAndamentoList(List<ProcessoAndamentoSimpleDTO> list) {
        if ( list == null ) {
            return null;
        }

        // Sized to the input up front, so the list does not grow while filling.
        List<ProcessoAndamento> list1 = new ArrayList<ProcessoAndamento>( list.size() );
        for ( ProcessoAndamentoSimpleDTO processoAndamentoSimpleDTO : list ) {
            list1.add( toProcessoAndamento( processoAndamentoSimpleDTO ) );
        }

        return list1;
    }

    /**
     * Updates mappingTarget in place and leaves its audit alone. A null source changes nothing.
     * mappingTarget must be non-null whenever the source is non-null.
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
     * Returns null when the config, its entidade or the id is missing, so callers never hit a
     * NullPointerException on the chain.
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
     * The user's id is what fills loginUsuario. Only nome, id and ativo are copied.
     */
    protected UsuarioPermissaoLocalDTO usuarioToUsuarioPermissaoLocalDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UsuarioPermissaoLocalDTO.UsuarioPermissaoLocalDTOBuilder usuarioPermissaoLocalDTO = UsuarioPermissaoLocalDTO.builder();

        usuarioPermissaoLocalDTO.nomeUsuario( usuario.getNome() );
        usuarioPermissaoLocalDTO.loginUsuario( usuario.getId() );
        usuarioPermissaoLocalDTO.ativo( usuario.getAtivo() );

        return usuarioPermissaoLocalDTO.build();
    }

    /**
     * Each processoId helper reads one part of the composite key and returns null if the process
     * or its key is absent.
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
     * Same null and order rules as the other list mappers: null in, null out, one output per input
     * element.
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
     * Both old and new requerente go through toPessoaDTO, so either side may be null
     * independently.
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
     * Plain values such as usuario, tramite and situacao are copied as they are. tipoAndamento,
     * assuntoOld/New, local, usuarioResponsavel and alteracaoRequerente are converted to their DTO
     * forms.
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
     * On ProcessoAssinaturaConfig, getEntidade() yields the identifier itself, so it becomes the
     * DTO's id. Any non-null config gives a non-null EntidadeDTO, even when that id is null.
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
     * Returns null for a missing tramite or user instead of throwing.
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
     * Missing tramite or key gives null.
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
     * Missing tramite or responsible user gives null.
     */
    private String tramiteUsuarioResponsavelTramiteId(Tramite tramite) {
        if ( tramite == null ) {
            return null;
        }
        Usuario usuarioResponsavelTramite = tramite.getUsuarioResponsavelTramite();
        if ( usuarioResponsavelTramite == null ) {
            return null;
        }
        String id = usuarioResponsavelTramite.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Rebuilds the composite process key from the flat favorite DTO. tipo and entidade go through
     * their own mappers, while numero and ano are copied directly. A non-null DTO always yields a
     * key object, even if every field is null.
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
     * The Processo is new and carries only its key, with no other process data filled in.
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
     * The DTO's usuario value is the user id. The returned Usuario holds nothing else.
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
     * Nests the two key-only objects: id.processo.id holds tipo, numero, entidade and ano, and
     * id.usuario.id holds the user id. The entityId helpers below read the same path back.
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
     * Walks id.processo.id.entidade and returns null at the first missing link instead of
     * throwing.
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
     * Same walk as above, ending at the process tipo.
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
     * Walks id.usuario.id. A favorite with no user gives null.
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
        String usuarioId = usuario.getId();
        if ( usuarioId == null ) {
            return null;
        }
        return usuarioId;
    }

    /**
     * Same walk, ending at ano.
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
     * Same walk, ending at numero.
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
}
