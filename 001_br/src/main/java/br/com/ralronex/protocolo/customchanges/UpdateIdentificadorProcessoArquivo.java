/*
 * Liquibase custom change that gives each PROTOCOLO_ARQUIVOS row with a null IDENTIFICADOR a
 * random UUID string. execute reads the ids of those rows, queues one parameterized update per id,
 * and sends them as a single batch after the scan. On a database or SQL error it rolls back, logs,
 * and rethrows as CustomChangeException. The finally block then attempts a commit on both the
 * success and the failure path.
 */
package br.com.ralronex.protocolo.customchanges;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import liquibase.change.custom.CustomTaskChange;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.CustomChangeException;
import liquibase.exception.DatabaseException;
import liquibase.exception.SetupException;
import liquibase.exception.ValidationErrors;
import liquibase.resource.ResourceAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Atualiza o campo identificador em ProtocoloArquivo com uuid */
public class UpdateIdentificadorProcessoArquivo implements CustomTaskChange {

  private static final String UPDATE_ARQUIVO =
      "UPDATE PROTOCOLO_ARQUIVOS SET IDENTIFICADOR = ? WHERE IDARQUIVO = ?";
  /**
   * Only rows that still lack an identifier are selected, so a second run leaves rows that were
   * already filled untouched.
   */
  private static final String SELECT_ARQUIVO =
      "SELECT IDARQUIVO FROM PROTOCOLO_ARQUIVOS WHERE IDENTIFICADOR IS NULL";

  private static final Logger LOGGER =
      LoggerFactory.getLogger(UpdateIdentificadorProcessoArquivo.class);

  @Override
  public String getConfirmationMessage() {
    return null;
  }

  @Override
  public void setUp() throws SetupException {
  }

  @Override
  public void setFileOpener(ResourceAccessor resourceAccessor) {
  }

  @Override
  public ValidationErrors validate(Database database) {
    // Returning null means no checks run before execute.
    return null;
  }

  @Override
  public void execute(Database database) throws CustomChangeException {
    // The cast requires a JDBC-backed connection. Any other connection type throws
    // ClassCastException here, outside the try block, so no rollback or commit is attempted.
    JdbcConnection databaseConnection = (JdbcConnection) database.getConnection();

    try (Statement selectStatement = databaseConnection.createStatement();
        ResultSet rs = selectStatement.executeQuery(SELECT_ARQUIVO);
        PreparedStatement updateStatement =
            databaseConnection.prepareStatement(UPDATE_ARQUIVO)) {

      // Each row gets its own randomUUID value. For example, three rows with null identifiers give
      // three batched updates, each with a different identifier.
      while (rs.next()) {
        Long idArquivo = rs.getLong("IDARQUIVO");
        updateStatement.setString(1, UUID.randomUUID().toString());
        updateStatement.setLong(2, idArquivo);
        updateStatement.addBatch();
      }

      // All queued updates are sent in one executeBatch call. With no matching rows the batch is
      // empty and nothing changes.
      updateStatement.executeBatch();
      updateStatement.clearBatch();
    } catch (DatabaseException | SQLException e) {
      // Errors are logged here and rethrown, so execute fails and the changeset is not recorded.
      try {
        databaseConnection.rollback();
      } catch (DatabaseException e1) {
        LOGGER.error("Erro ao efetuar roolback no banco{}", e.getMessage(), e);
      }
      LOGGER.error("Erro ao conectar com o banco{}", e.getMessage(), e);
      // Wrapping keeps the original exception as the cause.
      throw new CustomChangeException(e);

    } finally {
      try {
        // A failed commit is only logged here and is not rethrown.
        databaseConnection.commit();
      } catch (DatabaseException e) {
        LOGGER.error("Erro ao efetuar commit no banco{}", e.getMessage(), e);
      }
    }
  }
}
