/*
 * Exposes the per-location process indicator to callers by delegating the query to
 * IndicadoresRepository.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.dto.IndicadorProcessosLocaisDTO;
import br.com.ralronex.protocolo.dto.params.IndicadorProcessosLocaisParams;
import br.com.ralronex.protocolo.repository.IndicadoresRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class IndicadoresService {

    private final IndicadoresRepository repository;

    public IndicadoresService(IndicadoresRepository repository) {
        this.repository = repository;
    }

    /**
     * Passes the filter parameters through unchanged, so any filtering or grouping happens in the
     * repository query.
     */
    public List<IndicadorProcessosLocaisDTO> getProcessosLocais(IndicadorProcessosLocaisParams params) {
        return this.repository.getProcessosLocais(params);
    }

}
