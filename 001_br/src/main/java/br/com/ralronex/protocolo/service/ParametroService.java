/*
 * Reads the protocol module's configuration parameters, each keyed by code, entity and exercise
 * year, and turns their string values into Long, Boolean or the records they point to (process
 * types, situations, locations, people, origin types). Lookups go through
 * getByEntidadeAndExercicioAndCodigo or straight into the inherited findOneOrDefault, which relies
 * on the three protected overrides at the end: a single-row query, a list query and an enum-built
 * default. Entity and year come from the caller, from EntidadeService and ExercicioService, or, in
 * getParamValueOrDefault, from the current calendar year. When parameters change,
 * actionsParametrosAlterados tells AgendamentoService whether overdue-process e-mails are still
 * enabled.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.parametro.BaseParametroComExercicioServiceAbstract;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.protocolo.domain.Assunto;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.LocalPK;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.ParametroPK;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.RoteiroLocal;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.domain.TipoOrigemProtocolo;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.ConfigLGPDCPFCNPJ;
import br.com.ralronex.protocolo.enums.ParametroSistemaEnum;
import br.com.ralronex.protocolo.repository.LocalRepository;
import br.com.ralronex.protocolo.repository.ParametroRepository;
import br.com.ralronex.protocolo.repository.PessoaRepository;
import br.com.ralronex.protocolo.repository.SituacaoRepository;
import br.com.ralronex.protocolo.repository.TipoOrigemProtocoloRepository;
import br.com.ralronex.protocolo.repository.TipoProcessoRepository;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ParametroService
    extends BaseParametroComExercicioServiceAbstract<ParametroEnum, Parametro, ParametroPK> {

  private final ParametroRepository parametroRepository;
  private final ExercicioService exercicioService;
  private final EntidadeService entidadeService;
  private final RoteiroLocalService roteiroLocalService;
  private final TipoProcessoRepository tipoProcessoRepository;
  private final SituacaoRepository situacaoRepository;
  private final LocalRepository localRepository;
  private final PessoaRepository pessoaRepository;
  private final AgendamentoService agendamentoService;
  private final TipoOrigemProtocoloRepository tipoOrigemProtocoloRepository;

  private static final Logger LOGGER = LoggerFactory.getLogger(ParametroService.class);
  /**
   * SLF4J fills the {} with the parameter enum's description when getParamValueOrDefault returns
   * its default.
   */
  private static final String MESSAGE_WARN = "Parâmetro {} não está configurado";

  /**
   * All four fallbacks are 1. The entity one is used only when the request header holds no
   * positive entity. The process-type one also serves the ombudsman type, and the location one
   * serves every origin and destination lookup.
   */
  private static final Long VALOR_DEFAULT_ENT_PROC_EXTERNO = 1L;
  private static final Long VALOR_DEFAULT_TIPO_PROC_EXTERNO = 1L;
  private static final Long VALOR_DEFAULT_SITUACAO_PROC_EXTERNO = 1L;
  private static final Long VALOR_DEFAULT_LOCAL_PROC_EXTERNO = 1L;

  @Autowired
  public ParametroService(
      ParametroRepository parametroRepository,
      EntidadeService entidadeService,
      ExercicioService exercicioService,
      RoteiroLocalService roteiroLocalService,
      TipoProcessoRepository tipoProcessoRepository,
      SituacaoRepository situacaoRepository,
      LocalRepository localRepository,
      PessoaRepository pessoaRepository,
      @Lazy AgendamentoService agendamentoService,
      TipoOrigemProtocoloRepository tipoOrigemProtocoloRepository) {
    this.parametroRepository = parametroRepository;
    this.exercicioService = exercicioService;
    this.entidadeService = entidadeService;
    this.roteiroLocalService = roteiroLocalService;
    this.tipoProcessoRepository = tipoProcessoRepository;
    this.situacaoRepository = situacaoRepository;
    this.localRepository = localRepository;
    this.pessoaRepository = pessoaRepository;
    this.agendamentoService = agendamentoService;
    this.tipoOrigemProtocoloRepository = tipoOrigemProtocoloRepository;
  }

  /**
   * The entity must be non-null, because its id is read before the lookup. The year is passed
   * through as given.
   */
  public Parametro getByEntidadeAndExercicioAndCodigo(
      Entidade entidade, Long exercicio, Long codigo) {
    return findOneOrDefault(codigo, entidade.getId(), exercicio);
  }

  public Parametro getByCodigo(Long codigo) {
    return getByEntidadeAndExercicioAndCodigo(
        entidadeService.getEntidadeAtual(), exercicioService.getExercicioAtual(), codigo);
  }

  /**
   * Entity and year come from the services' current values. The value is read straight from the
   * returned parameter without a null or empty check.
   */
  public String getParamValueAsString(Long codigo) {
    Long exercicioAtual = exercicioService.getExercicioAtual();
    return getByEntidadeAndExercicioAndCodigo(entidadeService.getEntidadeAtual(), exercicioAtual, codigo)
        .getValor();
  }

  /**
   * The entity here is getEntidadeLogada from EntidadeService, and the year is the current
   * exercise.
   */
  public Long getParamValueAsLong(Long codigo) {
    return getParamValueAsLong(
        codigo, entidadeService.getEntidadeLogada(), Long.valueOf(exercicioService.getExercicioAtual()));
  }

  /**
   * Returns null when the stored value is null or empty; otherwise it parses the value, so "15"
   * gives 15L and a non-numeric value such as "abc" throws NumberFormatException.
   */
  public Long getParamValueAsLong(Long codigo, Long entidade, Long exercicio) {
    final Parametro param = findOneOrDefault(codigo, entidade, exercicio);
    if (param.isValorNullOrEmpty()) {
      return null;
    } else {
      return Long.valueOf(param.getValor());
    }
  }

  public Boolean getParamValueAsBoolean(Long codigo) {
    return getParamValueAsBoolean(
        codigo, entidadeService.getEntidadeLogada(), Long.valueOf(exercicioService.getExercicioAtual()));
  }

  /**
   * Unpacks the enum's code and the entity's id and delegates to the inherited three-Long
   * overload.
   */
  public Boolean getParamValueAsBoolean(ParametroEnum parametroEnum, Entidade entidade, Long exercicio) {
    return getParamValueAsBoolean(parametroEnum.getCodigo(), entidade.getId(), exercicio);
  }

  /**
   * Keeps only parameters whose system is OXY, AMBOS or PORTAL. Because equals is called on the
   * constants, a parameter with a null system is dropped rather than throwing.
   */
  public List<Parametro> findAllList(Entidade entidade, Long ano) {
    return findAllOrDefaults(entidade.getId(), ano).stream()
        .filter(
            parametro ->
                ParametroSistemaEnum.OXY.equals(parametro.getSistema())
                    || ParametroSistemaEnum.AMBOS.equals(parametro.getSistema())
                    || ParametroSistemaEnum.PORTAL.equals(parametro.getSistema()))
        .collect(Collectors.toList());
  }

  public Long getParamLongEntidadeProcessoExterno() {
    return getParamLongEntidadeOrDefault(ParametroEnum.PROCESSO_EXTERNO_ENTIDADE);
  }

  public Long getParamLongEntidadeProcessoOuvidoria() {
    return getParamLongEntidadeOrDefault(ParametroEnum.ENTIDADE_OUVIDORIA);
  }

  /**
   * Falls back only when the parameter is unset. It then takes the entity from the request header,
   * truncated through intValue. For example, header 7 returns 7, while header 0 or a negative
   * value returns 1.
   */
  private Long getParamLongEntidadeOrDefault(ParametroEnum parametroEntidade) {
    final Long paramValue = getParamValueAsLong(parametroEntidade.getCodigo());
    if (paramValue == null) {
      long entidade = ContextHolder.getHeaderValueEntidade().intValue();
      return entidade > 0 ? entidade : VALOR_DEFAULT_ENT_PROC_EXTERNO;
    }
    return paramValue;
  }

  /**
   * With no stored value the type id defaults to "1", so an unconfigured entity gets process type
   * 1 and a warning in the log.
   */
  public TipoProcesso getParamTipoProcessoExterno(Entidade entidade) {
    final var parametroTipoProcesso =
        getParamValueOrDefault(
            entidade,
            ParametroEnum.PROCESSO_EXTERNO_TIPO_PROCESSO,
            VALOR_DEFAULT_TIPO_PROC_EXTERNO.toString());
    return tipoProcessoRepository.findOne(Long.valueOf(parametroTipoProcesso));
  }

  public TipoProcesso getParamTipoProcessoOuvidoria(Entidade entidade) {
    final var parametroProcessoOuvidoria =
        getParamValueOrDefault(
            entidade,
            ParametroEnum.TIPO_PROCESSO_OUVIDORIA,
            VALOR_DEFAULT_TIPO_PROC_EXTERNO.toString());
    return tipoProcessoRepository.findOne(Long.valueOf(parametroProcessoOuvidoria));
  }

  /**
   * The default is null, so when nothing is configured the method returns null without querying
   * the repository.
   */
  public TipoOrigemProtocolo getParamTipoOrigemProtcoloExterno(Entidade entidade) {
    final var param =
        getParamValueOrDefault(entidade, ParametroEnum.ORIGEM_PROTOCOLO_ABERTURA_EXTERNA, null);
    return Objects.isNull(param) ? null : tipoOrigemProtocoloRepository.findOne(Long.valueOf(param));
  }

  public TipoOrigemProtocolo getParamTipoOrigemProtocoloOuvidoria(Entidade entidade) {
    final var param =
        getParamValueOrDefault(entidade, ParametroEnum.ORIGEM_PROTOCOLO_OUVIDORIA_EXTERNA, null);
    return Objects.isNull(param) ? null : tipoOrigemProtocoloRepository.findOne(Long.valueOf(param));
  }

  /**
   * Reads SITUACAO_PADRAO for the given entity and the current calendar year, defaulting to
   * situation 1.
   */
  public Situacao getParamSituacaoProcessoExterno(Entidade entidade) {
    final var parametroSituacao =
        getParamValueOrDefault(
            entidade, ParametroEnum.SITUACAO_PADRAO, VALOR_DEFAULT_SITUACAO_PROC_EXTERNO.toString());
    return situacaoRepository.findOne(Long.valueOf(parametroSituacao));
  }

  /**
   * Locations are keyed by entity plus number, so the same parameter value points to a different
   * location for each entity.
   */
  public Local getParamLocalOrigemProcessoExterno(Entidade entidade) {
    final var parametroLocalOrigem =
        getParamValueOrDefault(
            entidade,
            ParametroEnum.PROCESSO_EXTERNO_LOCAL_ORIGEM,
            VALOR_DEFAULT_LOCAL_PROC_EXTERNO.toString());
    return localRepository.findOne(LocalPK.of(entidade, Long.valueOf(parametroLocalOrigem)));
  }

  /**
   * The initial route for the entity and subject takes precedence. The
   * PROCESSO_EXTERNO_LOCAL_DESTINO parameter, or location 1, is used only when no route exists.
   */
  public Local getParamLocalDestinoProcessoExterno(Entidade entidade, Assunto assunto) {
    final RoteiroLocal roteiroLocal = roteiroLocalService.getRoteiroInicial(entidade, assunto);
    if (Objects.isNull(roteiroLocal)) {
      final var parametroLocalDestino =
          getParamValueOrDefault(
              entidade,
              ParametroEnum.PROCESSO_EXTERNO_LOCAL_DESTINO,
              VALOR_DEFAULT_LOCAL_PROC_EXTERNO.toString());
      return localRepository.findOne(LocalPK.of(entidade, Long.valueOf(parametroLocalDestino)));
    }
    return roteiroLocal.getLocal();
  }

  /**
   * A null or empty parameter has no default here and aborts with HTTP 412 (PRECONDITION_FAILED)
   * instead of picking an arbitrary person.
   */
  public Pessoa getParamPessoaAnonima(Entidade entidade) {
    final String parametroPessoaAnonima =
        getParamValueOrDefault(entidade, ParametroEnum.PESSOA_ANONIMA, null);
    if (Objects.isNull(parametroPessoaAnonima)) {
      throw new RestException(
          HttpStatus.PRECONDITION_FAILED, "Não foi Informado Nenhuma Pessoa Anônima para o Processo.");
    }
    return pessoaRepository.findOne(Long.valueOf(parametroPessoaAnonima));
  }

  public Local getParamLocalOrigemProcessoOuvidoria(Entidade entidade) {
      final var parametroLocalOrigem =
              getParamValueOrDefault(
                      entidade,
                      ParametroEnum.LOCAL_ORIGEM_OUVIDORIA,
                      VALOR_DEFAULT_LOCAL_PROC_EXTERNO.toString());
      return localRepository.findOne(LocalPK.of(entidade, Long.valueOf(parametroLocalOrigem)));
  }

  /**
   * Same route-first rule as the external destination, but the fallback parameter is
   * LOCAL_DESTINO_OUVIDORIA.
   */
  public Local getParamLocalDestinoProcessoOuvidoria(Entidade entidade, Assunto assunto) {
      final RoteiroLocal roteiroLocal = roteiroLocalService.getRoteiroInicial(entidade, assunto);
      if (Objects.isNull(roteiroLocal)) {
          final var parametroLocalDestino =
                  getParamValueOrDefault(
                          entidade,
                          ParametroEnum.LOCAL_DESTINO_OUVIDORIA,
                          VALOR_DEFAULT_LOCAL_PROC_EXTERNO.toString());
          return localRepository.findOne(LocalPK.of(entidade, Long.valueOf(parametroLocalDestino)));
      }
      return roteiroLocal.getLocal();
  }

  /**
   * Portal origin and destination read their own parameters with no route lookup, each defaulting
   * to location 1.
   */
  public Local getParamLocalOrigemProcessoPortal(Entidade entidade) {
    final var parametroLocalOrigem =
        getParamValueOrDefault(
            entidade,
            ParametroEnum.PROCESSO_PORTAL_LOCAL_ORIGEM,
            VALOR_DEFAULT_LOCAL_PROC_EXTERNO.toString());
    return localRepository.findOne(LocalPK.of(entidade, Long.valueOf(parametroLocalOrigem)));
  }

  public Local getParamLocalDestinoProcessoPortal(Entidade entidade) {
    final var parametroLocalDestino =
        getParamValueOrDefault(
            entidade,
            ParametroEnum.PROCESSO_PORTAL_LOCAL_DESTINO,
            VALOR_DEFAULT_LOCAL_PROC_EXTERNO.toString());
    return localRepository.findOne(LocalPK.of(entidade, Long.valueOf(parametroLocalDestino)));
  }

  /**
   * Each of the three flags reads one Boolean parameter for the logged entity and current
   * exercise, so a flag may be null when its value is unset.
   */
  public ConfigLGPDCPFCNPJ getConfigLgpdcpfcnpj() {
    return ConfigLGPDCPFCNPJ.builder()
        .escondeNumeroCPF(
            getParamValueAsBoolean(
                ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CPF_LGPD.getCodigo()))
        .escondeNumeroCNPJ(
            getParamValueAsBoolean(
                ParametroEnum.EXIBE_NUMERO_DOCUMENTO_COM_MASCARA_CNPJ_LGPD.getCodigo()))
        .escondeNumeroLogin(
            getParamValueAsBoolean(
                ParametroEnum.EXIBE_USUARIO_COM_MASCARA_COM_CPF_LGPD.getCodigo()))
        .build();
  }

  /**
   * Reacts only when at least one changed parameter's code is one of the three overdue-e-mail
   * codes. It then re-reads all three, so the schedule reflects their combined state and not only
   * the changed one.
   */
  public void actionsParametrosAlterados(List<Parametro> parametrosAlterados) {
    if (parametrosAlterados.stream()
        .anyMatch(p -> vericaEhParametroEmailProcessosEmAtraso(p.getId().getId()))) {
      agendamentoService.verificaAgendamentoEmailProcessosEmAtraso(
          existeParametroEmailProcessosEmAtrasoHabilitado());
    }
  }

  private boolean vericaEhParametroEmailProcessosEmAtraso(Long codigo) {
    return ParametroEnum.AVISA_POR_EMAIL_REQUERENTE_PROCESSO_ATRASO.getCodigo().equals(codigo)
        || ParametroEnum.AVISA_POR_EMAIL_RESPONSAVEIS_LOCAL_PROCESSO_ATRASO
            .getCodigo()
            .equals(codigo)
        || ParametroEnum.AVISA_POR_EMAIL_LOCAL_PROCESSO_ATRASO.getCodigo().equals(codigo);
  }

  /**
   * Boolean.TRUE.equals treats a null value as disabled. The checks short-circuit at the first
   * enabled flag.
   */
  private boolean existeParametroEmailProcessosEmAtrasoHabilitado() {
    return Boolean.TRUE.equals(
            getParamValueAsBoolean(
                ParametroEnum.AVISA_POR_EMAIL_REQUERENTE_PROCESSO_ATRASO.getCodigo()))
        || Boolean.TRUE.equals(
            getParamValueAsBoolean(
                ParametroEnum.AVISA_POR_EMAIL_RESPONSAVEIS_LOCAL_PROCESSO_ATRASO.getCodigo()))
        || Boolean.TRUE.equals(
            getParamValueAsBoolean(ParametroEnum.AVISA_POR_EMAIL_LOCAL_PROCESSO_ATRASO.getCodigo()));
  }

  /**
   * The year is the current calendar year, not the exercise from ExercicioService. The Optional
   * chain maps a missing parameter and an empty value both to defaultValue.
   */
  private String getParamValueOrDefault(
      Entidade entidade, ParametroEnum parametroEnum, String defaultValue) {
    final Parametro parametro =
        getByEntidadeAndExercicioAndCodigo(
            entidade, (long) LocalDate.now().getYear(), parametroEnum.getCodigo());
    final String valor =
        Optional.ofNullable(parametro)
            .filter(parametro1 -> !parametro1.isValorNullOrEmpty())
            .map(Parametro::getValor)
            .orElse(defaultValue);
    // The check compares values, so it logs the warning whenever the result equals the default,
    // including when the stored value is the same as the default.
    if (Objects.equals(defaultValue, valor)) {
      LOGGER.warn(MESSAGE_WARN, parametroEnum.getDescricao());
    }
    return valor;
  }

  @Override
  public ModuloEnum getModulo() {
    return ModuloEnum.MODULO_PROTOCOLO;
  }

  @Override
  protected List<ParametroEnum> getEnumValues() {
    return List.of(ParametroEnum.values());
  }

  /**
   * No extra validation or changes are made before the base class saves a list of parameters.
   */
  @Override
  protected void beforeSaveAll(List<Parametro> parametros) {}

  /**
   * This is a Spring Data derived query, so it returns the row with the highest exercise that is
   * not after the requested one, filtered by code, entity and this module. A value set in 2022
   * therefore still answers a 2024 lookup until a newer row exists.
   */
  @Override
  protected Parametro findOneByCodigoAndEntidadeAndExercicio(
      Long codigo, Long entidade, Long exercicio) {
    return parametroRepository
        .findTop1ByIdIdAndIdEntidadeIdAndIdModuloIdAndIdExercicioLessThanEqualOrderByIdExercicioDesc(
            codigo, entidade, getModulo().getValue(), exercicio);
  }

  @Override
  protected List<Parametro> findAllByEntidadeAndExercicio(Long entidade, Long exercicio) {
    return parametroRepository.findAllByIdEntidadeAndIdModuloWithMaxExercicio(
        entidade, exercicio, getModulo().getValue());
  }

  /**
   * Returns null for a code that has no ParametroEnum constant. Otherwise it builds a default
   * parameter from the enum for the requested entity, year and this module.
   */
  @Override
  protected Parametro getDefault(Long codigo, Long entidade, Long exercicio) {
    final ParametroEnum parametroEnum = ParametroEnum.fromCodigo(codigo);
    if (Objects.isNull(parametroEnum)) {
      return null;
    }
    return Parametro.of(parametroEnum, entidade, exercicio, getModulo().getValue());
  }
}
