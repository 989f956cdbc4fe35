/*
 * Converts TipoProcesso entities to DTOs at two levels of detail, and also provides a small
 * reverse mapping. to copies the scalar settings and file references. toComplete copies the same
 * fields, and it also converts the related subject, status and observer sets and the default
 * status and subject through their own converters. The three set helpers share getSize to pre-size
 * their HashSets, and each helper creates one converter that it reuses for the whole set. from
 * rebuilds id and description and nothing else.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.converter.DTOConverter;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.AssuntoDTO;
import br.com.ralronex.protocolo.dto.ObservadorDTO;
import br.com.ralronex.protocolo.dto.SituacaoDTO;
import br.com.ralronex.protocolo.dto.TipoProcessoDTO;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class TipoProcessoDTOConverter implements DTOConverter<TipoProcesso, TipoProcessoDTO> {

    /**
     * Every other TipoProcesso field keeps its default, because only id and description are
     * copied.
     */
    @Override
    public TipoProcesso from(TipoProcessoDTO dto) {

        TipoProcesso tipoProcesso = new TipoProcesso();
        tipoProcesso.setId(dto.getId());
        tipoProcesso.setDescricao(dto.getDescricao());

        return tipoProcesso;
    }

    /**
     * Flat conversion that touches no collection or nested object. The assuntos, situacoes and
     * observadores sets, the default status and subject, and assuntoFixo are not set on the DTO,
     * and their entity getters are not called here.
     */
    @Override
    public TipoProcessoDTO to(TipoProcesso entity) {

        if (entity == null) {
            return null;
        }

        TipoProcessoDTO tipoProcessoDTO = new TipoProcessoDTO();

        tipoProcessoDTO.setId(entity.getId_2());
        tipoProcessoDTO.setDescricao(entity.getDescricao());
        tipoProcessoDTO.setDiasVencimento(entity.getDiasVencimento());
        tipoProcessoDTO.setCaminhoCapa(entity.getCaminhoCapa());
        tipoProcessoDTO.setCaminhoRequerimento(entity.getCaminhoRequerimento());
        tipoProcessoDTO.setCaminhoCapaAgrupamentoArquivo(entity.getCaminhoCapaAgrupamentoArquivo());
        tipoProcessoDTO.setCompra(entity.getCompra());
        tipoProcessoDTO.setAtivo(entity.getAtivo());
        tipoProcessoDTO.setSigiloso(entity.getSigiloso());
        tipoProcessoDTO.setImprimeComprovante(entity.getImprimeComprovante());
        tipoProcessoDTO.setImprimeCapaProcesso(entity.getImprimeCapaProcesso());
        tipoProcessoDTO.setImprimeEtiqueta(entity.getImprimeEtiqueta());
        tipoProcessoDTO.setTipoInterno(entity.getTipoInterno());
        tipoProcessoDTO.setComunicacaoInterna(entity.getComunicacaoInterna());
        tipoProcessoDTO.setPadraoFisico(entity.getPadraoFisico());
        tipoProcessoDTO.setTipoProcessoMp(entity.getTipoProcessoMp());
        tipoProcessoDTO.setPrioridadePadrao(entity.getPrioridadePadrao());
        tipoProcessoDTO.setConsultaExterna(entity.getConsultaExterna());
        tipoProcessoDTO.setUploadAnexoSemRestricao(entity.getUploadAnexoSemRestricao());
        tipoProcessoDTO.setCapaArquivoId(entity.getCapaArquivoId());
        tipoProcessoDTO.setCapaArquivoNome(entity.getCapaArquivoNome());
        tipoProcessoDTO.setRequerimentoArquivoId(entity.getRequerimentoArquivoId());
        tipoProcessoDTO.setRequerimentoArquivoNome(entity.getRequerimentoArquivoNome());
        tipoProcessoDTO.setCapaAgrupamentoArquivoId(entity.getCapaAgrupamentoArquivoId());
        tipoProcessoDTO.setCapaAgrupamentoArquivoNome(entity.getCapaAgrupamentoArquivoNome());


        return tipoProcessoDTO;
    }

    /**
     * Returns null for a null entity. Otherwise it fills the same scalar fields as to and adds the
     * nested collections and defaults. Each nested set is a new HashSet, so converted elements
     * that are equal by equals() are kept only once.
     */
    public TipoProcessoDTO toComplete(TipoProcesso entity) {

        if (entity == null) {
            return null;
        }

        TipoProcessoDTO tipoProcessoDTO = new TipoProcessoDTO();

        tipoProcessoDTO.setId(entity.getId_2());
        tipoProcessoDTO.setDescricao(entity.getDescricao());
        tipoProcessoDTO.setDiasVencimento(entity.getDiasVencimento());
        tipoProcessoDTO.setCaminhoCapa(entity.getCaminhoCapa());
        tipoProcessoDTO.setCaminhoRequerimento(entity.getCaminhoRequerimento());
        tipoProcessoDTO.setCaminhoCapaAgrupamentoArquivo(entity.getCaminhoCapaAgrupamentoArquivo());
        tipoProcessoDTO.setCompra(entity.getCompra());
        tipoProcessoDTO.setAtivo(entity.getAtivo());
        tipoProcessoDTO.setSigiloso(entity.getSigiloso());
        tipoProcessoDTO.setImprimeComprovante(entity.getImprimeComprovante());
        tipoProcessoDTO.setImprimeCapaProcesso(entity.getImprimeCapaProcesso());
        tipoProcessoDTO.setImprimeEtiqueta(entity.getImprimeEtiqueta());
        tipoProcessoDTO.setTipoInterno(entity.getTipoInterno());
        tipoProcessoDTO.setComunicacaoInterna(entity.getComunicacaoInterna());
        tipoProcessoDTO.setPadraoFisico(entity.getPadraoFisico());
        // A null entity set gives a null DTO set, and an empty one gives an empty HashSet.
        tipoProcessoDTO.setAssuntos(assuntoSetToAssuntoDTOSet(entity.getAssuntos()));
        tipoProcessoDTO.setTipoProcessoMp(entity.getTipoProcessoMp());
        tipoProcessoDTO.setSituacoes( situacaoSetToSituacaoDTOSet(entity.getSituacoes()));
        tipoProcessoDTO.setObservadores( obsSetToObsDTOSet(entity.getObservadores()));
        tipoProcessoDTO.setPrioridadePadrao(entity.getPrioridadePadrao());
        tipoProcessoDTO.setConsultaExterna(entity.getConsultaExterna());
        // SituacaoDTOConverter returns null for a missing default status, which leaves
        // situacaoPadrao null.
        tipoProcessoDTO.setSituacaoPadrao( new SituacaoDTOConverter().to(entity.getSituacaoPadrao()));
        tipoProcessoDTO.setAssuntoPadrao( new AssuntoDTOConverter().to(entity.getAssuntoPadrao()));
        // assuntoFixo is true only when the entity flag is Boolean.TRUE and the converted default
        // subject is present, so a null flag counts as false. This line must run after
        // setAssuntoPadrao, because it reads the value back from the DTO. For example, a TRUE flag
        // with no default subject gives false.
        tipoProcessoDTO.setAssuntoFixo( Boolean.TRUE.equals(entity.getAssuntoFixo()) && Objects.nonNull(tipoProcessoDTO.getAssuntoPadrao()));
        tipoProcessoDTO.setUploadAnexoSemRestricao(entity.getUploadAnexoSemRestricao());
        tipoProcessoDTO.setCapaArquivoId(entity.getCapaArquivoId());
        tipoProcessoDTO.setCapaArquivoNome(entity.getCapaArquivoNome());
        tipoProcessoDTO.setRequerimentoArquivoId(entity.getRequerimentoArquivoId());
        tipoProcessoDTO.setRequerimentoArquivoNome(entity.getRequerimentoArquivoNome());
        tipoProcessoDTO.setCapaAgrupamentoArquivoId(entity.getCapaAgrupamentoArquivoId());
        tipoProcessoDTO.setCapaAgrupamentoArquivoNome(entity.getCapaAgrupamentoArquivoNome());


        return tipoProcessoDTO;
    }

    /**
     * One AssuntoDTOConverter instance serves the whole loop. The result's iteration order follows
     * HashSet, not the source set.
     */
    private Set<AssuntoDTO> assuntoSetToAssuntoDTOSet(Set<Assunto> set) {
        if ( set == null ) {
            return null;
        }
        AssuntoDTOConverter assuntoDTOConverter = new AssuntoDTOConverter();

        Set<AssuntoDTO> dto = new HashSet<AssuntoDTO>( getSize( set.size() ) );
        for ( Assunto assunto : set ) {
            dto.add( assuntoDTOConverter.to( assunto ) );
        }

        return dto;
    }

    /**
     * Follows the same pattern as the subject helper, applied to statuses. A null element becomes
     * a null entry, because SituacaoDTOConverter.to returns null for null.
     */
    private Set<SituacaoDTO> situacaoSetToSituacaoDTOSet(Set<Situacao> set) {
        if ( set == null ) {
            return null;
        }
        SituacaoDTOConverter situacaoDTOConverter = new SituacaoDTOConverter();

        Set<SituacaoDTO> dto = new HashSet<SituacaoDTO>( getSize( set.size() ) );
        for ( Situacao situacao : set ) {
            dto.add( situacaoDTOConverter.to( situacao ) );
        }

        return dto;
    }

    /**
     * Turns the observing users into ObservadorDTOs with a single ObservadorDTOConverter. As with
     * the other helpers, a null set gives null.
     */
    private Set<ObservadorDTO> obsSetToObsDTOSet(Set<Usuario> set) {
        if ( set == null ) {
            return null;
        }
        ObservadorDTOConverter converter = new ObservadorDTOConverter();

        Set<ObservadorDTO> dto = new HashSet<ObservadorDTO>( getSize( set.size() ) );
        for ( Usuario usuario : set ) {
            dto.add( converter.to( usuario ) );
        }

        return dto;
    }

    // Initial capacity that holds the given number of elements without rehashing
    private int getSize(int size) {
        // Examples: 20 elements give (int)(20 / 0.75) + 1 = 27. 5 elements give 7, which is raised
        // to the floor of 16. 0 elements give 16.
        return Math.max( (int) ( size / .75f ) + 1, 16 );
    }
}
