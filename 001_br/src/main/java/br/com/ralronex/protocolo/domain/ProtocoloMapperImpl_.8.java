package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.ModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.ObservadorDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoAlteracaoRequerenteDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoAndamentoSimpleDTO;
import br.com.ralronex.protocolo.dto.RoteiroLocalDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoEntidadeDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoDTO;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered under the "delegate" qualifier, so an injection point that asks for that qualifier
 * gets this implementation and not any other ProtocoloMapper bean. Every method here only copies
 * fields between objects.
 */
@Component
@Qualifier( "delegate" )
public class ProtocoloMapperImpl_ implements ProtocoloMapper {
    /**
     * Converts a print model to its DTO. A null input gives null and never an empty DTO.
     */
    protected ModeloImpressaoDTO modeloImpressaoToModeloImpressaoDTO(ModeloImpressao modeloImpressao) {
        if ( modeloImpressao == null ) {
            return null;
        }

        ModeloImpressaoDTO modeloImpressaoDTO = new ModeloImpressaoDTO();

        modeloImpressaoDTO.setId( modeloImpressao.getId() );
        if ( modeloImpressao.getTipo() != null ) {
            // The enum travels as its constant name, so renaming a constant changes the text that
            // reaches the DTO. A null tipo leaves the DTO field unset instead of failing.
            modeloImpressaoDTO.setTipo( modeloImpressao.getTipo().name() );
        }
        modeloImpressaoDTO.setDescricao( modeloImpressao.getDescricao() );
        modeloImpressaoDTO.setAtivo( modeloImpressao.getAtivo() );
        modeloImpressaoDTO.setModelo( modeloImpressao.getModelo() );
        // Null handling for the entity follows toEntidadeDTO, not this method.
        modeloImpressaoDTO.setEntidade( toEntidadeDTO( modeloImpressao.getEntidade() ) );

        return modeloImpressaoDTO;
    }

    /**
     * Returns the Local held in the composite key. It returns null when the link, its key or the
     * local is missing, so a broken chain never throws. The key accessors below follow the same
     * rule.
     */
    private Local usuarioLocalIdLocal(UsuarioLocal usuarioLocal) {
        if ( usuarioLocal == null ) {
            return null;
        }
        UsuarioLocalPK id = usuarioLocal.getId();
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
     * The list follows the set's iteration order, which a HashSet does not fix. The list is
     * presized to the input, so adding never grows it.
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

    private Modulo usuarioSeletorIdModulo(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }
        UsuarioSeletorPK id = usuarioSeletor.getId();
        if ( id == null ) {
            return null;
        }
        Modulo modulo = id.getModulo();
        if ( modulo == null ) {
            return null;
        }
        return modulo;
    }

    private Seletor usuarioSeletorIdSeletor(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }
        UsuarioSeletorPK id = usuarioSeletor.getId();
        if ( id == null ) {
            return null;
        }
        Seletor seletor = id.getSeletor();
        if ( seletor == null ) {
            return null;
        }
        return seletor;
    }

    private Entidade usuarioEntidadeIdEntidade(UsuarioEntidade usuarioEntidade) {
        if ( usuarioEntidade == null ) {
            return null;
        }
        UsuarioEntidadePK id = usuarioEntidade.getId();
        if ( id == null ) {
            return null;
        }
        Entidade entidade = id.getEntidade();
        if ( entidade == null ) {
            return null;
        }
        return entidade;
    }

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
     * Keeps input order and length. A null element is still handed to toTipoProcessoEntidade,
     * which decides what goes in its place.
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

    protected Set<Assunto> assuntoDTOSetToAssuntoSet(Set<AssuntoDTO> set) {
        if ( set == null ) {
            return null;
        }

        // Capacity is size / 0.75 + 1, never below 16, so filling the set stays under the default
        // load factor and never rehashes. For example, 30 source elements give 30 / 0.75 + 1 = 41,
        // which HashSet rounds up to 64 buckets. The resize threshold is then 48, above 30. An
        // empty input still gets 16.
        Set<Assunto> set1 = new HashSet<Assunto>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( AssuntoDTO assuntoDTO : set ) {
            // Elements that convert to equal values collapse into one, so the result can hold
            // fewer elements than the input.
            set1.add( toAssunto( assuntoDTO ) );
        }

        return set1;
    }

    protected Set<Situacao> situacaoDTOSetToSituacaoSet(Set<SituacaoDTO> set) {
        if ( set == null ) {
            return null;
        }

        // Same sizing as the Assunto set: 9 situations give 9 / 0.75 + 1 = 13, raised to the floor
        // of 16.
        Set<Situacao> set1 = new HashSet<Situacao>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( SituacaoDTO situacaoDTO : set ) {
            set1.add( toSituacao( situacaoDTO ) );
        }

        return set1;
    }

    /**
     * Only id and nome are copied. Every other Usuario field keeps its default, so the result
     * identifies a user but does not describe one fully.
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

    protected Set<Usuario> observadorDTOSetToUsuarioSet(Set<ObservadorDTO> set) {
        if ( set == null ) {
            return null;
        }

        // Observers that map to equal users merge, so the result may be smaller than the input.
        Set<Usuario> set1 = new HashSet<Usuario>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( ObservadorDTO observadorDTO : set ) {
            set1.add( observadorDTOToUsuario( observadorDTO ) );
        }

        return set1;
    }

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

    protected Set<SituacaoDTO> situacaoSetToSituacaoDTOSet(Set<Situacao> set) {
        if ( set == null ) {
            return null;
        }

        // Equal converted DTOs merge here as well. Sizing follows the same size / 0.75 + 1 rule
        // with a floor of 16.
        Set<SituacaoDTO> set1 = new HashSet<SituacaoDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Situacao situacao : set ) {
            set1.add( toSituacaoDTO( situacao ) );
        }

        return set1;
    }

    /**
     * This is the inverse of observadorDTOToUsuario for id and nome. A field added to one
     * direction must be added to the other, or a round trip loses it.
     */
    protected ObservadorDTO usuarioToObservadorDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        ObservadorDTO observadorDTO = new ObservadorDTO();

        observadorDTO.setId( usuario.getId() );
        observadorDTO.setNome( usuario.getNome() );

        return observadorDTO;
    }

    protected Set<ObservadorDTO> usuarioSetToObservadorDTOSet(Set<Usuario> set) {
        if ( set == null ) {
            return null;
        }

        // Same sizing rule. Users that convert to equal DTOs collapse into one entry.
        Set<ObservadorDTO> set1 = new HashSet<ObservadorDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Usuario usuario : set ) {
            set1.add( usuarioToObservadorDTO( usuario ) );
        }

        return set1;
    }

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
     * exercicio is one part of the Parametro key, alongside entidade, id and modulo. A null at any
     * level yields null.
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
     * orgao in this key is a whole Unidade, not a code. Its own code is read through
     * unidadeIdCodigo.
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
     * Keeps the route order and length unchanged.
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
     * Builds the four-part key from numero, tipo, ano and entidade.
     * processoAndamentoSimpleDTOToProcessoPK builds the same key from the simple DTO, so a part
     * added to the key must be copied in both.
     */
    protected ProcessoPK processoAndamentoDTOToProcessoPK(ProcessoAndamentoDTO processoAndamentoDTO) {
        if ( processoAndamentoDTO == null ) {
            return null;
        }

        ProcessoPK processoPK = new ProcessoPK();

        processoPK.setNumero( processoAndamentoDTO.getNumero() );
        // tipo and entidade go through their own converters, so their null handling follows those
        // converters.
        processoPK.setTipo( toTipoProcesso( processoAndamentoDTO.getTipo() ) );
        processoPK.setAno( processoAndamentoDTO.getAno() );
        processoPK.setEntidade( toEntidade( processoAndamentoDTO.getEntidade() ) );

        return processoPK;
    }

    /**
     * The Processo carries only its key, and all other fields stay unset. It points at a process
     * rather than describing it.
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
     * Only the old and new requerente are converted, both through toPessoa. No other field of the
     * change record is filled.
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
     * This mirrors processoAndamentoDTOToProcesso for the simple DTO, and only the key is set.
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
     * Walks andamento, then processo, then key, then entidade, and any null link yields null. The
     * next three methods read tipo, ano and numero along the same path.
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
     * The Usuario id goes into loginUsuario. usuarioPermissaoLocalDTOToUsuario reads it back into
     * id, so the two stay inverse for id, nome and ativo.
     */
    protected UsuarioPermissaoLocalDTO usuarioToUsuarioPermissaoLocalDTO1(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        // Fields not named below are left to the builder.
        UsuarioPermissaoLocalDTO.UsuarioPermissaoLocalDTOBuilder usuarioPermissaoLocalDTO = UsuarioPermissaoLocalDTO.builder();

        usuarioPermissaoLocalDTO.loginUsuario( usuario.getId() );
        usuarioPermissaoLocalDTO.nomeUsuario( usuario.getNome() );
        usuarioPermissaoLocalDTO.ativo( usuario.getAtivo() );

        return usuarioPermissaoLocalDTO.build();
    }

    /**
     * loginUsuario becomes the Usuario id. Every other Usuario field stays at its default.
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
     * Returns the absent user's id, or null when the absence or its user is missing.
     */
    private String usuarioAusenciaUsuarioId(UsuarioAusencia usuarioAusencia) {
        if ( usuarioAusencia == null ) {
            return null;
        }
        Usuario usuario = usuarioAusencia.getUsuario();
        if ( usuario == null ) {
            return null;
        }
        String id = usuario.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Returns the absent user's name under the same null rule as usuarioAusenciaUsuarioId.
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
