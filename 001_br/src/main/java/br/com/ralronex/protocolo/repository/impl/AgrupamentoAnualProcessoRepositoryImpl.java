/*
 * Builds a yearly comparison of processes for one entity, counting per grouping value how many
 * processes fall in each of two given years. The grouping column is picked from the enum and
 * spliced into a SQL template by text replacement. The query runs through the named-parameter
 * template, and each row is mapped into AgrupamentoAnualProcessoDTO by column alias.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.core.domain.support.RalronexBeanPropertyRowMapper;
import br.com.ralronex.protocolo.dto.AgrupamentoAnualProcessoDTO;
import br.com.ralronex.protocolo.enums.TipoAgrupamentoAnualProcesso;
import br.com.ralronex.protocolo.repository.AgrupamentoAnualProcessoRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class AgrupamentoAnualProcessoRepositoryImpl
    implements AgrupamentoAnualProcessoRepository {

    private final NamedParameterJdbcTemplate namedJdbcTemplate;

    @Override
    public List<AgrupamentoAnualProcessoDTO> findAgrupamentoByEntidadeAndExercicios(TipoAgrupamentoAnualProcesso tipoAgrupamento, Long entidade, Long exercicioUm, Long exercicioDois) {
        String agrupamentoField = "";
        // A null tipoAgrupamento throws NullPointerException at this switch. ASSUNTO, SITUACAO and
        // LOCAL group by the DESCRICAO of the joined table, while COMPLEMENTO_ASSUNTO groups by
        // the ASSUNTO text column of PROCESSOS itself.
        switch (tipoAgrupamento) {
            case ASSUNTO:
                agrupamentoField = " A.DESCRICAO ";
                break;
            case COMPLEMENTO_ASSUNTO:
                agrupamentoField = " P.ASSUNTO ";
                break;
            case SITUACAO:
                agrupamentoField = " S.DESCRICAO ";
                break;
            case LOCAL:
                agrupamentoField = " L.DESCRICAO ";
                break;
        }

        // Each process adds 1 to a counter whose year matches its ANO. With exercicioUm 2020 and
        // exercicioDois 2021, a 2020 process adds 1 to quantidadeExercicioUm and 0 to
        // quantidadeExercicioDois. If both years are equal, the two columns come out identical.
        // Left joins keep processes that have no assunto, local or situação, and COALESCE labels
        // that null group 'NÃO INFORMADO'.
        String sql =
                " SELECT COALESCE(AGRUPAMENTO_FIELD, 'NÃO INFORMADO') AS descricao, " +
                "       SUM(CASE " +
                "                           WHEN :EXERCICIO_UM = P.ANO THEN 1 " +
                "                           ELSE 0 " +
                "                     END) AS quantidadeExercicioUm, " +
                "                          SUM(CASE " +
                "                           WHEN :EXERCICIO_DOIS = P.ANO THEN 1" +
                "                           ELSE 0 " +
                "                    END) AS quantidadeExercicioDois " +
                "                    FROM PROCESSOS P " +
                "                            LEFT JOIN ASSUNTO A ON P.CODASSUNTO = A.CODIGO " +
                "                            LEFT JOIN LOCAIS L ON P.ENTIDADELOCALDESTINO = L.ENTIDADE " +
                "                                     AND P.LOCALDESTINO = L.CODIGO " +
                "                             LEFT JOIN SITUACOES S ON P.SITUACAO = S.CODIGO " +
                "             WHERE P.ENTIDADE = :ENTIDADE " +
                "                                    AND P.ANO IN (:EXERCICIO_UM, :EXERCICIO_DOIS) " +
                "             GROUP BY AGRUPAMENTO_FIELD " +
                "                                  ORDER BY AGRUPAMENTO_FIELD";

        // String.replace swaps every literal occurrence, so the select list, GROUP BY and ORDER BY
        // all use the same column expression.
        sql = sql.replace("AGRUPAMENTO_FIELD", agrupamentoField);

        Map<String, Long> params = new HashMap<>();
        params.put("ENTIDADE", entidade);
        params.put("EXERCICIO_UM", exercicioUm);
        params.put("EXERCICIO_DOIS", exercicioDois);

        return namedJdbcTemplate.query(sql, params, new RalronexBeanPropertyRowMapper<>(AgrupamentoAnualProcessoDTO.class));
    }
}
