/*
 * Plain data holder, not an entity, that pairs a process key (entidade, tipo, numero, ano) with a
 * debt id and a paid flag for the slip.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import javax.persistence.Convert;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProcessoTaxaPOJO {

    private Long entidade;

    private Long tipo;

    private Long numero;

    private Long ano;

    private Long idDebitoDTO;

    /**
     * Defaults to FALSE with the no-args constructor. The all-args constructor sets it from its
     * argument.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean boletoPago = Boolean.FALSE;

}
