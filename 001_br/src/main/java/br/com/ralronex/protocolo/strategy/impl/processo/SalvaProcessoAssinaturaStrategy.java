/*
 * Builds a Processo for a signature integration request, with externo and possuiTaxa false. The
 * DTO is mapped first. Then the key, UUID, integration references, attachment-block flag,
 * registering user and budget unit are set, and the signature files are attached through
 * ProcessoArquivoService. Both criar overloads resolve the Entidade first and share criarProcesso.
 */
package br.com.ralronex.protocolo.strategy.impl.processo;

import static br.com.ralronex.protocolo.domain.ParametroEnum.BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO;
import static java.lang.Boolean.FALSE;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ORCUnidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.service.EntidadeService;
import br.com.ralronex.protocolo.service.ExercicioService;
import br.com.ralronex.protocolo.service.ParametroService;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;
import br.com.ralronex.protocolo.service.UsuarioService;
import br.com.ralronex.protocolo.strategy.SalvaProcessoStrategy;

import java.time.LocalDate;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Lombok adds a no-arg constructor that leaves every collaborator null and an all-args one taking
 * them in field order; criar needs an instance built with the latter.
 */
@Slf4j
@AllArgsConstructor
@NoArgsConstructor
public class SalvaProcessoAssinaturaStrategy implements SalvaProcessoStrategy {

  private ProtocoloMapper mapper;
  private EntidadeService entidadeService;
  private ProcessoArquivoService processoArquivoService;
  private UsuarioService usuarioService;
  private ParametroService parametroService;
  private ExercicioService exercicioService;

  @Override
  public Processo criar(ProcessoDTO processoDto) {
    // The entity id comes from the DTO, so processoDto.getEntidade() must be set.
    Entidade entidade = entidadeService.findOne(processoDto.getEntidade().getId());
    return criarProcesso(processoDto, entidade);
  }

  @Override
  public Processo criar(ProcessoDTO processoDTO, Long idEntidade) {
    Entidade entidade = entidadeService.findOne(idEntidade);
    // A null lookup is logged and raised as RegistroNaoEncontradoException, so no Processo is
    // built for an unknown id.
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
    // A new random UUID is assigned on every call, so two builds from the same DTO get different
    // values.
    processo.setUuid(UUID.randomUUID().toString());
    // getAssinaturaIntegracao() must be non-null: its type, movement id and queue are copied here,
    // and it is read again below.
    processo.setTipoIntegracaoAssinatura(processoDto.getAssinaturaIntegracao().getTipoIntegracao());
    processo.setIdIntegracaoAssinatura(processoDto.getAssinaturaIntegracao().getIdMovimento());
    processo.setFilaIntegracaoAssinatura(processoDto.getAssinaturaIntegracao().getProcessoFila());
    // The block flag is looked up per entity, via getId_2, and per current exercise converted to
    // Long.
    processo.setBloqueioAnexoExterno(parametroService.getParamValueAsBoolean(BLOQUEIA_ANEXOS_CONSULTA_EXTERNA_SEM_LIBERACAO_USUARIO_INTERNO.getCodigo(), entidade.getId_2(), Long.valueOf(exercicioService.getExercicioAtual())));

    // Only a null user is replaced by the requesting user; a blank string left by the mapper is
    // kept.
    if (processo.getUsuarioRegistro() == null) {
      processo.setUsuarioRegistro(processoDto.getAssinaturaIntegracao().getUsuarioSolicitante());
    }

    // Without an id, the budget unit keeps whatever the mapper set.
    if (processoDto.getAssinaturaIntegracao().getOrcUnidadeId() != null) {
      processo.setUnidadeOrcamentaria(
              new ORCUnidade(processoDto.getAssinaturaIntegracao().getOrcUnidadeId()));
    }

    // Files are attached last, once the key and all fields are already on the Processo.
    processoArquivoService.addProcessoArquivoAssinatura(
        processo, processoDto.getAssinaturaIntegracao());
    return processo;
  }
}
