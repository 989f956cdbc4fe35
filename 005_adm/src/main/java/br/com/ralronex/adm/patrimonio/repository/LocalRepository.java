/*
 * Spring Data repository for Local records, arranged by a numeric level and a classification
 * string in which a location belongs under a parent when its classification starts with the
 * parent's classification. The JPQL queries navigate that hierarchy by level and prefix. The
 * native queries read the tables local, bem, nivelmodelolocal and modelolocal directly. They call
 * the database functions tiraacento and regexMatch, which have Java counterparts of the same names
 * in FunctionsDatabaseUtils.
 */
package br.com.ralronex.adm.patrimonio.repository;

import br.com.ralronex.adm.patrimonio.domain.Local;
import br.com.ralronex.adm.patrimonio.domain.ModeloLocal;
import br.com.ralronex.adm.repository.RsqlRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LocalRepository extends RsqlRepository<Local, UUID> {

  /**
   * Keeps only locations at exactly the given level. The prefix filter is skipped when the
   * parameter is SQL null or the literal text 'null'. Otherwise the first LENGTH(:classificacao)
   * characters are compared with LIKE, so "01" matches "0101" and "0102" but not "0201", and any %
   * or _ in the parameter acts as a wildcard. Results are in string order, so "10" comes before
   * "9".
   */
  @Query(
    "SELECT loc FROM Local loc WHERE loc.nivel = :nivel " +
    "AND (" +
    "   cast(:classificacao as string) is null " +
    "   OR cast(:classificacao as string) = 'null' " +
    "   OR SUBSTRING(loc.classificacao, 1, LENGTH(:classificacao)) like :classificacao ) " +
    "ORDER BY loc.classificacao"
  )
  List<Local> findAllByNivelAndClassificacaoSuperior(@Param("nivel") Long nivel,
      @Param("classificacao") String classificacaoSuperior);

  /**
   * True when the entity has at least one active ('S') location deeper than the given level whose
   * classification begins with the given prefix. The prefix gets a trailing '%', so the parent's
   * own code also matches if its level qualifies.
   */
  @Query(value = "SELECT CASE WHEN EXISTS (\n" +
      "    SELECT 1 FROM local loc\n" +
      "    WHERE loc.nivel > :nivel\n" +
      "    AND loc.ativo = 'S'\n" +
      "    AND loc.entidade = :entidade\n" +
      "    AND loc.classificacao LIKE CONCAT(:classificacao, '%')\n" +
      ") THEN true ELSE false END\n", nativeQuery = true)
  boolean existsAtivoByNivelAndClassificacaoSuperiorAndEntidade(@Param("nivel") Long nivel,
                                    @Param("classificacao") String classificacaoSuperior,
                                    @Param("entidade") Long entidade);

  /**
   * Same prefix test as the active check above, but for inactive ('N') locations at exactly the
   * given level.
   */
  @Query(value = "SELECT CASE WHEN EXISTS (\n" +
      "    SELECT 1 FROM local loc\n" +
      "    WHERE loc.nivel = :nivel\n" +
      "    AND loc.ativo = 'N'\n" +
      "    AND loc.entidade = :entidade\n" +
      "    AND loc.classificacao like CONCAT(:classificacao, '%')\n" +
      ") THEN true ELSE false END\n", nativeQuery = true)
  boolean existsInativoByClassificacaoAndNivelAndEntidade(@Param("nivel") Long nivel, @Param("classificacao") String classificacao,
                                    @Param("entidade") Long entidade);

  /**
   * Finds the location holding the greatest classification at the level, under the same optional
   * prefix filter. The subquery repeats that filter so the maximum is taken over the same set as
   * the outer rows. The comparison is on strings, so "9" beats "10". The result is empty when
   * nothing matches.
   */
  @Query(
      "SELECT a FROM Local a WHERE a.nivel = :nivel " +
      " AND ( " +
      "   cast(:classificacao as string) is null " +
      "   OR cast(:classificacao as string) = 'null' " +
      "   OR SUBSTRING(a.classificacao, 1, LENGTH(:classificacao)) like :classificacao " +
      " ) " +
      " AND a.classificacao = (" +
      "   SELECT max(classificacao) FROM Local " +
      "     WHERE nivel = :nivel " +
      "     AND ( " +
      "       cast(:classificacao as string) is null " +
      "       OR cast(:classificacao as string) = 'null' " +
      "       OR SUBSTRING(classificacao, 1, LENGTH(:classificacao)) like :classificacao " +
      "     )" +
      " )"
  )
  Optional<Local> findByMaxClassificacaoAndNivelAndClassificacaoSuperior(@Param("nivel") Long nivel,
                                                                         @Param("classificacao") String classificacaoSuperior);

  /**
   * With a null level, the cast makes the level clause true, so any level counts. Otherwise only
   * locations of that model at that level count.
   */
  @Query("SELECT count(a) > 0 FROM Local a WHERE a.modeloLocal.id = :modeloLocalId AND (cast(:nivel as string) is null or a.nivel = :nivel)")
  boolean existsByModeloLocalIdAndNivel(@Param("modeloLocalId") UUID modeloLocalId, @Param("nivel") Long nivel);

  /**
   * Deepest level across all locations of every entity. Returns null when the table is empty.
   */
  @Query("select max(l.nivel) from Local l")
  Long getUltimoNivelLocal();

  @Query(value =
    "    WITH\n" +
    "        locais_filtrados AS (\n" +
    "        SELECT DISTINCT l.id AS local_id, l.entidade\n" +
    "        FROM local l\n" +
    "        WHERE entidade = :entidade\n" +
    "        AND (\n" +
    "         :filtro = 'TODOS'\n" +
    "         OR (:filtro = 'COM_CC_CUSTOS' AND l.centrocusto_cc IS NOT NULL)\n" +
    "         OR (:filtro = 'SEM_CC_CUSTOS' AND l.centrocusto_cc IS NULL)\n" +
    "        )\n" +
    "        AND (tiraacento(TRIM(LOWER(l.descricao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%')\n" +
    "             OR tiraacento(TRIM(LOWER(l.classificacao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%'))\n" +
    "      ),\n" +
    "      locais_em_bens AS (\n" +
    "        SELECT DISTINCT b.local_id AS local_bem_id\n" +
    "        FROM bem b\n" +
    "            JOIN locais_filtrados l ON l.local_id = b.local_id\n" +
    "        WHERE l.entidade = b.entidade\n" +
    "      )\n" +
    "    SELECT l.*,\n" +
    "        (SELECT max(nml.nivel) = l.nivel\n" +
    "           FROM nivelmodelolocal nml\n" +
    "           JOIN modelolocal ml ON nml.modelolocal_id = ml.id\n" +
    "          WHERE ml.id = l.modelolocal_id\n" +
    "        ) AS \"isUltimoNivel\",\n" +
    "        CASE WHEN regexMatch(trim(l.classificacao), '^[0-9]+$') = 'S' THEN\n" +
    "          cast(trim(l.classificacao) AS numeric(20))\n" +
    "        END AS \"classificacaoInteger\"\n" +
    "      FROM local l\n" +
    "      JOIN locais_filtrados lf on lf.local_id = l.id\n" +
    "    WHERE\n" +
    "        l.nivel = (\n" +
    "            SELECT max(nml.nivel)\n" +
    "              FROM nivelmodelolocal nml\n" +
    "             WHERE nml.modelolocal_id = l.modelolocal_id\n" +
    "        )\n" +
    "        OR l.id in(select local_bem_id from locais_em_bens)\n" +
    "    ORDER BY l.classificacao\n",
    countQuery = "  WITH\n" +
      "    locais_filtrados AS (\n" +
      "    SELECT DISTINCT l.id AS local_id, l.entidade\n" +
      "    FROM local l\n" +
      "    WHERE entidade = :entidade\n" +
      "    AND (\n" +
      "     :filtro = 'TODOS'\n" +
      "     OR (:filtro = 'COM_CC_CUSTOS' AND l.centrocusto_cc IS NOT NULL)\n" +
      "     OR (:filtro = 'SEM_CC_CUSTOS' AND l.centrocusto_cc IS NULL)\n" +
      "    )\n" +
      "    AND (tiraacento(TRIM(LOWER(l.descricao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%')\n" +
      "         OR tiraacento(TRIM(LOWER(l.classificacao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%'))\n" +
      "  ),\n" +
      "  locais_em_bens AS (\n" +
      "    SELECT DISTINCT b.local_id AS local_bem_id\n" +
      "    FROM bem b\n" +
      "        JOIN locais_filtrados l ON l.local_id = b.local_id\n" +
      "    WHERE l.entidade = b.entidade\n" +
      "  )\n" +
      "SELECT count(1)\n" +
      "  FROM local l\n" +
      "  JOIN locais_filtrados lf on lf.local_id = l.id\n" +
      "WHERE\n" +
      "    l.nivel = (\n" +
      "        SELECT max(nml.nivel)\n" +
      "          FROM nivelmodelolocal nml\n" +
      "         WHERE nml.modelolocal_id = l.modelolocal_id\n" +
      "    )\n" +
      "    OR l.id in(select local_bem_id from locais_em_bens)\n",
      nativeQuery = true)
  Page<Local> findAllConfiguracaoIntegracaoCustos(@Param("entidade") Long entidadeId, @Param("filtro") String filtro,
      @Param("search") String search, Pageable pageable);

  /**
   * Returns plain rows of id, entidade, classificacao, descricao and responsavel_id, with the
   * UUIDs cast to text. Only active locations at the deepest level used by any location of the
   * entity qualify. The ":search = ''" branch also admits rows whose description or classification
   * is null, which the LIKE tests would drop. The result is capped at 20 rows sorted by
   * description.
   */
  @Query(value = " SELECT cast(l.id as varchar), l.entidade, l.classificacao, l.descricao, cast(l.responsavel_id as varchar) FROM local l " +
          " WHERE l.entidade = :entidade " +
          " AND l.ativo = 'S' " +
          " AND l.nivel = (SELECT max(loc.nivel) FROM local loc WHERE loc.entidade = :entidade) " +
          " AND (tiraacento(TRIM(LOWER(l.descricao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
          " OR tiraacento(TRIM(LOWER(l.classificacao))) like concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
          " OR :search = '') " +
          " ORDER BY l.descricao ASC LIMIT 20 ", nativeQuery = true)
  List<Object[]> findByEntidadeSearch(@Param("entidade") Long entidade, @Param("search") String search);

  /**
   * Derived query matching both the classification and the model. It returns null when no location
   * matches.
   */
  Local findByClassificacaoAndModeloLocal(String classificacao, ModeloLocal modeloLocal);

}
