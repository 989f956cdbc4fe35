/*
 * Declares one indicator query that turns IndicadorProcessosLocaisParams into a list of
 * IndicadorProcessosLocaisDTO rows.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.dto.IndicadorProcessosLocaisDTO;
import br.com.ralronex.protocolo.dto.params.IndicadorProcessosLocaisParams;

import java.util.List;

public interface IndicadoresRepository {

    List<IndicadorProcessosLocaisDTO> getProcessosLocais(IndicadorProcessosLocaisParams params);

}
