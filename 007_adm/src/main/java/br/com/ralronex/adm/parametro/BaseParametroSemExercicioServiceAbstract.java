package br.com.ralronex.adm.parametro;

import br.com.ralronex.adm.exception.RegistroNaoEncontradoException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

/**
 * Same merge rules as the exercicio variant: defaults come from getDefault, and stored rows supply
 * only valor and id.
 */
public abstract class BaseParametroSemExercicioServiceAbstract<
        E extends BaseParametroEnum, P extends BaseParametroEntity<PK>, PK extends Serializable>
    extends BaseParametroServiceAbstract<E, P, PK> implements BaseParametroSemExercicioService<E, P, PK> {
  protected abstract P findOneByCodigoAndEntidade(Long codigo, Long entidade);

  protected abstract List<P> findAllByEntidade(Long entidade);

  protected abstract P getDefault(Long codigo, Long entidade);

  public P findOneOrDefault(final Long codigo, final Long entidade) {
    P paramEncontrado = findOneByCodigoAndEntidade(codigo, entidade);
    return getParametroDefaultOrThrow(codigo, entidade, paramEncontrado);
  }

  /**
   * Lists only visible enum entries, sorted by codigo. Stored rows with a null codigo or no
   * visible entry are left out. A duplicate stored codigo makes toMap throw IllegalStateException.
   */
  public List<P> findAllOrDefaults(final Long entidade) {
    // Cria um mapa de parâmetros para poder consultar os valores customizados com facilidade
    Map<Long, P> parametros =
        findAllByEntidade(entidade).stream()
            .filter(p -> Objects.nonNull(p.getCodigo()))
            .collect(Collectors.toMap(P::getCodigo, parametro -> parametro));

    // Lista todos os parâmetros disponíveis com os valores padrões.
    return getEnumValues().stream()
        .filter(p -> Boolean.TRUE.equals(p.getVisible()))
        .map(parametroEnum -> getParametroDefaultOrThrow(
            parametroEnum.getCodigo(), entidade, parametros.get(parametroEnum.getCodigo())))
        .sorted(Comparator.comparing(P::getCodigo))
        .collect(Collectors.toList());
  }

  /**
   * Codes absent from the input keep their stored or default value, and unknown codes are ignored.
   * A null valor becomes "" because toMap rejects null values, so it clears the parameter.
   * Duplicate input codes throw.
   */
  @Override
  @Transactional
  public List<P> saveAll(final List<P> parametrosValores, final Long entidade) {
    // Lista todos os parâmetros disponíveis com os valores padrões
    List<P> parametros = findAllOrDefaults(entidade);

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

  public Boolean getParamValueAsBoolean(final Long codigo, final Long entidade) {
    return this.findOneOrDefault(codigo, entidade).getBooleanValue();
  }

  public String getParamValueAsString(final Long codigo, final Long entidade) {
    return this.findOneOrDefault(codigo, entidade).getValor();
  }

  /**
   * Throws when getDefault returns null, even if a stored row exists for codigo.
   */
  private P getParametroDefaultOrThrow(final Long codigo, final Long entidade, final P paramEncontrado) {
    P parametro = getDefault(codigo, entidade);
    if (Objects.isNull(parametro)) {
      throw new RegistroNaoEncontradoException(getTypeOfDto(), codigo.toString());
    }

    if (Objects.nonNull(paramEncontrado)) {
      parametro.setValor(paramEncontrado.getValor());
      parametro.setId(paramEncontrado.getId());
    }
    return parametro;
  }
}
