/*
 * Serializable contract with an active flag kept out of JSON and a calculated-field hook that does
 * nothing by default.
 */
package br.com.ralronex.adm.almoxarifado.domain.gov;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public interface GovItemEntity extends Serializable {
    @JsonIgnore
    boolean getIsAtivo();
    default void preencherCamposCalculados(){};
}
