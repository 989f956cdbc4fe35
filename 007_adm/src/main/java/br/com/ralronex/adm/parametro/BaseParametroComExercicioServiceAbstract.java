/*
 * Implements the exercicio-scoped lookups on top of three subclass hooks. Stored rows come from
 * findOneByCodigoAndEntidadeAndExercicio or findAllByEntidadeAndExercicio, and each stored row is
 * laid over the instance built by getDefault. findAllOrDefaults and saveAll share that merge, so a
 * save writes the whole visible parameter set and not just the submitted entries. The typed
 * getters reuse findOneOrDefault and inherit its not-found exception.
 */
package br.com.ralronex.adm.parametro;

import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

public abstract class BaseParametroComExercicioServiceAbstract<
        E extends BaseParametroEnum, P extends BaseParametroExercicioEntity<PK>, PK extends Serializable>
    extends BaseParametroServiceAbstract<E, P, PK> implements BaseParametroComExercicioService<E, P, PK> {

  protected abstract P findOneByCodigoAndEntidadeAndExercicio(Long codigo, Long entidade, Long exercicio);

  protected abstract List<P> findAllByEntidadeAndExercicio(Long entidade, Long exercicio);

  /**
   * A null return means the codigo is unknown and makes lookups throw
   * RegistroNaoEncontradoException. The returned instance is then mutated with the stored valor,
   * id and exercicio.
   */
  protected abstract P getDefault(Long codigo, Long entidade, Long exercicio);

  public P findOneOrDefault(final Long codigo, final Long entidade, final Long exercicio) {
    P paramEncontrado = findOneByCodigoAndEntidadeAndExercicio(codigo, entidade, exercicio);
    return getParametroDefaultOrThrow(codigo, entidade, exercicio, paramEncontrado);
  }

  /**
   * toMap throws IllegalStateException if two stored rows share a codigo. Only enum entries whose
   * getVisible is TRUE are returned, so stored rows for hidden or unknown codigos are dropped, and
   * a null visible flag counts as hidden.
   */
  public List<P> findAllOrDefaults(final Long entidade, final Long exercicio) {
    // Cria um mapa de parâmetros para poder consultar os valores customizados com facilidade
    Map<Long, P> parametros =
        findAllByEntidadeAndExercicio(entidade, exercicio).stream()
            .filter(p -> Objects.nonNull(p.getCodigo()))
            .collect(Collectors.toMap(P::getCodigo, parametro -> parametro));

    // Lista todos os parâmetros disponíveis com os valores padrões.
    return getEnumValues().stream()
        .filter(p -> Boolean.TRUE.equals(p.getVisible()))
        .map(parametroEnum -> getParametroDefaultOrThrow(
            parametroEnum.getCodigo(),
            entidade,
            exercicio,
            parametros.get(parametroEnum.getCodigo())))
        .sorted(Comparator.comparing(P::getCodigo))
        .collect(Collectors.toList());
  }

  /**
   * Entries are matched by codigo. A submitted codigo replaces the stored or default valor, and an
   * absent one keeps its current value. A codigo that is not in the visible list is ignored. A
   * null valor becomes "" because toMap rejects null values, so sending null clears the value.
   * Example: defaults {1:"S", 2:"N"} with input [{2, null}] save {1:"S", 2:""}. Duplicate codigos
   * in the input throw IllegalStateException.
   */
  @Override
  @Transactional
  public List<P> saveAll(final List<P> parametrosValores, final Long entidade, final Long exercicio) {
    // Lista todos os parâmetros disponíveis com os valores padrões
    List<P> parametros = findAllOrDefaults(entidade, exercicio);

    // Cria um mapa de parâmetros para poder aplicar os valores recebidos com facilidade
    Map<Long, String> valores =
        parametrosValores.stream()
            .filter(p -> Objects.nonNull(p.getCodigo()))
            .collect(Collectors.toMap(P::getCodigo, p -> Objects.isNull(p.getValor()) ? "" : p.getValor()));

    // Lista todos os parâmetros disponíveis com os valores atualizados
    parametros.forEach(p -> p.setValor(valores.getOrDefault(p.getCodigo(), p.getValor())));

    // Permite fazer customizações genéricas antes de salvar
    beforeSaveAll(parametros);

    // Persiste todos os parâmetros
    return repository.saveAllAndFlush(parametros);
  }

  public Boolean getParamValueAsBoolean(final Long codigo, final Long entidade, final Long exercicio) {
    return this.findOneOrDefault(codigo, entidade, exercicio).getBooleanValue();
  }

  public String getParamValueAsString(final Long codigo, final Long entidade, final Long exercicio) {
    return this.findOneOrDefault(codigo, entidade, exercicio).getValor();
  }

  /**
   * The result starts from getDefault and copies only valor, id and exercicio from the stored row.
   * With no stored row, the default is returned as built, with no id and with exercicio left as
   * getDefault set it.
   */
  private P getParametroDefaultOrThrow(
      final Long codigo, final Long entidade, final Long exercicio, final P paramEncontrado) {
    P parametro = getDefault(codigo, entidade, exercicio);
    if (Objects.isNull(parametro)) throw new RegistroNaoEncontradoException(getTypeOfDto(), codigo.toString());

    if (Objects.nonNull(paramEncontrado)) {
      parametro.setValor(paramEncontrado.getValor());
      parametro.setId(paramEncontrado.getId());
      parametro.setExercicio(exercicio);
    }

    return parametro;
  }
}
