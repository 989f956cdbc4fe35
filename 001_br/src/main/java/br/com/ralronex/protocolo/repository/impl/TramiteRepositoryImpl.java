/*
 * Counts tramitações per location for one year and entity with a native SQL query, and returns at
 * most the ten locations with the highest counts.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.protocolo.dto.TramiteLocalDTO;
import br.com.ralronex.protocolo.repository.TramiteRepositoryCustom;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class TramiteRepositoryImpl implements TramiteRepositoryCustom {

    private final NamedParameterJdbcTemplate namedJdbcTemplate;
    /**
     * Start and end bounds for the subList cut that keeps the top ten rows.
     */
    private static final int MINIMO_REGISTROS = 0;
    private static final int MAXIMO_REGISTROS = 10;

    @Autowired
    public TramiteRepositoryImpl(NamedParameterJdbcTemplate namedJdbcTemplate) {
        this.namedJdbcTemplate = namedJdbcTemplate;
    }

    @Override
    public List<TramiteLocalDTO> findTramitacoesPorLocalByAnoAndEntidade(Long ano, Long entidade) {

        // Locations are joined on both entity and code, and "order by 3" sorts by the count
        // column, highest first.
        StringBuilder sb = new StringBuilder()
                .append(" select loc.codigo as codigo, loc.descricao as descricao, count(*) as quantidade ")
                .append(" from locais loc ")
                .append(" inner join tramitacao tramite ")
                .append(" on loc.entidade = tramite.entidade and loc.codigo = tramite.local ")
                .append(" where tramite.ano = :ano ")
                .append(" and tramite.entidade = :entidade ")
                .append(" group by loc.codigo, loc.descricao ")
                .append(" order by 3 desc");

        // The named placeholders are replaced by the values' text before the query runs, so no
        // parameter map is passed; a null ano or entidade throws NullPointerException here.
        String sql = sb.toString().replaceAll(":ano", ano.toString()).replaceAll(":entidade", entidade.toString());

        List<TramiteLocalDTO> result = this.namedJdbcTemplate.query(sql, new RalronexBeanPropertyRowMapper<>(TramiteLocalDTO.class));

        // With 15 rows, subList(0, 10) returns the first ten, which are the highest counts because
        // of the descending order.
        if (result.size() > MAXIMO_REGISTROS) return result.subList(MINIMO_REGISTROS, MAXIMO_REGISTROS);

        return result;
    }

}
