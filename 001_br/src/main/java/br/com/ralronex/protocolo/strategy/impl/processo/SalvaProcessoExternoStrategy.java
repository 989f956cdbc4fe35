/*
 * Builds a Processo for an external requester and fills gaps from entity-level parameters.
 * criarProcesso first changes the incoming DTO in place: it sets requester, type, origin,
 * situation, entity and interested parties, saving people through PessoaService. It then maps the
 * DTO and sets key, flags and locations on the Processo. Order matters: the mapper must see the
 * completed DTO, and the E-SIC location override relies on the registering user already being
 * defaulted.
 */
package br.com.ralronex.protocolo.strategy.impl.processo;

import static br.com.ralronex.protocolo.domain.ParametroEnum.BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO;
import static java.lang.Boolean.TRUE;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.PessoaService;
import br.com.ralronex.protocolo.strategy.SalvaProcessoStrategy;

import java.time.LocalDate;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * The no-arg constructor leaves every collaborator null; only the all-args one, in field order,
 * gives a usable instance.
 */
@Slf4j
@AllArgsConstructor
@NoArgsConstructor
public class SalvaProcessoExternoStrategy implements SalvaProcessoStrategy {

  /**
   * Set as registering user when the mapped one is null, empty or whitespace.
   */
  private static final String USUARIO_DEFAULT_PROCESSO_EXTERNO = "USER_EXTERNO";
  /**
   * Registering user, matched ignoring case, that replaces both locations with the portal ones.
   */
  public static final String USUARIO_ESIC = "E-SIC";

  private ProtocoloMapper mapper;
  private EntidadeService entidadeService;
  private ParametroService parametroService;
  private PessoaService pessoaService;
  private ExercicioService exercicioService;

  @Override
  public Processo criar(ProcessoDTO processoDto) {
    // The entity id comes from a parameter, not the DTO, and then goes through the same not-found
    // check as the explicit overload.
    Long idEntidade = parametroService.getParamLongEntidadeProcessoExterno();
    return criar(processoDto, idEntidade);
  }

  @Override
  public Processo criar(ProcessoDTO processoDTO, Long idEntidade) {
    Entidade entidade = entidadeService.findOne(idEntidade);
    if (Objects.isNull(entidade)) {
      log.error(
          "O parâmetro referente a Entidade do processo externo está incorreto, pois, não encontrou nenhuma entidade com seu valor");
      throw new RegistroNaoEncontradoException(
          "Entidade não localizada, configure corretamente o valor do parâmetro");
    }
    return criarProcesso(processoDTO, entidade);
  }

  private Processo criarProcesso(ProcessoDTO processoDto, Entidade entidade) {

    // An anonymous ombudsman request gets the configured anonymous person and saves nothing;
    // otherwise the requester is saved and the returned PessoaDTO replaces the DTO's.
    if(processoDto.isOuvidoriaAnonima()){
      processoDto.setPessoa(mapper.toPessoaDTO(parametroService.getParamPessoaAnonima(entidade)));
    }else {
      PessoaDTO pessoaDTO = pessoaService.savePessoaProcessoExterno(processoDto);
      processoDto.setPessoa(pessoaDTO);
    }

    // Type and origin are filled only when missing, so values sent by the caller win; situation
    // and entity below are always overwritten.
    if (processoDto.getTipo() == null) {
      processoDto.setTipo(
          mapper.toTipoProcessoSimpleDTO(parametroService.getParamTipoProcessoExterno(entidade)));
    }

    if (processoDto.getTipoOrigemProtocolo() == null) {
      processoDto.setTipoOrigemProtocolo(
          mapper.toTipoOrigemProtocoloDTO(
              parametroService.getParamTipoOrigemProtcoloExterno(entidade)));
    }

    processoDto.setSituacao(
        mapper.toSituacaoDTO(parametroService.getParamSituacaoProcessoExterno(entidade)));
    processoDto.setEntidade(mapper.toEntidadeDTO(entidade));

    // getInteressados() must be non-null; each party's person is saved and replaced before
    // mapping, so the Processo carries the saved people.
    processoDto
        .getInteressados()
        .forEach((pi) -> pi.setPessoa(pessoaService.savePessoaProcessoInteressadoExterno(pi)));

    Processo processo = mapper.toProcesso(processoDto, new Processo());

    ProcessoPK pkProcesso =
        ProcessoPK.of(
            entidade,
            mapper.toTipoProcesso(processoDto.getTipo()),
            null,
            (long) LocalDate.now().getYear());

    processo.setId(pkProcesso);
    processo.setExterno(TRUE);
    // The fee flag follows the subject, so getAssunto() must be non-null.
    processo.setPossuiTaxa(processoDto.getAssunto().getPossuiTaxas());
    processo.setUuid(UUID.randomUUID().toString());
    // The process is sigiloso when either the subject or the type is; the type is read only if the
    // subject is not, because || short-circuits.
    processo.setSigiloso(
        processoDto.getAssunto().getSigiloso()
            || processoDto.getTipo().getSigiloso());

    if (StringUtils.isBlank(processo.getUsuarioRegistro())) {
      processo.setUsuarioRegistro(USUARIO_DEFAULT_PROCESSO_EXTERNO);
    }

    // These are the default locations; the destination depends on the subject already mapped onto
    // the Processo.
    processo.setLocalOrigem(parametroService.getParamLocalOrigemProcessoExterno(entidade));
    processo.setLocalDestino(
            parametroService.getParamLocalDestinoProcessoExterno(
                    entidade, processo.getAssunto()));

    // An E-SIC registering user overrides both locations set above, so those lookups still run
    // first.
    if (USUARIO_ESIC.equalsIgnoreCase(processo.getUsuarioRegistro())) {
      processo.setLocalOrigem(parametroService.getParamLocalOrigemProcessoPortal(entidade));
      processo.setLocalDestino(parametroService.getParamLocalDestinoProcessoPortal(entidade));
    }

    // The attachment-block flag is looked up per entity, via getId_2, and per current exercise.
    processo.setBloqueioAnexoExterno(parametroService.getParamValueAsBoolean(BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO.getCodigo(), entidade.getId_2(), Long.valueOf(exercicioService.getExercicioAtual())));

    return processo;
  }
}
