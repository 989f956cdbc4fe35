package br.com.ralronex.adm.utils;

import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import liquibase.repackaged.org.apache.commons.text.similarity.LevenshteinDistance;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Builds SQL fragments as plain text for Oracle, H2 and Postgres. The generated SQL calls the
 * database functions tiraacento and natural_sort_key.
 */
public final class SqlUtils {

    public static final String ORACLE = "ORACLE";

    public static final String H2 = "H2";

    public static final String POSTGRES = "POSTGRES";

    private static final String STRING_EMPTY = "";

    private SqlUtils() {
    }

    /**
     * Pesquisa Case e sem acento. Pesquisa por um único campo.<br>
     * Select em Oracle, H2 ou Postgres
     *
     * @param coluna Coluna no banco com os dados
     * @param filtro String que será aplicada no filtro
     * @return {@link String} da coluna utilizando like e tiraacento, para ser usada em um predicate SQL
     */
    public static String beginsWith(String coluna, String filtro) {
        // A blank filter yields an empty string, so callers can append the result unconditionally.
        // Example: ("nome", "joao da") gives tiraacento(UPPER(nome)) like
        // tiraacento(UPPER('joao%da%')).
        if (StringUtils.isBlank(filtro)) {
            return STRING_EMPTY;
        }
        // Aspas simples são duplicadas para não encerrar o literal SQL
        return String.format("tiraacento(UPPER(%s)) like tiraacento(UPPER('%s%%'))",
                coluna,
                filtro.replace("'", "''").replace(" ", "%"));
    }

    /**
     * Concatena o AND para ser utilizado na cláusula WHERE. Utiliza o Like<br>
     * Concat AND em Oracle, H2 ou Postgres.
     *
     * @param coluna Coluna no banco com os dados
     * @param filtro String que será aplicada no filtro
     * @return {@link String} com a cláusula AND para ser utilizada em um WHERE em uma condição SQL
     */
    public static String andBeginsWith(String coluna, String filtro) {
        // Empty for a blank filter, so no dangling AND is produced.
        if (StringUtils.isBlank(filtro)) {
            return STRING_EMPTY;
        }
        return " AND " + beginsWith(coluna, filtro);
    }

    /**
     * Concatena o "ORDER BY" com a coluna para ser utilizado na cláusula ORDER BY.<br>
     * Concat ORDER BY em Oracle, H2 ou Postgres.
     *
     * @param field String com o field desejado.
     * @return {@link String} com a cláusula ORDER BY para ser utilizada em um WHERE em uma condição SQL
     */
    public static String filterOrderBy(String field) {
        // The field is inserted as given; null yields an empty string.
        if (field != null) {
            return String.format(" ORDER BY %s", field);
        } else {
            return "";
        }
    }

    /**
     * Concatena o comando select para executar o limite de dados buscados do banco em Oracle, H2 ou Postgres.
     *
     * @param platform   Plataforma de banco Oracle, H2 ou Postgres
     * @param pageable   {@link Pageable} com as configurações de página e tamanho de páginas.
     * @param sqlExecute String de SQL que será colocado o comando de limite de carregamento de dados.
     * @return {@link String} do SQL com a paginação Oracle, H2 ou Postgres.
     */
    public static String aplicaPaginacao(Pageable pageable, String sqlExecute, String platform) {
        StringBuilder query = new StringBuilder();
        // A page size of 0 or less yields an empty string, not the original SQL. An unrecognised
        // platform also yields an empty string.
        if (pageable.getPageSize() > 0 && pageable.getPageNumber() > -1) {
            if (isPostgres(platform) || isH2(platform)) {
                // Page 2 with size 20 gives LIMIT 20 OFFSET 40.
                query.append(sqlExecute)
                        .append(" LIMIT ")
                        .append(pageable.getPageSize())
                        .append(" OFFSET ")
                        .append(pageable.getOffset());
            } else if (isOracle(platform)) {
                // Oracle assigns ROWNUM as rows are returned, so the upper bound is applied inside
                // and the lower bound on RN outside. Page 2 with size 20 gives fim 60 and RN > 40,
                // which is rows 41 to 60.
                long fim = pageable.getOffset() + pageable.getPageSize();
                query.append("SELECT * FROM (SELECT R.*, ROWNUM AS RN FROM (")
                        .append(sqlExecute)
                        .append(String.format(") R WHERE ROWNUM <= %d) v WHERE V.RN > %d", fim, pageable.getOffset()));
            }
        }
        return query.toString();

    }

    /**
     * Concatena o comando select para executar a ordenação normal dos registros.
     *
     * @param pageable       {@link Pageable} com as configurações de ordenação.
     * @param sqlExecute     String de SQL que será colocado o comando de ordernação.
     * @param defaultOrderBy String de SQL com o @orderBy padão, caso nao exista configuração na pageable.
     * @return {@link String} do SQL com a ordenação.
     */
    public static String aplicaOrdenacao(Pageable pageable, String sqlExecute, String defaultOrderBy) {
        return aplicaOrdenacao(pageable, sqlExecute, defaultOrderBy, false);
    }

    public static String aplicaOrdenacao(Pageable pageable, String sqlExecute, String defaultOrderBy, boolean acceptDots) {
        StringBuilder query = new StringBuilder();
        query.append(sqlExecute);
        // Any sort order selects getOrderBy. If all orders are rejected there, the default is
        // still used.
        if (pageable.getSort().stream().findFirst().isPresent()) {
            String orderBy = getOrderBy(pageable.getSort(), defaultOrderBy, acceptDots);
            query.append(orderBy);
        } else {
            // defaultOrderBy is appended after a space and must contain ORDER BY itself.
            query.append(' ')
                    .append(defaultOrderBy);
        }
        return query.toString();
    }

    private static String getOrderBy(Sort sort, String defaultOrderBy, boolean acceptDots) {
        // Accepts letters, plus dots when acceptDots is set, optionally separated by commas and
        // optionally ending in asc or desc. Example: "nome" passes, "pessoa.nome" passes only with
        // dots, and "nome_1" is dropped.
        String regex = String.format("^([a-zA-Z%s]++(,)?+)++(asc|desc|ASC|DESC)?$", acceptDots ? "." : "");
        String ordenacao = sort
                .stream()
                .map(ordem -> getSortIfValid(ordem, regex))
                .filter(Objects::nonNull)
                .collect(Collectors.joining(", "));

        // Falls back to defaultOrderBy when no order survives validation.
        return " ".concat(StringUtils.isNotBlank(ordenacao) ? "ORDER BY ".concat(ordenacao) : defaultOrderBy);
    }

    private static String getSortIfValid(Sort.Order ordem, String regex) {
        String property = StringUtils.trim(ordem.getProperty());
        Sort.Direction direction = ordem.getDirection();
        if (property != null && property.matches(regex)) {
            // Example: a descending order on "nome" becomes "NOME DESC". The property is
            // upper-cased independently of the request locale.
            return String.format("%s %s", property.toUpperCase(Locale.ROOT), direction);
        }
        return null;
    }

    /**
     * Verifica se a plataforma de banco de dados é Oracle.
     *
     * @param platform String com o nome da plataforma do banco de dados.
     * @return True se for Oracle, caso contrario false.
     */
    public static boolean isOracle(String platform) {
        // Substring match, so names like "PostgreSQL" or "Oracle12c" are recognised. A null
        // platform throws.
        return platform.toUpperCase(Locale.getDefault()).contains(ORACLE);
    }

    /**
     * Verifica se a plataforma de banco de dados é H2.
     *
     * @param platform String com o nome da plataforma do banco de dados.
     * @return True se for H2, caso contrario false.
     */
    public static boolean isH2(String platform) {
        return platform.toUpperCase(Locale.getDefault()).contains(H2);
    }

    /**
     * Verifica se a plataforma de banco de dados é Postgres.
     *
     * @param platform String com o nome da plataforma do banco de dados.
     * @return True se for Postgres, caso contrario false.
     */
    public static boolean isPostgres(String platform) {
        return platform.toUpperCase(Locale.getDefault()).contains(POSTGRES);
    }

    /**
     * Pesquisa Case e sem acento. Pesquisa por um único campo.<br>
     * Select em Oracle, H2 ou Postgres
     *
     * @param coluna Coluna no banco com os dados
     * @param filtro String que será aplicada no filtro
     * @return {@link String} da coluna utilizando like e tiraacento, para ser usada em um predicate SQL
     */
    public static String like(String coluna, String filtro) {
        // Example: ("nome", "joao silva") matches '%joao%silva%'.
        if (StringUtils.isBlank(filtro)) {
            return STRING_EMPTY;
        }
        // Antes de usarmos o texto no like precisamos encapsular ele com %, colocamos um % entre
        // as palavras do texto. Aspas simples são duplicadas para não encerrar o literal SQL.
        return String.format("tiraacento(UPPER(%s)) like tiraacento(UPPER('%%%s%%'))",
                coluna,
                filtro.replace("'", "''").replace(" ", "%"));
    }

    /**
     * Concatena o AND para ser utilizado na cláusula WHERE. Utiliza o Like<br>
     * Concat AND em Oracle, H2 ou Postgres.
     *
     * @param coluna Coluna no banco com os dados
     * @param filtro String que será aplicada no filtro
     * @return {@link String} com a cláusula AND para ser utilizada em um WHERE em uma condição SQL
     */
    public static String andLike(String coluna, String filtro) {
        if (StringUtils.isBlank(filtro)) {
            return STRING_EMPTY;
        }
        // Same fragment as like, prefixed with AND.
        return " AND " + like(coluna, filtro);
    }

    /**
     * Word Similarity, utilizando distância Levenshtein
     *
     * @param s1 - palavra 1
     * @param s2 - palavra2
     * @return a similaridade, quanto maior, mais próximo as palavras são uma da outra
     */
    public static int wordSimilarity(String s1, String s2) {
        // String.valueOf turns null into the text "null" instead of throwing.
        String fs1 = String.valueOf(s1).toUpperCase();
        String fs2 = String.valueOf(s2).toUpperCase();
        // Negated distance: identical words give 0, the maximum. "casa" against "caso" gives -1.
        return -LevenshteinDistance.getDefaultInstance().apply(fs1, fs2);
    }

    /**
     * Aplica ordenação por natural_sort_key no campo informado.
     *
     * @param order ordenação que define a direção (ASC ou DESC)
     * @param field campo a ser ordenado
     * @return cláusula ORDER BY
     */
    public static String aplicaOrdenacaoAlfanumerico(Sort.Order order, String field) {
        // The field is inserted as given, and the clause ends with a newline.
        return "ORDER BY natural_sort_key(%s) %s\n".formatted(field, order.isAscending() ? "ASC" : "DESC");
    }
}
