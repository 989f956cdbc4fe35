/*
 * Thin service that forwards annual process grouping queries to its repository and returns the
 * resulting DTOs directly.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.dto.AgrupamentoAnualProcessoDTO;
import br.com.ralronex.protocolo.enums.TipoAgrupamentoAnualProcesso;
import br.com.ralronex.protocolo.repository.AgrupamentoAnualProcessoRepository;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class AgrupamentoAnualProcessoService {

    private final AgrupamentoAnualProcessoRepository repository;

    /**
     * Passes the grouping type, entity and two fiscal years through to the repository unchanged;
     * any filtering or comparison between the two years happens in that query.
     */
    public List<AgrupamentoAnualProcessoDTO> findByAgrupamentoAndEntidadeAndExercicios(TipoAgrupamentoAnualProcesso tipoAgrupamento,
                                                                                       Long entidade,
                                                                                       Long exercicioUm,
                                                                                       Long exercicioDois) {
        return repository.findAgrupamentoByEntidadeAndExercicios(tipoAgrupamento, entidade, exercicioUm, exercicioDois);
    }

}
