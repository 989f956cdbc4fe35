/*
 * Runs portal statistics queries with NamedParameterJdbcTemplate, each starting from SQL text read
 * from a classpath resource and extended with filter and grouping clauses. addEntidadeParam
 * appends the entity condition when one is set, and toJdbcParameter supplies the named values for
 * exercicio, current date and cancelled situation. Only getMediaResposta and findEstatisticas pass
 * those values; the three grouped-count queries run without a parameter map. Every appended filter
 * starts with AND, so it extends a condition already open in the resource text.
 */
package br.com.ralronex.protocolo.repository.portal.impl;

import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.protocolo.client.portal.EstatisticaPortalDTO;
import br.com.ralronex.protocolo.client.portal.EstatisticaPortalParams;
import br.com.ralronex.protocolo.client.portal.SerieItemDTO;
import br.com.ralronex.protocolo.repository.portal.EstatisticaPortalRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;
import java.util.List;
import java.util.Optional;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class EstatisticaPortalRepositoryImpl implements EstatisticaPortalRepository {

    private final NamedParameterJdbcTemplate jdbcTemplate;
    private static final String MEDIA_RESPOSTAS = "sql/portal/media-respostas-estatistica.sql";
    private static final String ESTATISTICAS = "sql/portal/estatisticas.sql";
    private static final String PROCESSOS_POR_SEXO = "sql/portal/ProcessosPorSexo.sql";
    private static final String PROCESSOS_POR_IDADE = "sql/portal/ProcessosPorIdade.sql";
    private static final String PROCESSOS_POR_ESCOLARIDADE = "sql/portal/ProcessosPorEscolaridade.sql";

    public EstatisticaPortalRepositoryImpl(NamedParameterJdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public BigDecimal getMediaResposta(EstatisticaPortalParams params) {
        final StringBuilder query = new StringBuilder(FileUtils.readResourceAsString(MEDIA_RESPOSTAS));

        // The year condition is added only when exercicio is set, matching toJdbcParameter, which
        // binds :exercicio under the same condition, so the placeholder is never left unbound.
        Optional.ofNullable(params.getExercicio()).ifPresent(item -> query.append(" AND A.ANO = :exercicio\n"));
        addEntidadeParam(params, query);

        // A NULL result becomes zero before rounding; the value is then rounded half up to two
        // places, so 3.456 gives 3.46 and 2.345 gives 2.35.
        BigDecimal result = Optional.ofNullable(jdbcTemplate.queryForObject(query.toString(), toJdbcParameter(params), BigDecimal.class)).orElse(BigDecimal.ZERO);

        return result.setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public List<EstatisticaPortalDTO> findEstatisticas(EstatisticaPortalParams params) {
        final StringBuilder query = new StringBuilder(FileUtils.readResourceAsString(ESTATISTICAS));

        addEntidadeParam(params, query);

        // Here the entity condition comes before the year, unlike getMediaResposta; both are AND
        // terms, so the order does not change the result.
        Optional.ofNullable(params.getExercicio()).ifPresent(item -> query.append(" AND A.ANO = :exercicio\n"));

        // Grouping is appended last so that all filter conditions come before GROUP BY.
        query.append(" GROUP BY A.ANO, MES\n")
                .append(" ORDER BY A.ANO, MES");

        // BeanPropertyRowMapper fills EstatisticaPortalDTO properties by matching column names,
        // including underscore-to-camelCase names.
        return jdbcTemplate.query(query.toString(), toJdbcParameter(params), new BeanPropertyRowMapper<>(EstatisticaPortalDTO.class));
    }

    @Override
    public List<SerieItemDTO> findProcessosPorGenero(EstatisticaPortalParams params) {
        final StringBuilder query = new StringBuilder(FileUtils.readResourceAsString(PROCESSOS_POR_SEXO));

        addEntidadeParam(params, query);
        // No parameter map is passed, so only the entity filter from params affects this query;
        // exercicio and the other values are not bound.
        query.append(" GROUP BY A.SEXO");

        return jdbcTemplate.query(query.toString(), new BeanPropertyRowMapper<>(SerieItemDTO.class));
    }

    @Override
    public List<SerieItemDTO> findProcessosPorIdade(EstatisticaPortalParams params) {
        String query = FileUtils.readResourceAsString(PROCESSOS_POR_IDADE);
        final StringBuilder filtro = new StringBuilder();

        addEntidadeParam(params, filtro);
        // the filter goes inside the query at the $[FILTRO] placeholder
        query = query.replace("$[FILTRO]", filtro.toString());

        return jdbcTemplate.query(query, new BeanPropertyRowMapper<>(SerieItemDTO.class));
    }

    @Override
    public List<SerieItemDTO> findProcessosPorEscolaridade(EstatisticaPortalParams params) {
        final StringBuilder query = new StringBuilder(FileUtils.readResourceAsString(PROCESSOS_POR_ESCOLARIDADE));

        addEntidadeParam(params, query);
        // Grouping by both code and description lets each row carry its description as the label.
        query.append(" GROUP BY A.ESCOLARIDADE, E.DESCRICAO");

        return jdbcTemplate.query(query.toString(), new BeanPropertyRowMapper<>(SerieItemDTO.class));
    }

    private void addEntidadeParam(final EstatisticaPortalParams params, final StringBuilder query) {
        // The entity value is written into the SQL text rather than bound, and a null entity adds
        // nothing; the trailing newline keeps the next appended clause on its own line.
        Optional.ofNullable(params.getEntidade()).ifPresent(item -> query.append(" AND A.ENTIDADE = ").append(item).append('\n'));
    }

    private MapSqlParameterSource toJdbcParameter(final EstatisticaPortalParams params) {
        final MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource();

        Optional.ofNullable(params.getExercicio())
                .ifPresent(exercicio -> mapSqlParameterSource.addValue("exercicio", exercicio, Types.NUMERIC));
        // The current date and the cancelled situation are bound on every call; the template only
        // looks up names that appear in the SQL, so extra entries are ignored.
        mapSqlParameterSource.addValue("dataAtual", DateUtils.getCurrentDate(), Types.DATE);
        // A null situacaoCancelado is still added, and the NUMERIC type lets it bind as a typed
        // SQL NULL.
        mapSqlParameterSource.addValue("situacaoCancelado", params.getSituacaoCancelado(), Types.NUMERIC);

        return mapSqlParameterSource;
    }
}
