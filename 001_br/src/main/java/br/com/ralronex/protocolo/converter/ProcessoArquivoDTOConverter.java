/*
 * Turns a ProcessoArquivo entity into a ProcessoArquivoDTO for output. It copies the entity's
 * fields, masks the login when it equals the user's CPF, and hands the document and each signature
 * to other converters. The four-argument to method does all the work: it reads the sequence from
 * the composite key and maps the signature list with the same masking flags. It also derives the
 * pending and rejected signature flags and the display legends, and checks pending signatures for
 * the currently authenticated principal.
 */
package br.com.ralronex.protocolo.converter;

import br.com.ralronex.adm.utils.CpfCnpjAdmUtils;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.domain.ProcessoArquivoPK;
import br.com.ralronex.protocolo.dto.LegendaArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoAssinaturaDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.enums.AnaliseArquivoEnum;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class ProcessoArquivoDTOConverter {
  /**
   * These constants are the style tags each legend carries, grouping legends into warning,
   * negative and positive looks.
   */
  private static final String WARNING = "warning";
  private static final String NEGATIVE = "negative";
  private static final String POSITIVE = "positive";

  /**
   * Convenience overload that switches on all three masking flags: CPF, CNPJ and user login.
   */
  public ProcessoArquivoDTO to(ProcessoArquivo entity) {
   return this.to(entity, true, true, true);
  }

  /**
   * A null entity gives a null DTO, so callers must handle a null result.
   */
  public ProcessoArquivoDTO to(ProcessoArquivo entity, Boolean isMaskCpf, Boolean isMaskCNPJ, Boolean isMaskUser) {

    if(entity == null) {
      return null;
    }

    ProcessoArquivoDTO processoArquivoDTO = new ProcessoArquivoDTO();

    processoArquivoDTO.setSequencia( processoArquivoIdSequencia( entity ) );
    processoArquivoDTO.setNome( entity.getNome() );
    processoArquivoDTO.setDescricao( entity.getDescricao() );
    processoArquivoDTO.setIdArquivo( entity.getIdArquivo() );
    processoArquivoDTO.setUrlS3( entity.getUrlS3() );
    processoArquivoDTO.setIdentificador( entity.getIdentificador() );
    processoArquivoDTO.setSequenciaTramitacao( entity.getSequenciaTramitacao() );
    processoArquivoDTO.setUsuario( entity.getUsuario() );
    // when the user login is the CPF itself, expose it masked
    if( Boolean.TRUE.equals(isMaskUser) && Objects.nonNull(entity.getUsuario()) && entity.getUsuario().equals(entity.getUsuarioCpf())) {
      processoArquivoDTO.setUsuario(CpfCnpjAdmUtils.getMaskCnpjCpf(entity.getUsuarioCpf()));
    }
    processoArquivoDTO.setUsuarioNome( entity.getUsuarioNome() );
    processoArquivoDTO.setOrdem( entity.getOrdem() );
    processoArquivoDTO.setIdAndamento( entity.getIdAndamento() );
    processoArquivoDTO.setDataCriacao( entity.getDataCriacao() );
    processoArquivoDTO.setAgrupamento( entity.getAgrupamento() );
    processoArquivoDTO.setDocumento( new DocumentoDTOConverter().to( entity.getDocumento() ) );
    processoArquivoDTO.setAnalise( entity.getAnalise() );
    processoArquivoDTO.setMotivoRecusa( entity.getMotivoRecusa() );
    processoArquivoDTO.setSigiloExterno( entity.getSigiloExterno() );
    processoArquivoDTO.setSalvoPeloSistema( entity.getSalvoPeloSistema() );
    // The same flags are passed down, so each signer and requester is masked the same way as the
    // file's own user.
    processoArquivoDTO.setAssinaturas( processoArquivoAssinaturaListToProcessoArquivoAssinaturaDTOList(entity.getAssinaturas(), isMaskCpf, isMaskCNPJ, isMaskUser) );
    processoArquivoDTO.setQtdAssinaturas( entity.getQtdAssinaturas() );
    processoArquivoDTO.setQtdAssinaturasPendentes( entity.getQtdAssinaturasPendentes() );
    processoArquivoDTO.setCancelado( entity.getCancelado() );
    processoArquivoDTO.setDataCancelamento( entity.getDataCancelamento() );
    processoArquivoDTO.setMotivoCancelamento( entity.getMotivoCancelamento() );
    processoArquivoDTO.setSituacao( entity.getSituacao() );
    processoArquivoDTO.setFilaIntegracaoAssinatura( entity.getFilaIntegracaoAssinatura() );
    processoArquivoDTO.setTipoIntegracaoAssinatura( entity.getTipoIntegracaoAssinatura() );
    processoArquivoDTO.setIdIntegracaoAssinatura( entity.getIdIntegracaoAssinatura() );
    // These flags use the same entity check as legends P and the second R, so the flags and those
    // legends agree for the same entity state.
    processoArquivoDTO.setPossuiAssinaturaPendente(entity.possuiAssinaturaSituacao(AssinaturaSituacaoEnum.PENDENTE));
    processoArquivoDTO.setPossuiAssinaturaRejeitada(entity.possuiAssinaturaSituacao(AssinaturaSituacaoEnum.REJEITADO));
    processoArquivoDTO.setLegendas(buildLegendas(entity));
    // With no authentication in the context, the Optional chain ends empty and usuarioId is null.
    // That null is still passed to the entity for the per-user pending check.
    final String usuarioId = Optional.ofNullable(SecurityContextHolder.getContext())
      .map(SecurityContext::getAuthentication).map(Principal::getName).orElse(null);
    processoArquivoDTO.setPossuiAssinaturaPendenteUsuarioLogado(entity.getPossuiAssinaturaPendenteUsuario(usuarioId));
    processoArquivoDTO.setObrigaPosicionamentoAssinatura(entity.getObrigaPosicionamentoAssinatura());

    return processoArquivoDTO;
  }

  /**
   * Each legend is tested independently and added in a fixed order, so one file can get several.
   * For example, a refused, cancelled file with a pending signature yields R, C, P in that order.
   * An entity matching none of the conditions yields an empty list, not null.
   */
  public static List<LegendaArquivoDTO> buildLegendas(final ProcessoArquivo entity) {
    List<LegendaArquivoDTO> legendas = new ArrayList<>();
    if (AnaliseArquivoEnum.RECUSADO.equals(entity.getAnalise())) {
      legendas.add(new LegendaArquivoDTO("R", "Arquivo Recusado", NEGATIVE,true));
    }
    if (Boolean.TRUE.equals(entity.getSigiloExterno())) {
      legendas.add(new LegendaArquivoDTO("E", "Arquivo não demonstrado na consulta externa", WARNING,false));
    }
    if (Boolean.TRUE.equals(entity.getCancelado())) {
      legendas.add(new LegendaArquivoDTO("C", "Arquivo Cancelado", NEGATIVE,true));
    }
    if (entity.possuiAssinaturaSituacao(AssinaturaSituacaoEnum.PENDENTE)) {
      legendas.add(new LegendaArquivoDTO("P", "Possui Assinatura Pendente", WARNING,false));
    }
    if (entity.possuiAssinaturaSituacao(AssinaturaSituacaoEnum.REJEITADO)) {
      legendas.add(new LegendaArquivoDTO("R", "Possui Assinatura Rejeitada", WARNING,false));
    }
    if (entity.isSalvoPeloSistemaMP()) {
      legendas.add(new LegendaArquivoDTO("T", "Template salvo pelo Sistema", POSITIVE,false));
    }
    return legendas;
  }

  /**
   * Walks from the entity to its composite key to the sequence and returns null as soon as any
   * link is missing. A file without a key therefore maps to a DTO with a null sequence.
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
   * A null list stays null rather than becoming empty. Otherwise the result keeps the input's size
   * and order.
   */
  private List<ProcessoArquivoAssinaturaDTO> processoArquivoAssinaturaListToProcessoArquivoAssinaturaDTOList(List<ProcessoArquivoAssinatura> list, Boolean isMaskCpf, Boolean isMaskCNPJ, Boolean isMaskUser) {
    if ( list == null ) {
      return null;
    }

    List<ProcessoArquivoAssinaturaDTO> listDTO = new ArrayList<ProcessoArquivoAssinaturaDTO>( list.size() );
    for ( ProcessoArquivoAssinatura processoArquivoAssinatura : list ) {
      // A null element becomes a null entry, which keeps positions aligned with the source list.
      listDTO.add( processoArquivoAssinaturaToProcessoArquivoAssinaturaDTO( processoArquivoAssinatura, isMaskCpf, isMaskCNPJ, isMaskUser ) );
    }

    return listDTO;
  }

  private ProcessoArquivoAssinaturaDTO processoArquivoAssinaturaToProcessoArquivoAssinaturaDTO(ProcessoArquivoAssinatura processoArquivoAssinatura, Boolean isMaskCpf, Boolean isMaskCNPJ, Boolean isMaskUser) {
    if ( processoArquivoAssinatura == null ) {
      return null;
    }

    ProcessoArquivoAssinaturaDTO processoArquivoAssinaturaDTO = new ProcessoArquivoAssinaturaDTO();

    processoArquivoAssinaturaDTO.setId( processoArquivoAssinatura.getId() );
    // The masking flags are forwarded unchanged to the user converter, once for the signer and
    // once for the requester.
    processoArquivoAssinaturaDTO.setUsuario( new UsuarioSimpleDTOConverter().to(processoArquivoAssinatura.getUsuario(), isMaskUser, isMaskCpf, isMaskCNPJ) );
    processoArquivoAssinaturaDTO.setUsuarioSolicitante( new UsuarioSimpleDTOConverter().to(processoArquivoAssinatura.getUsuarioSolicitante(), isMaskUser, isMaskCpf, isMaskCNPJ) );
    processoArquivoAssinaturaDTO.setDataCriacao( processoArquivoAssinatura.getDataCriacao() );
    processoArquivoAssinaturaDTO.setDataAssinatura( processoArquivoAssinatura.getDataAssinatura() );
    processoArquivoAssinaturaDTO.setSituacao( processoArquivoAssinatura.getSituacao() );
    processoArquivoAssinaturaDTO.setDataRecusa( processoArquivoAssinatura.getDataRecusa() );
    processoArquivoAssinaturaDTO.setMotivoRecusa( processoArquivoAssinatura.getMotivoRecusa() );

    return processoArquivoAssinaturaDTO;
  }
}
