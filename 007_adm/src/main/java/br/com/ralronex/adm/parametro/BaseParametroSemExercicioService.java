/*
 * Contract for parameter services keyed only by codigo and entidade. It mirrors the
 * exercicio-scoped service without the year argument: defaults-backed lookups, a batch save, and
 * the file conversion helpers.
 */
package br.com.ralronex.adm.parametro;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface BaseParametroSemExercicioService<
        E extends BaseParametroEnum, P extends BaseParametroEntity<PK>, PK extends Serializable> {

  Class<P> getTypeOfDto();

  ModuloEnum getModulo();

  P findOneOrDefault(Long codigo, Long entidade);

  List<P> findAllOrDefaults(Long entidade);

  List<P> saveAll(List<P> parametrosValores, Long entidade);

  Boolean getParamValueAsBoolean(Long codigo, Long entidade);

  String getParamValueAsString(Long codigo, Long entidade);

  P initializeTemplate();

  String multipartFileToParamValueString(MultipartFile file);

  File getParamValueAsFile(P parametro);
}
