/*
 * Stores and reads file records in a configurable schema with two tables: ARQUIVO holds metadata
 * (id, name, creation date, MIME type, full path), and ARQUIVO_CONTENT holds the bytes under the
 * same id. Each method substitutes the configured schema name for the ${eloarquivo} token in its
 * SQL at call time. New ids come from a sequence whose select expression is built once from the
 * Hibernate dialect in the constructor. Saving inserts the metadata, then the content, then
 * rereads the metadata to build the returned DTO. Reading can optionally attach the content or
 * stream it into a file on disk.
 */
package br.com.ralronex.protocolo.repository.impl;

import br.com.ralronex.adm.exception.DownloadArquivoException;
import br.com.ralronex.adm.utils.CharsetConverterUtils;
import br.com.ralronex.core.jpa.hibernate.HibernateUtils;
import br.com.ralronex.protocolo.converter.EloArquivoDTOConverter;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.repository.ArquivoRepository;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.internal.SessionImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Profile;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.web.multipart.MultipartFile;

/**
 * Registered only when the cloud profile is inactive; ArquivoRepositoryImplCloud is registered
 * under cloud, so exactly one ArquivoRepository bean exists either way.
 */
@Repository
@Profile("!cloud")
public class ArquivoRepositoryImpl implements ArquivoRepository {

    private static final Logger LOG = LoggerFactory.getLogger(ArquivoRepositoryImpl.class);
    /**
     * A plain text token that Spring does not resolve here; every method replaces it with
     * schemaEloarqivo before running a query.
     */
    public static final String ELOARQUIVO_SCHEMA = "${eloarquivo}";
    private static final String SQL_INSERT_ARQUIVO = "INSERT INTO ${eloarquivo}.ARQUIVO (ID, NOME, DATACRIACAO, MIMETYPE) VALUES (?, ?, ?, ?)";
    private static final String SQL_INSERT_ARQUIVO_CONTENT = "INSERT INTO ${eloarquivo}.ARQUIVO_CONTENT (ID, ARQUIVO) VALUES (?, ?)";
    private static final String SQL_SELECT_ARQUIVO = "SELECT ID, NOME, DATACRIACAO FROM ${eloarquivo}.ARQUIVO WHERE ID = ?";
    private static final String SQL_SELECT_ARQUIVO_CONTENT = "SELECT ac.arquivo AS binary, a.mimetype AS mimetype FROM ${eloarquivo}.arquivo_content ac INNER JOIN ${eloarquivo}.arquivo a ON a.id = ac.id WHERE a.id = ?";
    private final JdbcTemplate jdbcTemplate;
    /**
     * Dialect-specific expression for the next value of GEN_ELOARQUIVO in the configured schema,
     * computed once so that saves need no Hibernate session.
     */
    private final String sqlSequenceNextVal;
    private final String schemaEloarqivo;

    /**
     * The entity manager is opened only to reach the Hibernate session and its dialect, and it is
     * closed in finally even if the dialect lookup fails. The schema defaults to eloarquivo when
     * db.eloarquivo.schema is unset. It must be assigned before the sequence name is built from
     * it.
     */
    @Autowired
    public ArquivoRepositoryImpl(EntityManagerFactory emFactory, JdbcTemplate jdbcTemplate, @Value("${db.eloarquivo.schema:eloarquivo}") final String schemaEloarqivo) {
        this.schemaEloarqivo = schemaEloarqivo;
        final EntityManager em = emFactory.createEntityManager();
        try {
            final SessionImpl session = em.unwrap(SessionImpl.class);
            this.sqlSequenceNextVal = HibernateUtils.getDialect(session)
                .getSelectSequenceNextValString(this.schemaEloarqivo.concat(".GEN_ELOARQUIVO"));
        } finally {
            em.close();
        }
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    @SneakyThrows
    public ArquivoDTO saveArquivo(final MultipartFile file) {
        final String sqlInsertArquivo = SQL_INSERT_ARQUIVO.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        final String sqlInsertArquivoContent = SQL_INSERT_ARQUIVO_CONTENT.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);

        // The dialect expression is wrapped in SELECT ... FROM DUAL to fetch one new id, which
        // both inserted rows share.
        final Long idArquivo = (Long) this.jdbcTemplate.queryForObject("SELECT " + sqlSequenceNextVal + " FROM DUAL", new Object[]{}, Long.class);
        final String fileName = CharsetConverterUtils.sanitize(file.getOriginalFilename());

        // The metadata row goes in before the content row, with the same id; the creation date is
        // today's date with no time part.
        this.jdbcTemplate.update(sqlInsertArquivo,
                new Object[]{
                    idArquivo,
                    fileName,
                    Date.valueOf(LocalDate.now()),
                    file.getContentType()
                });

        // getBytes loads the whole upload into memory before it is bound.
        this.jdbcTemplate.update(sqlInsertArquivoContent, new Object[]{idArquivo, file.getBytes()});

        final String sqlSelectArquivo = SQL_SELECT_ARQUIVO.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        // Reading the row back returns the values as stored, including the sanitized name and the
        // database date.
        final EloArquivoDTO eloArquivo = this.jdbcTemplate.queryForObject(sqlSelectArquivo, new Object[]{idArquivo},
                new BeanPropertyRowMapper<>(EloArquivoDTO.class));

        return new EloArquivoDTOConverter().to(eloArquivo);
    }

    @Override
    @SneakyThrows
    public ArquivoDTO saveArquivo(final File file) {
        // Lombok's SneakyThrows lets this checked FileNotFoundException, and the I/O exceptions
        // below, propagate without a throws clause.
        if (!file.exists()) {
            throw new FileNotFoundException("Não encontrado arquivo " + file.getPath());
        }

        final String sqlInsertArquivo = SQL_INSERT_ARQUIVO.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        final String sqlInsertArquivoContent = SQL_INSERT_ARQUIVO_CONTENT.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);

        final Long idArquivo = (Long) this.jdbcTemplate.queryForObject("SELECT " + sqlSequenceNextVal + " FROM DUAL", new Object[]{}, Long.class);
        String fileName = CharsetConverterUtils.sanitize(file.getName());

        // Files.probeContentType returns null when it cannot determine the type, and MIMETYPE is
        // then stored as null.
        this.jdbcTemplate.update(sqlInsertArquivo,
                new Object[]{
                    idArquivo,
                    fileName,
                    Date.valueOf(LocalDate.now()),
                    Files.probeContentType(file.toPath())
                });

        // Unlike the multipart overload, this one streams the content from disk instead of loading
        // it into memory. The stream stays open until the update has executed, and
        // try-with-resources closes it afterwards.
        try (final InputStream fileInputStream = new FileInputStream(file)) {
            this.jdbcTemplate.update(con -> {
                final PreparedStatement ps = con.prepareStatement(sqlInsertArquivoContent);
                ps.setLong(1, idArquivo);
                ps.setBinaryStream(2, fileInputStream, (int) file.length());
                return ps;
            });
        }

        final String sqlSelectArquivo = SQL_SELECT_ARQUIVO.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        final EloArquivoDTO eloArquivo = this.jdbcTemplate.queryForObject(sqlSelectArquivo, new Object[]{idArquivo},
                new BeanPropertyRowMapper<>(EloArquivoDTO.class));

        return new EloArquivoDTOConverter().to(eloArquivo);
    }

    /**
     * A missing metadata row is logged and gives Optional.empty. With loadContent true, a missing
     * content row makes the second query throw the same exception, so the result is also empty
     * even though the metadata exists.
     */
    @Override
    public Optional<EloArquivoDTO> getArquivo(final Long id, final boolean loadContent) {
        final String sqlSelectArquivo = SQL_SELECT_ARQUIVO.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        final String sqlSelectArquivoContent = SQL_SELECT_ARQUIVO_CONTENT.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        try {
            final EloArquivoDTO eloArquivo = this.jdbcTemplate.queryForObject(sqlSelectArquivo, new Object[]{id},
                    new BeanPropertyRowMapper<>(EloArquivoDTO.class));

            if (loadContent) {
                final EloArquivoContentDTO content = this.jdbcTemplate.queryForObject(sqlSelectArquivoContent, new Object[]{id},
                        new BeanPropertyRowMapper<>(EloArquivoContentDTO.class));
                eloArquivo.setContent(content);
            }

            return Optional.of(eloArquivo);
        } catch (EmptyResultDataAccessException e) {
            LOG.error("Consulta de arquivo com o id {} não retornou nada. {}", id, e.getMessage(), e);
            return Optional.empty();
        }
    }

    /**
     * Obtem arquivo físico e salva com o nome fornecido, passando referencia do Path completa
     * exemplo: ARQUIVOS\PROCESSO_5_0003\PROC-1-1-2021-0000006.odt
     *
     * @param id           ID do arquivo que esta na tabela ARQUIVO
     * @param pathArquivo  Path completo, incluindo o nome com extenção do arquivo
     * @return File
     **/
    @Override
    public File getArquivoFisico(final Long id, final String pathArquivo) {
        final String sqlSelectArquivo = SQL_SELECT_ARQUIVO.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        final String sqlSelectArquivoContent = SQL_SELECT_ARQUIVO_CONTENT.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        try {
            // The id is bound explicitly as NUMERIC; a missing metadata row throws
            // EmptyResultDataAccessException, which is caught below.
            final EloArquivoDTO eloArquivo = this.jdbcTemplate.queryForObject(sqlSelectArquivo, new Object[]{id}, new int[]{Types.NUMERIC},
                    new BeanPropertyRowMapper<>(EloArquivoDTO.class));

            // The row handler runs once per content row and streams it to pathArquivo. If no
            // content row matches, nothing is written, and the File returned below still points at
            // that path.
            this.jdbcTemplate.query(sqlSelectArquivoContent, new Object[]{eloArquivo.getId()}, new int[]{Types.NUMERIC}, rs -> {
                readResultSetBinaryStream(rs, pathArquivo);
            });

            return new File(pathArquivo);
        } catch (EmptyResultDataAccessException e) {
            // Both catches log and rethrow with a formatted message naming the id, keeping the
            // original exception as the cause; the expected size of 1 records that one row was
            // wanted.
            LOG.error("Consulta de arquivo com o id {} não retornou nada. {}", id, e.getMessage(), e);
            throw new EmptyResultDataAccessException(String.format("Consulta de arquivo com o id %d não retornou nada", id), 1, e);
        } catch (DownloadArquivoException e) {
            LOG.error("Erro na geração do arquivo {} no Path {} via Stream. {}", id, pathArquivo, e.getMessage(), e);
            throw new DownloadArquivoException(String.format("Erro na geração do arquivo %d no Path %s via Stream.", id, pathArquivo), e);
        }
    }

    /**
     * DownloadArquivoException is thrown here with no throws clause, so it is unchecked. The
     * output file is opened, creating or truncating it, before the null check. A null content
     * column therefore leaves an empty file behind.
     */
    private void readResultSetBinaryStream(ResultSet rs, final String filePath) {
        try (InputStream inputStream = rs.getBinaryStream("binary");
                OutputStream outputStream = new FileOutputStream(filePath)) {
            if (Objects.isNull(inputStream)) {
                throw new DownloadArquivoException("Não encontrado conteúdo do arquivo.");
            }

            byte[] buffer = new byte[8192]; // Tamanho do buffer
            int bytesRead;

            // Copies in 8192-byte chunks: a 20000-byte file is written as 8192, 8192 and 3616
            // bytes, and the loop stops when read returns -1.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (SQLException | IOException e) {
            // SQL and I/O failures are wrapped here. The null-content exception above is neither,
            // so it passes through with its own message.
            throw new DownloadArquivoException("", e);
        }
    }

    @Override
    public void deletarArquivo(final Long id) {
        String sqlDeleteArquivo = "DELETE FROM ${eloarquivo}.ARQUIVO WHERE ID = ?";
        String sqlDeleteArquivoContent = "DELETE FROM ${eloarquivo}.ARQUIVO_CONTENT WHERE ID = ?";
        sqlDeleteArquivo = sqlDeleteArquivo.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        sqlDeleteArquivoContent = sqlDeleteArquivoContent.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);

        // The content row is deleted before the metadata row, the reverse of the insert order. An
        // unknown id simply deletes zero rows.
        final Object[] params = new Object[]{id};
        this.jdbcTemplate.update(sqlDeleteArquivoContent, params);
        this.jdbcTemplate.update(sqlDeleteArquivo, params);
    }

    @Override
    @SneakyThrows
    public void updateContent(final ProcessoArquivo processoArquivo, final byte[] content) {
        String sqlUpdate = "UPDATE ${eloarquivo}.ARQUIVO_CONTENT SET ARQUIVO = ? WHERE ID = ?";
        sqlUpdate = sqlUpdate.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);
        // The content row is found by the file id held in ProcessoArquivo. The affected-row count
        // is ignored, so an unknown id updates nothing and raises no error.
        this.jdbcTemplate.update(sqlUpdate, content, processoArquivo.getIdArquivo());
    }

    /**
     * Verifica se o caminho completo do arquivo está salvo no banco de dados e
     * determina com isso se está armazenado em cloud.
     *
     * @param idArquivo Identificador do arquivo no elo-arquivo
     * @return boolean indicando se está armazenado em cloud através do fullPath.
     */
    @Override
    public Boolean isFileCloud(Long idArquivo) {
        String sqlSelectArquivo = "SELECT fullpath FROM ${eloarquivo}.ARQUIVO WHERE ID = ?";
        sqlSelectArquivo = sqlSelectArquivo.replace(ELOARQUIVO_SCHEMA, this.schemaEloarqivo);

        // A missing row is logged and reported as false, the same answer as a row whose full path
        // is null, empty or blank.
        try {
            String fullPath = this.jdbcTemplate.queryForObject(sqlSelectArquivo, new Object[]{idArquivo}, String.class);
            return StringUtils.isNotBlank(fullPath);
        } catch (EmptyResultDataAccessException e) {
            LOG.error("Consulta de arquivo com o id {} não retornou nada. {}", idArquivo, e.getMessage(), e);
            return false;
        }
    }
}
