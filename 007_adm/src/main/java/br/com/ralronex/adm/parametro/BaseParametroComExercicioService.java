/*
 * Contract for parameter services whose values are keyed by codigo, entidade and exercicio.
 * Lookups fall back to defaults, saveAll stores a batch, and the file helpers turn uploads into
 * parameter values and turn those values back into local files.
 */
package br.com.ralronex.adm.parametro;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface BaseParametroComExercicioService<
        E extends BaseParametroEnum, P extends BaseParametroExercicioEntity<PK>, PK extends Serializable> {

  Class<P> getTypeOfDto();

  ModuloEnum getModulo();

  P findOneOrDefault(Long codigo, Long entidade, Long exercicio);

  List<P> findAllOrDefaults(Long entidade, Long exercicio);

  List<P> saveAll(List<P> parametrosValores, Long entidade, Long exercicio);

  /**
   * Typed shortcuts that read one parameter through findOneOrDefault.
   */
  Boolean getParamValueAsBoolean(Long codigo, Long entidade, Long exercicio);

  String getParamValueAsString(Long codigo, Long entidade, Long exercicio);

  P initializeTemplate();

  String multipartFileToParamValueString(MultipartFile file);

  File getParamValueAsFile(P parametro);
}
