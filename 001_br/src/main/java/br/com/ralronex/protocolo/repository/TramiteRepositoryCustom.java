/*
 * Declares the hand-written query that lists tramitacoes per local for a given year and entity.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.protocolo.dto.TramiteLocalDTO;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface TramiteRepositoryCustom {
    List<TramiteLocalDTO> findTramitacoesPorLocalByAnoAndEntidade(final Long ano, final Long entidade);
}
