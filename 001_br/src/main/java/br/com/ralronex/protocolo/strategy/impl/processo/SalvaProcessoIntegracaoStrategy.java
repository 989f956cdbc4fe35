/*
 * Builds a Processo for integration requests, with externo and possuiTaxa false. The DTO is
 * mapped, and then only the key, UUID and attachment-block flag are added. Both criar overloads
 * resolve the Entidade, reject an unknown one with RegistroNaoEncontradoException and share
 * criarProcesso.
 */
package br.com.ralronex.protocolo.strategy.impl.processo;

import static br.com.ralronex.protocolo.domain.ParametroEnum.BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO;
import static java.lang.Boolean.FALSE;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.strategy.SalvaProcessoStrategy;

import java.time.LocalDate;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * The no-arg constructor leaves all four collaborators null; a usable instance needs the all-args
 * one, in field order.
 */
@Slf4j
@AllArgsConstructor
@NoArgsConstructor
public class SalvaProcessoIntegracaoStrategy implements SalvaProcessoStrategy {

  private ProtocoloMapper mapper;
  private EntidadeService entidadeService;
  private ParametroService parametroService;
  private ExercicioService exercicioService;

  @Override
  public Processo criar(ProcessoDTO processoDto) {
    // The id is read from the DTO's entity, which must be set; a miss throws with a shorter
    // message and is not logged.
    Entidade entidade = entidadeService.findOne(processoDto.getEntidade().getId());
    if (Objects.isNull(entidade)) {
      throw new RegistroNaoEncontradoException("Entidade não localizada");
    }
    return criarProcesso(processoDto, entidade);
  }

  @Override
  public Processo criar(ProcessoDTO processoDTO, Long idEntidade) {
    Entidade entidade = entidadeService.findOne(idEntidade);
    // With an explicit id, a miss is logged before the same exception type is thrown.
    if (Objects.isNull(entidade)) {
      log.error(
          "O parâmetro referente a Entidade do processo assinatura config está incorreto, pois, não encontrou nenhuma entidade com seu valor");
      throw new RegistroNaoEncontradoException(
          "Entidade não localizada, configure corretamente o valor do parâmetro");
    }
    return criarProcesso(processoDTO, entidade);
  }

  private Processo criarProcesso(ProcessoDTO processoDto, Entidade entidade) {
    Processo processo = mapper.toProcesso(processoDto, new Processo());

    // The key is built from the entity, the mapped process type, a null third component and the
    // current calendar year as a long.
    ProcessoPK pkProcesso = ProcessoPK.of(entidade,
        mapper.toTipoProcesso(processoDto.getTipo()),
        null,
        (long) LocalDate.now().getYear());

    processo.setId(pkProcesso);
    processo.setExterno(FALSE);
    processo.setPossuiTaxa(FALSE);
    processo.setUuid(UUID.randomUUID().toString());
    // The attachment-block flag is looked up per entity, via getId_2, and per current exercise
    // converted to Long.
    processo.setBloqueioAnexoExterno(parametroService.getParamValueAsBoolean(BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO.getCodigo(), entidade.getId_2(), Long.valueOf(exercicioService.getExercicioAtual())));
    return processo;
  }
}
