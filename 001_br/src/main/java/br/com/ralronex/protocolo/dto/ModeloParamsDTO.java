/*
 * Pairs a ModeloDados with a list whose entries map strings to inner string-to-Object maps.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.domain.ModeloDados;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class ModeloParamsDTO {
    private ModeloDados modeloDados;
    private List<Map<String, Map<String, Object>>> paramValues;
}
