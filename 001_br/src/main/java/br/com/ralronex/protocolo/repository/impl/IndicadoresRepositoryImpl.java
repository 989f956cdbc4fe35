/*
 * Counts processes for a chosen set of locais within a date range, together with how many
 * processes at each local have status 'E'. A single grouped SQL query runs through the
 * named-parameter template with values taken from IndicadorProcessosLocaisParams. Each row is
 * mapped into IndicadorProcessosLocaisDTO by column alias.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.protocolo.dto.IndicadorProcessosLocaisDTO;
import br.com.ralronex.protocolo.dto.params.IndicadorProcessosLocaisParams;
import br.com.ralronex.protocolo.repository.IndicadoresRepository;

import java.sql.Date;
import java.sql.Types;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class IndicadoresRepositoryImpl implements IndicadoresRepository {


    private final NamedParameterJdbcTemplate namedJdbcTemplate;

    @Autowired
    public IndicadoresRepositoryImpl(NamedParameterJdbcTemplate namedJdbcTemplate) {
        this.namedJdbcTemplate = namedJdbcTemplate;
    }

    @Override
    public List<IndicadorProcessosLocaisDTO> getProcessosLocais(final IndicadorProcessosLocaisParams dtoParams) {
        // The correlated subquery applies neither the date range nor the id list, so
        // processosReceber counts every status 'E' process at that local across all dates.
        // processosLocal counts only processes dated within the range. BETWEEN includes both ends,
        // so dataInicial and dataFinal themselves are counted.
        String sql = new StringBuilder()
                .append(" select p.localatual as id, ")
                .append(" count(p.numero) as processosLocal, ")
                .append(" (select count(p2.numero) from processos p2 where p.localatual = p2.localatual and p2.status = 'E') as processosReceber ")
                .append(" from processos p ")
                .append(" where p.localatual in (:ids) ")
                .append(" and p.dataprocesso between :dataInicial and :dataFinal ")
                .append(" group by p.localatual ")
                .toString();

        MapSqlParameterSource params = new MapSqlParameterSource();
        // The template expands the list into one placeholder per element inside the IN clause.
        params.addValue("ids", dtoParams.getLocais());
        // Both bounds are converted to java.sql.Date and bound with the DATE type explicitly.
        params.addValue("dataInicial", Date.valueOf(dtoParams.getDataInicial()),  Types.DATE);
        params.addValue("dataFinal", Date.valueOf(dtoParams.getDataFinal()), Types.DATE);

        return namedJdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper<>(IndicadorProcessosLocaisDTO.class));
    }
}
