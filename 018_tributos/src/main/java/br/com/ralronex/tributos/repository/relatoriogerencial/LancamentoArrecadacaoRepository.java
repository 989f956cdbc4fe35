/*
 * Runs aggregate queries that each return one value, with each query kept in its own SQL resource
 * file. Every public method builds a parameter map that starts with Entidade and Exercicio and
 * adds its own month or date keys. It then passes that map, the file path, the expected column
 * label and the Java type to executarConsulta. That helper loads the SQL text and reads one column
 * from the single result row through the injected NamedParameterJdbcTemplate. BigDecimal methods
 * read Valor, or Revisoes in one case, and Long methods read Qtde.
 */
package br.com.ralronex.tributos.repository.relatoriogerencial;

import br.com.ralronex.core.utils.FileUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class LancamentoArrecadacaoRepository {
    /**
     * Shared by every query; each map key is bound to the named placeholder of the same name in
     * the loaded SQL, so keys such as DataInicial must match it exactly.
     */
    private final NamedParameterJdbcTemplate jdbcTemplate;

    /**
     * queryForObject requires exactly one result row: zero rows throw
     * EmptyResultDataAccessException and more than one throw
     * IncorrectResultSizeDataAccessException. nomeColuna must be a column label that the SQL
     * actually returns.
     */
    private <T> T executarConsulta(String caminhoSql, Map<String, Object> parametros, String nomeColuna, Class<T> tipoRetorno) {
        // The SQL text is loaded again on every call; nothing in this class keeps it between
        // calls.
        String sql = FileUtils.readResourceAsString(caminhoSql);
        MapSqlParameterSource paramSource = new MapSqlParameterSource(parametros);
        // getObject with a target class lets the driver convert the column to tipoRetorno, so a
        // SQL NULL in that column comes back as a Java null rather than zero.
        return jdbcTemplate.queryForObject(sql, paramSource, (rs, rowNum) -> rs.getObject(nomeColuna, tipoRetorno));
    }

    public BigDecimal buscaValorRevisadoAnterior(Long entidade, Long exercicio, Long mesAnalise) {
        // The copy into a HashMap is needed because the map from Map.of is immutable; calling put
        // on it directly would throw UnsupportedOperationException.
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        // The month is sent as a plain number under MesAnalise, and the result is read from the
        // Revisoes column instead of Valor.
        parametros.put("MesAnalise", mesAnalise);
        return executarConsulta("sql/batch/relatoriogerencial/buscavalorrevisaoanterior.sql", parametros, "Revisoes", BigDecimal.class);
    }

    public BigDecimal buscaLancamentoAnual(Long entidade, Long exercicio, LocalDate dataInclusao) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        // Methods that take a single reference date bind it as DataInclusao; the range-based
        // methods below use DataInicial and DataFinal instead.
        parametros.put("DataInclusao", dataInclusao);
        return executarConsulta("sql/batch/relatoriogerencial/lancamentoanual.sql", parametros, "Valor", BigDecimal.class);
    }

    public BigDecimal calculaArrecadacaoTotal(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        // Both bounds of the period are passed as they are; whether either end is inclusive is
        // decided by the SQL file, not here.
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculaarrecadacaototal.sql", parametros, "Valor", BigDecimal.class);
    }

    /**
     * Only an upper bound is sent, under DataFinal, so the balance is measured up to that date
     * with no start date.
     */
    public BigDecimal calculaSaldoEmAberto(Long entidade, Long exercicio, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculasaldoemaberto.sql", parametros, "Valor", BigDecimal.class);
    }

    public BigDecimal calculaDesconto(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculadesconto.sql", parametros, "Valor", BigDecimal.class);
    }

    public BigDecimal calculaArrecadacaoAVista(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculaarrecadacaoavista.sql", parametros, "Valor", BigDecimal.class);
    }

    public BigDecimal calculaCreditoAVista(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculacreditoavista.sql", parametros, "Valor", BigDecimal.class);
    }

    public BigDecimal calculaDescontoArrecadacaoAVista(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculadescontoarrecadacaoavista.sql", parametros, "Valor", BigDecimal.class);
    }

    public BigDecimal calculaDevolucaoAVista(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculadevolucaoavista.sql", parametros, "Valor", BigDecimal.class);
    }

    /**
     * The Cadastro variants return a count from the Qtde column as Long, for the same period
     * parameters as their BigDecimal counterparts.
     */
    public Long calculaArrecadadoAVistaCadastro(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculaarrecadadoavistacadastro.sql", parametros, "Qtde", Long.class);
    }

    public Long calculaArrecadadoParceladoCadastro(Long entidade, Long exercicio, LocalDate dataInicial, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInicial", dataInicial);
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculaarrecadadoparceladocadastro.sql", parametros, "Qtde", Long.class);
    }

    public Long calculaLancamentoAnualCadastro(Long entidade, Long exercicio, LocalDate dataInclusao) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInclusao", dataInclusao);
        return executarConsulta("sql/batch/relatoriogerencial/calculalancamentoanualcadastro.sql", parametros, "Qtde", Long.class);
    }

    public Long calculaSaldoEmAbertoCadastro(Long entidade, Long exercicio, LocalDate dataFinal) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataFinal", dataFinal);
        return executarConsulta("sql/batch/relatoriogerencial/calculasaldoemabertocadastro.sql", parametros, "Qtde", Long.class);
    }

    public Long calculaRenunciaCadastro(Long entidade, Long exercicio, LocalDate dataInclusao) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInclusao", dataInclusao);
        return executarConsulta("sql/batch/relatoriogerencial/calcularenunciacadastro.sql", parametros, "Qtde", Long.class);
    }

    /**
     * Same inputs and key set as calculaRenunciaCadastro; only the SQL file differs.
     */
    public Long calculaRenunciaCadastroValorZerado(Long entidade, Long exercicio, LocalDate dataInclusao) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInclusao", dataInclusao);
        return executarConsulta("sql/batch/relatoriogerencial/calcularenunciacadastrovalorzerado.sql", parametros, "Qtde", Long.class);
    }

    public Long calculaCancelamentoCadastro(Long entidade, Long exercicio, LocalDate dataInclusao) {
        Map<String, Object> parametros = new HashMap<>(mapEntidadeExercicio(entidade, exercicio));
        parametros.put("DataInclusao", dataInclusao);
        return executarConsulta("sql/batch/relatoriogerencial/calculacancelamentocadastro.sql", parametros, "Qtde", Long.class);
    }

    /**
     * Map.of throws NullPointerException for a null value, so a null entidade or exercicio makes
     * every public method fail before any SQL is read or run.
     */
    private Map<String, Object> mapEntidadeExercicio(Long entidade, Long exercicio) {
        return Map.of("Entidade", entidade, "Exercicio", exercicio);
    }
}
