package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.dto.AssuntoArquivoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDocumentoDTO;
import br.com.ralronex.protocolo.dto.AssuntoEntidadeDTO;
import br.com.ralronex.protocolo.dto.EnderecoPessoaDTO;
import br.com.ralronex.protocolo.dto.ModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoAssinaturaDTO;
import br.com.ralronex.protocolo.dto.SecretariaDTO;
import br.com.ralronex.protocolo.dto.UsuarioEntidadeDTO;
import br.com.ralronex.protocolo.dto.UsuarioLocalDTO;
import br.com.ralronex.protocolo.dto.UsuarioModeloImpressaoDTO;
import br.com.ralronex.protocolo.dto.UsuarioSimpleDTO;
import br.com.ralronex.protocolo.dto.UsuarioTipoProcessoDTO;
import br.com.ralronex.protocolo.enums.TipoModeloImpressaoEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered under the "delegate" qualifier, so an injection point has to name that qualifier to
 * pick this bean over any other ProtocoloMapper bean.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

    /**
     * Walks processoArquivo, then its key, then the sequencia. A null at any step returns null, so
     * a missing key and a missing sequencia both come back as null.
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
     * A null usuario maps to null, which leaves the usuario and usuarioSolicitante of the
     * assinatura unset. The id is taken from getId_2.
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
     * Dates, motivoRecusa and situacao are copied by reference from the entity. A null assinatura
     * maps to null.
     */
    protected ProcessoArquivoAssinaturaDTO processoArquivoAssinaturaToProcessoArquivoAssinaturaDTO(ProcessoArquivoAssinatura processoArquivoAssinatura) {
        if ( processoArquivoAssinatura == null ) {
            return null;
        }

        ProcessoArquivoAssinaturaDTO processoArquivoAssinaturaDTO = new ProcessoArquivoAssinaturaDTO();

        processoArquivoAssinaturaDTO.setId( processoArquivoAssinatura.getId() );
        // The signer and the requester are converted separately. Either one can be null on its own
        // without affecting the other.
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
     * A null list returns null, not an empty list, so callers must check for null. An empty list
     * returns a new empty list.
     */
    protected List<ProcessoArquivoAssinaturaDTO> processoArquivoAssinaturaListToProcessoArquivoAssinaturaDTOList(List<ProcessoArquivoAssinatura> list) {
        if ( list == null ) {
            return null;
        }

        // Presized to the source size to avoid growth while copying. Order and duplicates are kept
        // one for one.
        List<ProcessoArquivoAssinaturaDTO> list1 = new ArrayList<ProcessoArquivoAssinaturaDTO>( list.size() );
        for ( ProcessoArquivoAssinatura processoArquivoAssinatura : list ) {
            list1.add( processoArquivoAssinaturaToProcessoArquivoAssinaturaDTO( processoArquivoAssinatura ) );
        }

        return list1;
    }

    /**
     * Returns null when local, its key from getId_2, or the entidade is null. Callers cannot tell
     * which of these was absent.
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
     * Null when the DTO, its enderecoPrincipal, or that address's id is null. It never throws on a
     * partly filled PessoaDTO.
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
     * Keeps the source order and length. Each element goes through toEnderecoPessoa, so a null
     * element leaves whatever that method returns for null at the same position.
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
     * A Pessoa with no Contato yields null, the same result as a Contato that has no celular.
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
     * Mirrors enderecoPessoaDTOListToEnderecoPessoaList in the other direction. A null list maps
     * to null and order is kept.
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
     * Reads the entidade from the processo's key, not from the anexo's own key. A missing processo
     * or key yields null.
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
     * Reads tipoAnexo from the anexo's own key from getId_2. This is a separate value from the
     * processo tipo read in processoAnexoProcessoIdTipo.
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
     * Reads entidadeAnexo from the anexo key, which is distinct from the processo entidade that
     * processoAnexoProcessoIdEntidade returns.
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
     * The key here comes from getPk rather than getId_2. A null pk or codigo yields null.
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
     * Returns only codigo. The ano from the same key is read separately by caixaIdAno, and either
     * one can be null independently.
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
     * Walks three levels, usuarioSeletor to its key to seletor to the seletor's getId_2 string,
     * and returns null at the first missing link.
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
     * Each element goes through toAssuntoDocumento in order. A null input list returns null rather
     * than an empty list.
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
     * Returns the Documento held in the key from getId_2, or null if the AssuntoDocumento or its
     * key is missing.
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
     * Order and duplicates are kept, since the target is a list. A null source yields null.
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
     * Duplicates collapse here, because list order and repeated entries are lost when the elements
     * go into a set. Two DTOs that map to UsuarioLocal objects equal under equals/hashCode leave
     * only one entry, so the set can be smaller than the input list.
     */
    protected Set<UsuarioLocal> usuarioLocalDTOListToUsuarioLocalSet(List<UsuarioLocalDTO> list) {
        if ( list == null ) {
            return null;
        }

        // Sized so the set can take every element without rehashing at HashSet's 0.75 load factor.
        // For 12 items, 12 / .75 = 16, plus 1 gives 17. For 100 items, 133.3 truncates to 133,
        // plus 1 gives 134. An empty list gives 1, which is raised to the floor of 16.
        Set<UsuarioLocal> set = new HashSet<UsuarioLocal>( Math.max( (int) ( list.size() / .75f ) + 1, 16 ) );
        for ( UsuarioLocalDTO usuarioLocalDTO : list ) {
            set.add( toUsuarioLocal( usuarioLocalDTO ) );
        }

        return set;
    }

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
     * DTOs that compare equal after mapping are stored once, so the result can hold fewer entries
     * than the source set.
     */
    protected Set<SecretariaDTO> secretariaSetToSecretariaDTOSet(Set<Secretaria> set) {
        if ( set == null ) {
            return null;
        }

        // Same sizing rule as the other sets: the expected size divided by 0.75, plus 1, never
        // below 16.
        Set<SecretariaDTO> set1 = new HashSet<SecretariaDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Secretaria secretaria : set ) {
            set1.add( toSecretariaDTO( secretaria ) );
        }

        return set1;
    }

    protected Set<AssuntoDTO> assuntoSetToAssuntoDTOSet(Set<Assunto> set) {
        if ( set == null ) {
            return null;
        }

        // Entries that map to equal AssuntoDTO objects collapse into one, as in the other set
        // conversions.
        Set<AssuntoDTO> set1 = new HashSet<AssuntoDTO>( Math.max( (int) ( set.size() / .75f ) + 1, 16 ) );
        for ( Assunto assunto : set ) {
            set1.add( toAssuntoDTO( assunto ) );
        }

        return set1;
    }

    /**
     * The list follows the iteration order of the source set. For a HashSet that order is
     * unspecified, so callers must not rely on the position of an element.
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
     * The output order comes from the source set's iterator, so it is not stable when the source
     * is a HashSet.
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
     * Null when the link, its key, or the tipoProcesso is null.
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
     * A null DTO yields null. The other fields are copied as they are, and entidade goes through
     * toEntidade.
     */
    protected ModeloImpressao modeloImpressaoDTOToModeloImpressao(ModeloImpressaoDTO modeloImpressaoDTO) {
        if ( modeloImpressaoDTO == null ) {
            return null;
        }

        ModeloImpressao modeloImpressao = new ModeloImpressao();

        modeloImpressao.setId( modeloImpressaoDTO.getId() );
        modeloImpressao.setEntidade( toEntidade( modeloImpressaoDTO.getEntidade() ) );
        // A null tipo is skipped, so the target keeps whatever tipo the new ModeloImpressao starts
        // with.
        if ( modeloImpressaoDTO.getTipo() != null ) {
            // The string must match a TipoModeloImpressaoEnum constant name exactly, including
            // case. Any other value, even an empty string, throws IllegalArgumentException and
            // aborts the whole mapping.
            modeloImpressao.setTipo( Enum.valueOf( TipoModeloImpressaoEnum.class, modeloImpressaoDTO.getTipo() ) );
        }
        modeloImpressao.setDescricao( modeloImpressaoDTO.getDescricao() );
        modeloImpressao.setAtivo( modeloImpressaoDTO.getAtivo() );
        modeloImpressao.setModelo( modeloImpressaoDTO.getModelo() );

        return modeloImpressao;
    }

    /**
     * Returns the ModeloImpressao held inside the link's key as it is, without converting it to a
     * DTO. Null at any step yields null.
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
}
