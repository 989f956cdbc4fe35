/*
 * Counts protocol processes for charts and summary tables, using native SQL queries that Spring
 * Data runs when a method is called. Every method takes the same nine parameters in the same order
 * and repeats one filter block, so a caller can build the filter values once and pass them to each
 * query in turn. The chart methods return name and value pairs, and some of them keep only the ten
 * largest counts. The grouped methods return an id, a description, a total and a split into
 * concluded and open processes, sorted by description. No state is kept between calls.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.ReadOnlyRepository;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.repository.projection.TotalizacaoProcessoAgrupadoProjection;
import br.com.ralronex.protocolo.repository.projection.TotalizacaoProcessoChartProjection;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Read-only repository over Processo with Integer keys, whose methods return projections rather
 * than entities. These filter rules hold in every query below. entidadeId must match exactly.
 * dataprocesso must lie between dataInicial and dataFinal, both ends included, and a start date
 * after the end date yields no rows. A value of 0 in tipoProcessoId, tipoOrigemId, bairroId or
 * locaDestinoId turns that filter off, and a subject list that contains 0 turns off the subject
 * filter. Pass 0, not null: under SQL's three-valued logic a null makes both sides of the OR
 * unknown, and then every row is dropped.
 */
public interface TotalizacaoProcessoRepository extends ReadOnlyRepository<Processo, Integer> {

    /**
     * Finds the ten neighbourhoods with the most processes. The chain from processos through
     * pessoa and enderecopessoa to bairro is all LEFT JOIN, so with bairroId 0 the processes
     * without an address are kept. They form one group whose name is null and whose value is 0,
     * because count skips nulls. Grouping by description alone merges two neighbourhoods that
     * share a name. Any especieProcesso other than the three keywords turns that filter off.
     * 'OUVIDORIA' needs ouvidoria 'S' with assuntointerno 'N', 'INTERNO' needs the reverse, and
     * 'EXTERNO' needs both 'N'. When one of the three is chosen, processes without a subject fail
     * the test.
     */
    @Query(value =
        "SELECT " +
        "b.descricao \"name\", " +
        "count(b.descricao) \"value\" " +
        "FROM " +
        "processos pro " +
        "LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
        "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
        "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
        "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
        "WHERE " +
        "pro.entidade = :entidadeId " +
        "AND (pro.dataprocesso BETWEEN :dataInicial AND :dataFinal) " +
        "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
        "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
        "AND (b.bairro = :bairroId OR :bairroId = 0) " +
        "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
        "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
        "AND ( " +
        "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
        "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
        "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
        "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
        ") " +
        "GROUP BY " +
        "b.descricao " +
        "ORDER BY " +
        "count(b.descricao) DESC " +
        "FETCH FIRST 10 ROWS ONLY " ,
        nativeQuery = true)
    List<TotalizacaoProcessoChartProjection> findTopDezBairros(@Param("entidadeId") Long entidadeId,
                                                               @Param("dataInicial") LocalDate dataInicial,
                                                               @Param("dataFinal") LocalDate dataFinal,
                                                               @Param("tipoProcessoId") Long tipoProcessoId,
                                                               @Param("tipoOrigemId") Long tipoOrigemId,
                                                               @Param("bairroId") Long bairroId,
                                                               @Param("locaDestinoId") Long locaDestinoId,
                                                               @Param("assuntoId") List<Long> assuntoId,
                                                               @Param("especieProcesso") String especieProcesso);

    /**
     * Finds the ten subjects with the most processes. Here the subject join is INNER, so a process
     * whose codassunto matches no assunto row is left out even when every filter is off. The
     * neighbourhood joins serve only the bairroId filter. Once bairroId is non-zero, b.bairro must
     * equal it, so processes with no neighbourhood are dropped just as an inner join would drop
     * them. Grouping is by description, so subjects with the same text are summed into one entry.
     * The quoted aliases keep name and value in the exact case the chart projection reads. FETCH
     * FIRST 10 without ties means that equal counts at tenth place are cut in no fixed order.
     */
    @Query(value =
        "SELECT " +
        "a.descricao \"name\", " +
        "count(a.descricao) \"value\" " +
        "FROM " +
        "processos pro " +
        "INNER JOIN assunto a ON a.codigo = pro.codassunto " +
        "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
        "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
        "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
        "WHERE " +
        "pro.entidade = :entidadeId " +
        "AND (pro.dataprocesso BETWEEN :dataInicial AND :dataFinal) " +
        "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
        "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
        "AND (b.bairro = :bairroId OR :bairroId = 0) " +
        "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
        "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
        "AND ( " +
        "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
        "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
        "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
        "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
        ") " +
        "GROUP BY " +
        "a.descricao " +
        "ORDER BY " +
        "count(a.descricao) DESC " +
        "FETCH FIRST 10 ROWS ONLY " ,
        nativeQuery = true)
    List<TotalizacaoProcessoChartProjection> findTopDezAssuntos(@Param("entidadeId") Long entidadeId,
                                                                @Param("dataInicial") LocalDate dataInicial,
                                                                @Param("dataFinal") LocalDate dataFinal,
                                                                @Param("tipoProcessoId") Long tipoProcessoId,
                                                                @Param("tipoOrigemId") Long tipoOrigemId,
                                                                @Param("bairroId") Long bairroId,
                                                                @Param("locaDestinoId") Long locaDestinoId,
                                                                @Param("assuntoId") List<Long> assuntoId,
                                                                @Param("especieProcesso") String especieProcesso);

    /**
     * The CTE turns each filtered process into a label: 'Concluído' when status is 'A', and 'Em
     * aberto' for anything else, including a null status, since CASE falls to ELSE when its test
     * is not true. The outer query counts each label, so the result has at most two rows. With no
     * ORDER BY the order of those rows is up to the database, so callers should match rows by
     * name, not by position. For example, statuses A, A, B and null give Concluído 2 and Em aberto
     * 2. No join is INNER, so a process is not lost for lacking a subject or an address.
     */
    @Query(value =
        "WITH query AS ( " +
        "   SELECT " +
        "       CASE WHEN status = 'A' THEN 'Concluído' " +
        "       ELSE 'Em aberto' " +
        "       END status " +
        "   FROM " +
        "       processos pro " +
        "       LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
        "       LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
        "       LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
        "       LEFT JOIN bairro b ON b.bairro = epe.bairro " +
        "   WHERE " +
        "       pro.entidade = :entidadeId " +
        "       AND pro.dataprocesso BETWEEN :dataInicial AND :dataFinal " +
        "       AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
        "       AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
        "       AND (b.bairro = :bairroId OR :bairroId = 0) " +
        "       AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
        "       AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
        "       AND ( " +
        "          (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
        "          OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
        "          OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
        "          OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
        "       ) " +
        "   ) " +
        "SELECT " +
        "   query.status \"name\", " +
        "   count(query.status) \"value\" " +
        "FROM " +
        "   query " +
        "GROUP BY " +
        "   status " ,
        nativeQuery = true)
    List<TotalizacaoProcessoChartProjection> findTermometro(@Param("entidadeId") Long entidadeId,
                                                            @Param("dataInicial") LocalDate dataInicial,
                                                            @Param("dataFinal") LocalDate dataFinal,
                                                            @Param("tipoProcessoId") Long tipoProcessoId,
                                                            @Param("tipoOrigemId") Long tipoOrigemId,
                                                            @Param("bairroId") Long bairroId,
                                                            @Param("locaDestinoId") Long locaDestinoId,
                                                            @Param("assuntoId") List<Long> assuntoId,
                                                            @Param("especieProcesso") String especieProcesso);

    /**
     * Counts processes per origin type, listing every origin with at least one match, ordered by
     * count descending and with no row limit. The INNER JOIN on tipoorigemprotocolo drops
     * processes whose origin id is null or matches no row. Under the same filters, the sum of the
     * values can therefore be smaller than the total from findTermometro. Rows are grouped by the
     * origin description, not by its id. When tipoOrigemId is non-zero only that origin can match,
     * so the list has at most one row.
     */
    @Query(value =
        "SELECT " +
        "t.descricao \"name\", " +
        "count(t.descricao) \"value\" " +
        "FROM " +
        "processos pro " +
        "INNER JOIN tipoorigemprotocolo t ON t.id = pro.tipoorigemprotocolo_id " +
        "LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
        "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
        "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
        "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
        "WHERE " +
        "pro.entidade = :entidadeId " +
        "AND pro.dataprocesso BETWEEN :dataInicial AND :dataFinal " +
        "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
        "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
        "AND (b.bairro = :bairroId OR :bairroId = 0) " +
        "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
        "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
        "AND ( " +
        "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
        "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
        "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
        "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
        ") " +
        "GROUP BY " +
        "t.descricao " +
        "ORDER BY " +
        "count(t.descricao) DESC " ,
        nativeQuery = true)
    List<TotalizacaoProcessoChartProjection> findOrigemOcorrencia(@Param("entidadeId") Long entidadeId,
                                                                  @Param("dataInicial") LocalDate dataInicial,
                                                                  @Param("dataFinal") LocalDate dataFinal,
                                                                  @Param("tipoProcessoId") Long tipoProcessoId,
                                                                  @Param("tipoOrigemId") Long tipoOrigemId,
                                                                  @Param("bairroId") Long bairroId,
                                                                  @Param("locaDestinoId") Long locaDestinoId,
                                                                  @Param("assuntoId") List<Long> assuntoId,
                                                                  @Param("especieProcesso") String especieProcesso);

    /**
     * Builds one table row per destination place. The place is matched on both codigo and
     * entidade, against localdestino and entidadelocaldestino, so a place code is counted only
     * against the entity the process names. Each split column counts a CASE that has no ELSE: rows
     * that fail the test yield null, and count skips them. A null status fails both status = 'A'
     * and status != 'A', so such a process adds to total but to neither concluido nor aberto. For
     * example, statuses A, A, B and null give total 4, concluido 2 and aberto 1. The projection
     * reads the columns by the aliases id, descricao, total, concluido and aberto.
     */
    @Query(value =
            "SELECT " +
                    "l.codigo id, " +
                    "l.descricao descricao, " +
                    "count(l.descricao) total, " +
                    "count(CASE WHEN status = 'A' THEN 1 END) concluido, " +
                    "count(CASE WHEN status != 'A' THEN 1 END) aberto " +
                    "FROM " +
                    "processos pro " +
                    "INNER JOIN locais l ON l.codigo = pro.localdestino AND l.entidade = pro.entidadelocaldestino " +
                    "LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
                    "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
                    "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
                    "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
                    "WHERE " +
                    "pro.entidade = :entidadeId " +
                    "AND pro.dataprocesso BETWEEN :dataInicial AND :dataFinal " +
                    "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
                    "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
                    "AND (b.bairro = :bairroId OR :bairroId = 0) " +
                    "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
                    "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
                    "AND ( " +
                    "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
                    "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
                    "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
                    "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
                    ") " +
                    "GROUP BY " +
                    "l.codigo, " +
                    "l.descricao " +
                    "ORDER BY " +
                    "l.descricao " ,
            nativeQuery = true)
    List<TotalizacaoProcessoAgrupadoProjection> findLocalAgrupado(@Param("entidadeId") Long entidadeId,
                                                                  @Param("dataInicial") LocalDate dataInicial,
                                                                  @Param("dataFinal") LocalDate dataFinal,
                                                                  @Param("tipoProcessoId") Long tipoProcessoId,
                                                                  @Param("tipoOrigemId") Long tipoOrigemId,
                                                                  @Param("bairroId") Long bairroId,
                                                                  @Param("locaDestinoId") Long locaDestinoId,
                                                                  @Param("assuntoId") List<Long> assuntoId,
                                                                  @Param("especieProcesso") String especieProcesso);

    /**
     * Builds the same table per subject. Grouping by codigo as well as descricao keeps subjects
     * with the same text as separate rows, unlike findTopDezAssuntos. The INNER JOIN on assunto
     * leaves out processes whose subject has no row. The result is sorted by description with no
     * limit, so each subject with at least one matching process appears once. With especieProcesso
     * 'INTERNO', only subjects marked ouvidoria 'N' and assuntointerno 'S' can appear, since the
     * filter reads those two columns of the joined subject.
     */
    @Query(value =
            "SELECT " +
                    "a.codigo id, " +
                    "a.descricao descricao, " +
                    "count(a.descricao) total, " +
                    "count(CASE WHEN status = 'A' THEN 1 END) concluido, " +
                    "count(CASE WHEN status != 'A' THEN 1 END) aberto " +
                    "FROM " +
                    "processos pro " +
                    "INNER JOIN assunto a ON a.codigo = pro.codassunto " +
                    "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
                    "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
                    "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
                    "WHERE " +
                    "pro.entidade = :entidadeId " +
                    "AND pro.dataprocesso BETWEEN :dataInicial AND :dataFinal " +
                    "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
                    "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
                    "AND (b.bairro = :bairroId OR :bairroId = 0) " +
                    "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
                    "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
                    "AND ( " +
                    "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
                    "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
                    "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
                    "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
                    ") " +
                    "GROUP BY " +
                    "a.codigo, " +
                    "a.descricao " +
                    "ORDER BY " +
                    "a.descricao " ,
            nativeQuery = true)
    List<TotalizacaoProcessoAgrupadoProjection> findAssuntoAgrupado(@Param("entidadeId") Long entidadeId,
                                                                    @Param("dataInicial") LocalDate dataInicial,
                                                                    @Param("dataFinal") LocalDate dataFinal,
                                                                    @Param("tipoProcessoId") Long tipoProcessoId,
                                                                    @Param("tipoOrigemId") Long tipoOrigemId,
                                                                    @Param("bairroId") Long bairroId,
                                                                    @Param("locaDestinoId") Long locaDestinoId,
                                                                    @Param("assuntoId") List<Long> assuntoId,
                                                                    @Param("especieProcesso") String especieProcesso);

    /**
     * Builds the same table per neighbourhood. The INNER JOIN on bairro comes after LEFT JOINs
     * through pessoa and enderecopessoa, and its condition needs epe.bairro. Any process that
     * lacks a person, an address or a matching bairro is therefore removed from this table
     * entirely, while findTermometro under the same filters still counts it. Here id is b.bairro,
     * the same key the bairroId filter compares with. An id taken from this list can therefore be
     * passed back as bairroId to narrow the other queries to that neighbourhood.
     */
    @Query(value =
            "SELECT " +
                    "b.bairro id, " +
                    "b.descricao descricao, " +
                    "count(b.descricao) total, " +
                    "count(CASE WHEN status = 'A' THEN 1 END) concluido, " +
                    "count(CASE WHEN status != 'A' THEN 1 END) aberto " +
                    "FROM " +
                    "processos pro " +
                    "LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
                    "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
                    "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
                    "INNER JOIN bairro b ON b.bairro = epe.bairro " +
                    "WHERE " +
                    "pro.entidade = :entidadeId " +
                    "AND pro.dataprocesso BETWEEN :dataInicial AND :dataFinal " +
                    "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
                    "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
                    "AND (b.bairro = :bairroId OR :bairroId = 0) " +
                    "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
                    "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
                    "AND ( " +
                    "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
                    "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
                    "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
                    "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
                    ") " +
                    "GROUP BY " +
                    "b.bairro, " +
                    "b.descricao " +
                    "ORDER BY " +
                    "b.descricao " ,
            nativeQuery = true)
    List<TotalizacaoProcessoAgrupadoProjection> findBairroAgrupado(@Param("entidadeId") Long entidadeId,
                                                                    @Param("dataInicial") LocalDate dataInicial,
                                                                    @Param("dataFinal") LocalDate dataFinal,
                                                                    @Param("tipoProcessoId") Long tipoProcessoId,
                                                                    @Param("tipoOrigemId") Long tipoOrigemId,
                                                                    @Param("bairroId") Long bairroId,
                                                                    @Param("locaDestinoId") Long locaDestinoId,
                                                                    @Param("assuntoId") List<Long> assuntoId,
                                                                    @Param("especieProcesso") String especieProcesso);

    /**
     * Builds the same table per origin type, keyed by t.id. This is the value the tipoOrigemId
     * filter compares with pro.tipoorigemprotocolo_id, so the id of a chosen row can be passed
     * back as tipoOrigemId. As in findOrigemOcorrencia, the INNER JOIN excludes processes with no
     * matching origin. The differences are the split by status and the alphabetical order in place
     * of the order by count.
     */
    @Query(value =
            "SELECT " +
                    "t.id id, " +
                    "t.descricao descricao, " +
                    "count(t.descricao) total, " +
                    "count(CASE WHEN status = 'A' THEN 1 END) concluido, " +
                    "count(CASE WHEN status != 'A' THEN 1 END) aberto " +
                    "FROM " +
                    "processos pro " +
                    "INNER JOIN tipoorigemprotocolo t ON t.id = pro.tipoorigemprotocolo_id " +
                    "LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
                    "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
                    "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
                    "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
                    "WHERE " +
                    "pro.entidade = :entidadeId " +
                    "AND pro.dataprocesso BETWEEN :dataInicial AND :dataFinal " +
                    "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
                    "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
                    "AND (b.bairro = :bairroId OR :bairroId = 0) " +
                    "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
                    "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
                    "AND ( " +
                    "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
                    "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
                    "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
                    "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
                    ") " +
                    "GROUP BY " +
                    "t.id, " +
                    "t.descricao " +
                    "ORDER BY " +
                    "t.descricao " ,
            nativeQuery = true)
    List<TotalizacaoProcessoAgrupadoProjection> findOcorrenciaAgrupado(@Param("entidadeId") Long entidadeId,
                                                                   @Param("dataInicial") LocalDate dataInicial,
                                                                   @Param("dataFinal") LocalDate dataFinal,
                                                                   @Param("tipoProcessoId") Long tipoProcessoId,
                                                                   @Param("tipoOrigemId") Long tipoOrigemId,
                                                                   @Param("bairroId") Long bairroId,
                                                                   @Param("locaDestinoId") Long locaDestinoId,
                                                                   @Param("assuntoId") List<Long> assuntoId,
                                                                   @Param("especieProcesso") String especieProcesso);

    /**
     * Finds the ten destination places with the most processes. The join on codigo plus entity is
     * the same as in findLocalAgrupado, but the grouping is by description only. Places of
     * different entities that share a description therefore add up into one entry. When
     * locaDestinoId is non-zero, only places with that code remain. Rows are ordered by count,
     * largest first, and cut after ten, and equal counts at the cut are kept or dropped in an
     * order the database chooses.
     */
    @Query(value =
            "SELECT " +
            "l.descricao \"name\", " +
            "count(l.descricao) \"value\" " +
            "FROM " +
            "processos pro " +
            "INNER JOIN locais l ON l.codigo = pro.localdestino AND l.entidade = pro.entidadelocaldestino " +
            "LEFT JOIN assunto a ON a.codigo = pro.codassunto " +
            "LEFT JOIN pessoa pe ON pe.codpessoa = pro.codpessoa " +
            "LEFT JOIN enderecopessoa epe ON epe.codpessoa = pe.codpessoa " +
            "LEFT JOIN bairro b ON b.bairro = epe.bairro " +
            "WHERE " +
            "pro.entidade = :entidadeId " +
            "AND (pro.dataprocesso BETWEEN :dataInicial AND :dataFinal) " +
            "AND (pro.tipo = :tipoProcessoId OR :tipoProcessoId = 0) " +
            "AND (pro.tipoorigemprotocolo_id = :tipoOrigemId OR :tipoOrigemId = 0) " +
            "AND (b.bairro = :bairroId OR :bairroId = 0) " +
            "AND (pro.localdestino = :locaDestinoId OR :locaDestinoId = 0) " +
            "AND (pro.codassunto IN(:assuntoId) OR 0 IN (:assuntoId)) " +
            "AND ( " +
            "   (:especieProcesso NOT IN ('OUVIDORIA', 'INTERNO', 'EXTERNO')) " +
            "   OR (:especieProcesso = 'OUVIDORIA' AND a.ouvidoria = 'S' AND a.assuntointerno = 'N') " +
            "   OR (:especieProcesso = 'INTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'S') " +
            "   OR (:especieProcesso = 'EXTERNO' AND a.ouvidoria = 'N' AND a.assuntointerno = 'N') " +
            ") " +
            "GROUP BY " +
            "l.descricao " +
            "ORDER BY " +
            "count(l.descricao) DESC " +
            "FETCH FIRST 10 ROWS ONLY " ,
            nativeQuery = true)
    List<TotalizacaoProcessoChartProjection> findTopDezLocais(@Param("entidadeId") Long entidadeId,
                                                               @Param("dataInicial") LocalDate dataInicial,
                                                               @Param("dataFinal") LocalDate dataFinal,
                                                               @Param("tipoProcessoId") Long tipoProcessoId,
                                                               @Param("tipoOrigemId") Long tipoOrigemId,
                                                               @Param("bairroId") Long bairroId,
                                                               @Param("locaDestinoId") Long locaDestinoId,
                                                               @Param("assuntoId") List<Long> assuntoId,
                                                               @Param("especieProcesso") String especieProcesso);

}
