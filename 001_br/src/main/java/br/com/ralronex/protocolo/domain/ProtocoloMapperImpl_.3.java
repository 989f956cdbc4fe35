package br.com.ralronex.protocolo.domain;
import br.com.ralronex.protocolo.dto.DiretoriaDTO;
import br.com.ralronex.protocolo.dto.DocumentoDTO;
import br.com.ralronex.protocolo.dto.EntidadeDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TipoNotificacaoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoSimpleDTO;
import br.com.ralronex.protocolo.dto.UnidadeDTO;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered with the qualifier "delegate", so injection points asking for that qualifier receive
 * this implementation. Each to* method returns null for a null source.
 */
@Component
@Qualifier("delegate")
public class ProtocoloMapperImpl_ implements ProtocoloMapper {

    /**
     * Copies every field onto existing, including nulls, and returns the same instance. existing
     * must be non-null when documentoDTO is non-null, or setId throws NullPointerException. A null
     * DTO returns null and does not touch existing.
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

    /**
     * The id comes from getId_2, not getId; keep the two apart when changing either class.
     */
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
     * Returns null only when both arguments are null; a key is built if either one is present.
     */
    @Override
    public UnidadePK toUnidadePK(Long id, EntidadeDTO entidade) {
        if ( id == null && entidade == null ) {
            return null;
        }
        
        UnidadePK unidadePK = new UnidadePK();
        
        // With a null id, codigo keeps whatever default UnidadePK gives it.
        if ( id != null ) {
            unidadePK.setCodigo( id );
        }
        // toEntidade is called even when entidade is null, so the result depends on how that
        // method treats null.
        unidadePK.setEntidade( toEntidade( entidade ) );
        
        return unidadePK;
    }

    /**
     * Only descricao and the composite key are copied; the key is built from the DTO's id and
     * entidade.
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
     * Only descricao and modelo are copied, so the key fields of tipoNotificacao stay as they are.
     * tipoNotificacao must be non-null when dto is non-null.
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
     * Returns null only when both arguments are null. A null part is skipped, so it keeps the PK's
     * default rather than being set to null.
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
     * Writes into existing and returns it; existing must be non-null when situacaoDTO is non-null.
     * Null DTO values overwrite the current ones.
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
     * Same field set as the overload above, but always on a fresh instance.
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

    @Override
    public SituacaoDTO toSituacaoDTO(Situacao situacao) {
        if ( situacao == null ) {
            return null;
        }
        
        // Built through the builder; any field not set here keeps the builder's default.
        SituacaoDTO.SituacaoDTOBuilder situacaoDTO = SituacaoDTO.builder();
        
        situacaoDTO.id( situacao.getId_2() );
        situacaoDTO.descricao( situacao.getDescricao() );
        situacaoDTO.arquivamento( situacao.getArquivamento() );
        situacaoDTO.pagamentoPendente( situacao.getPagamentoPendente() );
        situacaoDTO.ativa( situacao.getAtiva() );
        
        return situacaoDTO.build();
    }

    /**
     * Builds a new instance that maps assuntoPadrao and the four collections. situacaoPadrao is
     * not mapped in this direction, even though toTipoProcessoDTO writes it.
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
     * Only id, descricao, sigiloso and tipoProcessoMp are set; every other field keeps the
     * TipoProcesso default.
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
     * Overwrites every scalar field of existing with the DTO value, nulls included. assuntoPadrao
     * is not written here, so existing keeps its own value. existing must be non-null whenever the
     * DTO is non-null, or the first setter throws NullPointerException. A null DTO returns null
     * and leaves existing unchanged.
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
        
        // When existing already holds a list, its contents are replaced in place with clear and
        // addAll, so anything holding that same list sees the new entries. Example: existing holds
        // [A, B] and the DTO maps to [C]; the same list then holds [C]. If the mapped result is
        // null, the field itself is set to null.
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
            // With no list on existing, a null mapped result leaves the field null and anything
            // else is assigned as is.
            List<TipoProcessoEntidade> list = tipoProcessoEntidadeDTOListToTipoProcessoEntidadeList(tipoProcessoDTO.getTipoProcessoEntidade());
        
            if ( list != null ) {
                existing.setTipoProcessoEntidade( list );
            }
        }
        // Same rule as the list above: a non-null target set is refilled in place, and a null
        // mapped result nulls the field.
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
        // Same in-place refill rule for situacoes.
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
        // Same in-place refill rule for observadores.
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

    /**
     * Only these four fields are overwritten; every other field of existing, collections included,
     * is left as it was. existing must be non-null when the DTO is non-null.
     */
    @Override
    public TipoProcesso toTipoProcesso(TipoProcessoSimpleDTO tipoProcessoSimpleDTO, TipoProcesso existing) {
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
     * The id is read from getId_2. situacaoPadrao and assuntoPadrao go through their own mappers,
     * so a null source gives a null DTO field.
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
     * Carries the same four fields that toTipoProcesso(TipoProcessoSimpleDTO) reads back.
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
     * The key is built by toDiretoriaPK from the DTO's id and entidade; descricao is the only
     * other field copied.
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
     * entidade and id are read from the composite key through diretoriaIdEntidade and
     * diretoriaIdId.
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
}
