/*
 * Static database helpers. getConnection supplies a JDBC connection, taken from the Spring
 * DataSource or, when that fails, from a shared in-memory H2 connection. The schema routines use
 * it to read INFORMATION_SCHEMA and issue DDL: addColumData adds date columns, and
 * updateAuditTables drives createAuditTable, which builds or extends a matching _aud table for
 * each source table. The rest are plain value functions. Among them, getPessoaNome first reads a
 * per-thread name that setPessoaNomeOverride sets and clearPessoaNomeOverride removes.
 */
package br.com.ralronex.adm.utils.function;

import br.com.ralronex.adm.unico.domain.Pessoa;
import br.com.ralronex.adm.utils.ApplicationContextHolder;
import br.com.ralronex.core.enumerable.common.SimNao;
import br.com.ralronex.core.support.ValorPorExtenso;
import br.com.ralronex.core.utils.ValorExtensoUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * Métodos utilitários para funções de banco de dados.
 *
 */
public final class FunctionsDatabaseUtils {

    /**
     * Name that getPessoaNome returns instead of a lookup. Pooled threads keep it until
     * clearPessoaNomeOverride runs, so each set needs a matching clear.
     */
    private static final ThreadLocal<String> NOME_OVERRIDE = new ThreadLocal<>();
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FunctionsDatabaseUtils.class);
    
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so a
     * fresh connection still sees earlier tables. DATABASE_TO_UPPER=false keeps unquoted
     * identifiers in the case they were written.
     */
    private static final String JDBC_CONNECTION = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE;DATABASE_TO_UPPER=false";
    
    /**
     * Fallback connection shared by all threads. It is reused while it is open and replaced once
     * it is closed.
     */
    private static final AtomicReference<Connection> CONNECTION_REF = new AtomicReference<>();
    
    /**
     * Types whose audit copy needs "(precision,scale)" appended.
     */
    private static final List<String> NUMERIC_SIZED_TYPES = List.of("NUMBER", "NUMERIC", "DECIMAL");

    /**
     * Types copied without any size, even when the catalog reports a length for them.
     */
    private static final List<String> NUMERIC_UNSIZED_TYPES = List.of("BIGINT", "INT", "INTEGER", "TIMESTAMP", "DATE", "TIME", "DATETIME", "DOUBLE PRECISION");

    private FunctionsDatabaseUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Each requireNonNull turns a missing context, DataSource or connection into a
     * NullPointerException. That exception, a missing bean or an SQL failure all lead to the H2
     * fallback.
     */
    public static Connection getConnection() throws SQLException {
        try {
            final ApplicationContext context = Objects.requireNonNull(ApplicationContextHolder.get(), "O contexto da aplicação não foi iniciado");
            final DataSource dataSource = Objects.requireNonNull(context.getBean(DataSource.class), "O datasource não foi encontrado no contexto");
            return Objects.requireNonNull(dataSource.getConnection(), "A conexão do DataSource do Liquibase não foi encontrada");
        } catch (NullPointerException | BeansException | SQLException e) {
            // Sem contexto ou datasource: reaproveita ou abre uma conexão H2 em memória
            Connection connection = CONNECTION_REF.get();
            if (connection != null && !connection.isClosed()) {
                return connection;
            }
            LOGGER.warn("Não foi possível reaproveitar a conexão do Liquibase ({}) Obtendo uma nova. ", e.getMessage());
            connection = DriverManager.getConnection(JDBC_CONNECTION, "siscop", "siscop");
            CONNECTION_REF.set(connection);
            return connection;
        }
    }

    @SneakyThrows
    private static boolean createColumnIfNotExists(final Connection conn, final String schemaName, final String tableName, final String columnName,
            final String tableRef, final String dataType) {
        try (var stmt = conn.createStatement(); var rs = stmt.executeQuery(" select count(*) "
                + " from INFORMATION_SCHEMA.COLUMNS "
                + " where upper(TABLE_NAME) like '". concat(tableName.toUpperCase()).concat("' ")
                + "   and ".concat(getSchemaFilter(schemaName, ""))
                + "   and upper(COLUMN_NAME) like '". concat(columnName.toUpperCase()).concat("'")
                )) {
            // count(*) always yields exactly one row, so reading column 1 is valid.
            boolean hasResults = rs.next();
            assert hasResults;
            if (rs.getLong(1) > 0L) {
                return false;
            }
            
        }
        
        LOGGER.debug("Vai criar, na tabela {}, o campo {} com tipo {}", tableRef, columnName, dataType);
        try (var stmt = conn.createStatement()) {
            // The quoted name creates the column with exactly the given case.
            stmt.execute("alter table ".concat(tableRef).concat(" add column ").concat("\"").concat(columnName).concat("\"").concat(" ").concat(dataType));
        }
        LOGGER.debug("Campo {} criado", columnName);
        return true;
    }

    /**
     * A blank schema yields " 1=1 " so the caller's "and" clause stays valid. Otherwise ("pub",
     * "c") yields " c.TABLE_SCHEMA like 'PUB' ".
     */
    private static String getSchemaFilter(final String schemaName, final String alias) {
        if (StringUtils.isBlank(schemaName)) {
            return " 1=1 ";
        }
        return " ".concat(StringUtils.isBlank(alias) ? "" : alias.concat(".")).concat("TABLE_SCHEMA like '").concat(schemaName.toUpperCase()).concat("' ");
    }
    
    /**
     * Accepts only the two date-column names. The query lists tables whose names start with EST_
     * (the underscore is escaped so it is not a wildcard) and whose type ends in TABLE, keeping
     * those without the column. It then adds a DATE column to each.
     */
    public static void addColumData(final String columnName) throws SQLException {
        if (!Arrays.asList("DATAALTERACAO", "DATACRIACAO").contains(columnName)) {
            throw new IllegalStateException("A função só pode receber String com valores 'DATAALTERACAO' ou 'DATACRIACAO'");
        }
        var sql = new StringBuilder("SELECT TABLE_SCHEMA || '.' || TABLE_NAME FROM INFORMATION_SCHEMA.TABLES A")
                .append(" WHERE TABLE_NAME LIKE 'EST\\_%' AND A.TABLE_TYPE LIKE '%TABLE'")
                .append(" AND NOT EXISTS (SELECT B.TABLE_NAME, B.COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS B ")
                .append(" WHERE A.TABLE_NAME = B.TABLE_NAME AND B.COLUMN_NAME = '")
                .append(columnName).append("') ")
                .toString();
        // The connection is closed when the loop ends.
        try (Connection conn = FunctionsDatabaseUtils.getConnection(); ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                final String tableName = rs.getString(1);
                var sqlInsert = new StringBuilder("ALTER TABLE ").append(tableName)
                        .append(" ADD COLUMN ").append(columnName).append(" DATE").toString();
                try (var stmt = conn.createStatement()) {
                    stmt.execute(sqlInsert);
                }
            }
        } finally {

            LOGGER.debug("Executou função criar colunas de data");
        }
    }

    /**
     * Removes accents by delegating to the core StringUtils, as unaccent does.
     */
    public static String tiraAcento(String texto) {
        return br.com.ralronex.core.utils.StringUtils.retiraAcentos(texto);
    }

    public static String unaccent(String texto) {
        return br.com.ralronex.core.utils.StringUtils.retiraAcentos(texto);
    }

    public static void setPessoaNomeOverride(String nome) {
        NOME_OVERRIDE.set(nome);
    }

    public static void clearPessoaNomeOverride() {
        NOME_OVERRIDE.remove();
    }

    /**
     * Lookup order: the per-thread override, then an EntityManager. With no EntityManager the
     * literal "nome" is returned. A null id or an unknown id gives null.
     */
    public static String getPessoaNome(Long id, LocalDate data) {
        final String nomeOverride = NOME_OVERRIDE.get();
        if (Objects.nonNull(nomeOverride)) {
            return nomeOverride;
        }
        final EntityManager em = ApplicationContextHolder.tryGetBean(EntityManager.class).orElse(null);
        if (Objects.isNull(em)) {
            return "nome";
        }
        return Optional.ofNullable(id)
                .map(pid -> em.find(Pessoa.class, pid))
                .map(Pessoa::getNome)
                .orElse(null);
    }

    /**
     * String.matches needs the whole text to match. ("123", "\\d+") gives the SIM sigla and
     * ("12a", "\\d+") gives NAO. Null or blank text always gives NAO.
     */
    public static String regexMatch(String texto, String regexPattern) {
        if (StringUtils.isNotBlank(texto) && texto.matches(regexPattern)) {
            return SimNao.SIM.getSigla();
        }
        return SimNao.NAO.getSigla();
    }

    /**
     * With prefix "est", EST_ITEM is picked and EST_ITEM_AUD is left out. Table names are gathered
     * and the scan's connection is closed before any DDL runs. Each createAuditTable call then
     * works on its own connection.
     */
    public static void updateAuditTables(final String audSchemaName, final String prefix) throws SQLException {
        LOGGER.debug("Vai verificar tabelas de auditoria");
        String sql = "SELECT TABLE_SCHEMA, TABLE_NAME FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE UPPER(TABLE_NAME) LIKE '" + prefix.toUpperCase() + "\\_%' AND TABLE_TYPE LIKE '%TABLE'"
                + " AND UPPER(TABLE_NAME) NOT LIKE '%\\_AUD'";
        final List<String[]> tables = new ArrayList<>();
        try {
            try (Connection conn = FunctionsDatabaseUtils.getConnection(); ResultSet rs = conn.createStatement().executeQuery(sql)) {
                while (rs.next()) {
                    tables.add(new String[] { rs.getString("TABLE_SCHEMA"), rs.getString("TABLE_NAME") });
                }
            }
            for (final String[] table : tables) {
                createAuditTable(table[0], table[1], audSchemaName, true);
            }
        } finally {
            LOGGER.debug("Executou função de atualizar tabelas de auditoria");
        }
    }

    /**
     * Steps, in order: resolve the stored case of the schema and table names, build qualified
     * references, require the source table to exist, create or extend the _aud table, and then, if
     * asked, add the four audit columns to the source table.
     */
    public static void createAuditTable(final String schemaName, final String tableName, final String audSchemaName, final Boolean createAuditFields)
            throws SQLException {
        LOGGER.debug("Vai verificar tabela e campos de auditoria para a tabela {}.{}", schemaName, tableName);
        try (final Connection conn = FunctionsDatabaseUtils.getConnection()) {
            final String ciSchemaName = getEntityName(conn, schemaName, true);
            final String ciAudSchemaName = getEntityName(conn, audSchemaName, true);
            final String ciTableName = getEntityName(conn, tableName, false);

            final String tableRef = (StringUtils.isBlank(ciSchemaName) ? "" : ciSchemaName.concat(".")).concat(ciTableName);

            // "est_item" equals its lower case, so the audit table is est_item_aud. "EST_ITEM" or
            // "Est_Item" gets "_AUD".
            final boolean isTableLowerCase = ciTableName.toLowerCase().equals(ciTableName);
            final String suffix = isTableLowerCase ? "_aud" : "_AUD";
            
            // These four columns are left out of the audit copy, and the same four may be added to
            // the source table.
            final List<String> auditFields = List.of("USUARIOCRIACAO", "USUARIOALTERACAO", "DATACRIACAO", "DATAALTERACAO");
            
            final String audTableName = ciTableName.concat(suffix);
            final String audTableRef = (StringUtils.isBlank(ciAudSchemaName) ? "" : ciAudSchemaName.concat(".")).concat(audTableName);
            
            assertTableExists(conn, ciSchemaName, ciTableName);
            createAudTableWithColumns(ciSchemaName, ciTableName, ciAudSchemaName, auditFields, audTableName, audTableRef, conn);

            if (Boolean.TRUE.equals(createAuditFields)) {
                // "DATACRIACAO" lowercases to a name starting with "data", so it gets DATE DEFAULT
                // now(). The USUARIO columns get VARCHAR(250) with a fixed default.
                auditFields.forEach(column -> createColumnIfNotExists(conn, ciSchemaName, ciTableName, column, tableRef,
                        column.toLowerCase().startsWith("data") ? "DATE DEFAULT now()" : "VARCHAR(250) DEFAULT 'teste'"));
            }
        }
    }

    /**
     * Returns the stored spelling via a case-insensitive match. A blank name gives "". An
     * unmatched schema is returned as passed, while an unmatched table raises SQLException. Only
     * schemas holding at least one table can be matched.
     */
    private static String getEntityName(final Connection conn, final String entityName, final boolean isSchema) throws SQLException {
        if (StringUtils.isBlank(entityName)) {
            return "";
        }
        final String columnName = isSchema ? "TABLE_SCHEMA" : "TABLE_NAME";
        try (ResultSet rs = conn.createStatement().executeQuery("select {columnName} from INFORMATION_SCHEMA.TABLES where upper({columnName}) like '{entityName}' limit 1"
                .replace("{columnName}", columnName).replace("{entityName}", entityName.toUpperCase()))) {
            if (rs.next()) {
                return rs.getString(1);
            }
            if (isSchema) {
                return entityName;
            }
            throw new SQLException(entityName.concat(" não encontrado"));
        }
    }

    /**
     * Throws IllegalStateException when no table of that name exists in the schema filter's scope.
     */
    private static void assertTableExists(final Connection conn, final String schemaName, final String tableName)
            throws IllegalStateException, SQLException {
        try (ResultSet rs = conn.createStatement().executeQuery(String.format("SELECT COUNT(*)"
                + " FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE UPPER(TABLE_NAME) LIKE '%s' AND %s",
                tableName.toUpperCase(), getSchemaFilter(schemaName, "")))) {
            if (!rs.next() || rs.getLong(1) == 0L) {
                throw new IllegalStateException("A tabela " + schemaName + "." + tableName + " não existe");
            }
        }
    }

    /**
     * Creates the audit table with rev and revtype when it is absent. A left join against the
     * audit table's columns leaves caud null for source columns still missing there, and those are
     * added in ordinal order.
     */
    private static void createAudTableWithColumns(final String schemaName, final String tableName, final String audSchemaName,
            final List<String> auditFields, final String audTableName, final String audTableRef, final Connection conn) throws SQLException {
        
        conn.createStatement().execute(String.format("CREATE TABLE IF NOT EXISTS %s ( rev bigint not null, revtype bigint not null )", audTableRef));

        // Colunas da tabela original (exceto as de auditoria) que ainda faltam na tabela _aud
        try (ResultSet rs = conn.createStatement().executeQuery(("SELECT c.* FROM INFORMATION_SCHEMA.COLUMNS c LEFT JOIN INFORMATION_SCHEMA.COLUMNS caud "
                + "       ON upper(caud.COLUMN_NAME) LIKE upper(c.COLUMN_NAME)"
                + "       AND upper(caud.TABLE_NAME) LIKE upper('{audTableName}')"
                + "       AND {audSchemaFilter} "
                + "WHERE upper(c.TABLE_NAME) LIKE upper('{tableName}') "
                + "  AND {schemaFilter} "
                + "  AND UPPER(c.COLUMN_NAME) NOT IN ('{auditFields}') "
                + "  AND caud.COLUMN_NAME IS NULL "
                + "ORDER BY c.ORDINAL_POSITION ")
                .replace("{audTableName}", audTableName).replace("{audSchemaFilter}", getSchemaFilter(audSchemaName, "caud"))
                .replace("{tableName}", tableName).replace("{schemaFilter}", getSchemaFilter(schemaName, "c"))
                .replace("{auditFields}", String.join("', '", auditFields)))) {
                    
            // Rerunning is harmless, since columns added earlier now match in the join and are
            // skipped.
            while (rs.next()) {
                StringBuilder dataType = new StringBuilder(rs.getString("DATA_TYPE"));
                final String columnName = rs.getString("COLUMN_NAME");
                final Long charMaxLen = rs.getLong("CHARACTER_MAXIMUM_LENGTH");

                // NUMERIC with precision 10 and scale 2 becomes NUMERIC(10,2), and VARCHAR of
                // length 60 becomes VARCHAR(60). getLong returns 0 for a null length, so types
                // without a length, or with one of 100000 or more, are copied bare.
                if (FunctionsDatabaseUtils.NUMERIC_SIZED_TYPES.contains(dataType.toString().toUpperCase())) {
                    dataType.append('(').append(rs.getShort("NUMERIC_PRECISION")).append(',').append(rs.getShort("NUMERIC_SCALE")).append(')');
                } else if (!FunctionsDatabaseUtils.NUMERIC_UNSIZED_TYPES.contains(dataType.toString().toUpperCase()) && charMaxLen > 0L && charMaxLen < 100_000L) {
                    dataType.append('(').append(charMaxLen).append(')');
                }

                LOGGER.debug("Vai criar, na tabela {}, a coluna {} com tipo {}", audTableRef, columnName, dataType);
                try (var stmt = conn.createStatement()) {
                    stmt.execute(String.format("ALTER TABLE %s ADD COLUMN \"%s\" %s", audTableRef, columnName, dataType));
                }
                LOGGER.debug("Coluna {} criada", columnName);
            }
        }
    }

    /**
     * True when the simplified field contains the simplified text.
     */
    public static Boolean fullTextSearchFunction(String campo, String texto) {
        return br.com.ralronex.core.utils.StringUtils.simplify(campo).contains(br.com.ralronex.core.utils.StringUtils.simplify(texto));
    }

    /**
     * Passes the Double through ValorPorExtenso.valorPorExtensoReais and formats the result with
     * ValorExtensoUtils.valorPorExtenso.
     */
    public static String valorExtenso(Double valor){
        return ValorExtensoUtils.valorPorExtenso(ValorPorExtenso.valorPorExtensoReais(valor));
    }

}
