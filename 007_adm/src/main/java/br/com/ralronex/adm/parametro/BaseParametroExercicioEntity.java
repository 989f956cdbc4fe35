/*
 * Adds the exercicio field, which the year-scoped service sets when it merges stored values.
 */
package br.com.ralronex.adm.parametro;

import java.io.Serializable;

public interface BaseParametroExercicioEntity<PK extends Serializable> extends BaseParametroEntity<PK> {

  void setExercicio(Long exercicio);

  Long getExercicio();
}
