package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.AssuntoDocumentoDTO;
import br.com.ralronex.protocolo.dto.AssuntoEntidadeDTO;
import br.com.ralronex.protocolo.dto.AssuntoPesquisaDTO;
import br.com.ralronex.protocolo.dto.CaixaDTO;
import br.com.ralronex.protocolo.dto.DocumentoDTO;
import br.com.ralronex.protocolo.dto.EnderecoPessoaDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoEntidadeDTO;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean qualified "delegate". Injection points must ask for that qualifier
 * to get this implementation instead of another ProtocoloMapper.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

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
        // The key is built from the whole DTO. Its id becomes pk.codigo. For a non-null DTO this
        // always yields a PK object, even when the id is null.
        enderecoPessoa.setPk( toEnderecoPessoaPK( enderecoPessoaDTO ) );

        return enderecoPessoa;
    }

    @Override
    public EnderecoPessoaDTO toEnderecoPessoaDTO(EnderecoPessoa enderecoPessoa) {
        if ( enderecoPessoa == null ) {
            return null;
        }

        EnderecoPessoaDTO enderecoPessoaDTO = new EnderecoPessoaDTO();

        // The DTO id is the entity key's codigo, mirroring toEnderecoPessoaPK.
        enderecoPessoaDTO.setId( enderecoPessoaPkCodigo( enderecoPessoa ) );
        enderecoPessoaDTO.setTipoEndereco( enderecoPessoa.getTipoEndereco() );
        enderecoPessoaDTO.setEndereco( enderecoPessoa.getEndereco() );
        enderecoPessoaDTO.setNumero( enderecoPessoa.getNumero() );
        enderecoPessoaDTO.setComplemento( enderecoPessoa.getComplemento() );
        enderecoPessoaDTO.setCep( enderecoPessoa.getCep() );
        enderecoPessoaDTO.setCidade( toCidadeDTO( enderecoPessoa.getCidade() ) );
        enderecoPessoaDTO.setLogradouro( toLogradouroDTO( enderecoPessoa.getLogradouro() ) );
        enderecoPessoaDTO.setBairro( toBairroDTO( enderecoPessoa.getBairro() ) );
        enderecoPessoaDTO.setUf( toUnidadeFederacao( enderecoPessoa.getUf() ) );
        // enderecoFormatado goes only from entity to DTO; toEnderecoPessoa does not copy it back.
        enderecoPessoaDTO.setEnderecoFormatado( enderecoPessoa.getEnderecoFormatado() );

        return enderecoPessoaDTO;
    }

    @Override
    public EnderecoPessoaPK toEnderecoPessoaPK(EnderecoPessoaDTO enderecoPessoaDTO) {
        if ( enderecoPessoaDTO == null ) {
            return null;
        }

        EnderecoPessoaPK enderecoPessoaPK = new EnderecoPessoaPK();

        enderecoPessoaPK.setCodigo( enderecoPessoaDTO.getId() );

        return enderecoPessoaPK;
    }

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
        // Unlike codigo and ano above, this calls getId() directly, so a Caixa whose id is null
        // throws NullPointerException here.
        caixaDTO.setId( caixa.getId().getKey() );

        return caixaDTO;
    }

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

    @Override
    public UsuarioPermissao toUsuarioPermissao(UsuarioSeletor usuarioSeletor) {
        if ( usuarioSeletor == null ) {
            return null;
        }

        UsuarioPermissao usuarioPermissao = new UsuarioPermissao();

        // nome is filled through usuarioSeletorIdSeletorId, not from a name field. Only the three
        // permission flags are copied directly.
        usuarioPermissao.setNome( usuarioSeletorIdSeletorId( usuarioSeletor ) );
        usuarioPermissao.setInserir( usuarioSeletor.getInserir() );
        usuarioPermissao.setAlterar( usuarioSeletor.getAlterar() );
        usuarioPermissao.setExcluir( usuarioSeletor.getExcluir() );

        return usuarioPermissao;
    }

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
        // The target's list is cleared and refilled in place rather than replaced, so any holder
        // of that list sees the new contents. If the DTO list is null, the target list is set to
        // null instead of emptied.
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
        // Walks up the assuntoPai chain, converting every ancestor. The chain must end in null; a
        // parent cycle would recurse until the stack overflows.
        assuntoDTO.assuntoPai( toAssuntoDTO( assunto.getAssuntoPai() ) );
        assuntoDTO.obrigaComplementoAssunto( assunto.getObrigaComplementoAssunto() );
        assuntoDTO.esic( assunto.getEsic() );

        return assuntoDTO.build();
    }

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
        // Builds a fresh Assunto for every ancestor in the DTO's assuntoPai chain, with the same
        // rule that the chain must end in null.
        assunto.setAssuntoPai( toAssunto( assuntoDTO.getAssuntoPai() ) );
        assunto.setObrigaComplementoAssunto( assuntoDTO.getObrigaComplementoAssunto() );
        assunto.setEsic( assuntoDTO.getEsic() );

        return assunto;
    }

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

    @Override
    public AssuntoDocumento toAssuntoDocumento(AssuntoDocumentoDTO assuntoDocumentoDTO) {
        if ( assuntoDocumentoDTO == null ) {
            return null;
        }

        AssuntoDocumento assuntoDocumento = new AssuntoDocumento();

        // The field names differ: the DTO's quantidadecopias feeds the entity's quantcopias.
        assuntoDocumento.setQuantcopias( assuntoDocumentoDTO.getQuantidadecopias() );
        assuntoDocumento.setAutenticado( assuntoDocumentoDTO.getAutenticado() );
        assuntoDocumento.setObrigatoriointerno( assuntoDocumentoDTO.getObrigatoriointerno() );
        assuntoDocumento.setObrigatorioexterno( assuntoDocumentoDTO.getObrigatorioexterno() );
        // The key is built only from documento, so a DTO without a documento produces a null id.
        assuntoDocumento.setId( toAssuntoDocumentoPK( assuntoDocumentoDTO.getDocumento() ) );

        return assuntoDocumento;
    }

    @Override
    public AssuntoDocumentoPK toAssuntoDocumentoPK(DocumentoDTO documento) {
        if ( documento == null ) {
            return null;
        }

        AssuntoDocumentoPK assuntoDocumentoPK = new AssuntoDocumentoPK();

        assuntoDocumentoPK.setDocumento( toDocumento( documento ) );

        return assuntoDocumentoPK;
    }

}
