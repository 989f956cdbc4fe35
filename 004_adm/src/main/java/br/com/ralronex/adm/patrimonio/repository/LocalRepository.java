/*
 * Spring Data repository for Local rows, places kept in a classification tree where level and
 * classificacao prefix define parenthood. Several queries mirror the category ones:
 * prefix-filtered lists, the highest classificacao under a prefix and model usage checks. Native
 * existence checks look for active descendants or inactive rows under a prefix within one entity.
 * A paged query lists the locals relevant to cost-centre integration, filtered by whether a centre
 * is assigned.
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

public interface LocalRepository extends RsqlRepository<Local, UUID>{
	
	/**
	 * Lists the locals at level nivel whose classificacao begins with the prefix, ordered by
	 * classification; null or the text 'null' lists the whole level.
	 */
	@Query("SELECT loc FROM Local loc " + 
			"WHERE loc.nivel = :nivel " + 
			"AND (" + 
			"   cast(:classificacao as string) is null " + 
			"   OR cast(:classificacao as string) = 'null' " + 
			"   OR SUBSTRING(loc.classificacao, 1, LENGTH(:classificacao)) like :classificacao " + 
			") " + 
			"ORDER BY loc.classificacao")
	List<Local> findAllByNivelAndClassificacaoSuperior(
			@Param("nivel") Long nivel, 
			@Param("classificacao") String classificacao);
	
	/**
	 * True when the entity has an active local deeper than nivel whose classificacao starts with
	 * the given one; e.g. nivel 1 and '01' match an active level-2 local '0103'.
	 */
	@Query(nativeQuery = true, value = "SELECT CASE WHEN EXISTS (\n" +
			"    SELECT 1 FROM local loc\n" +
			"    WHERE loc.nivel > :nivel\n" +
			"    AND loc.ativo = 'S'\n" +
			"    AND loc.entidade = :entidade\n" +
			"    AND loc.classificacao LIKE CONCAT(:classificacao, '%')\n" +
			") THEN true ELSE false END\n")
	boolean existsAtivoByNivelAndClassificacaoSuperiorAndEntidade(
			@Param("nivel") Long nivel,
			@Param("classificacao") String classificacao,
			@Param("entidade") Long entidade);

	/**
	 * True when the entity has an inactive local at exactly nivel whose classificacao starts with
	 * the given value, so the full code matches itself as well as longer codes sharing it.
	 */
	@Query(nativeQuery = true, value = "SELECT CASE WHEN EXISTS (\n" +
			"    SELECT 1 FROM local loc\n" +
			"    WHERE loc.nivel = :nivel\n" +
			"    AND loc.ativo = 'N'\n" +
			"    AND loc.entidade = :entidade\n" +
			"    AND loc.classificacao like CONCAT(:classificacao, '%')\n" +
			") THEN true ELSE false END\n")
	boolean existsInativoByClassificacaoAndNivelAndEntidade(
			@Param("nivel") Long nivel,
			@Param("classificacao") String classificacao,
			@Param("entidade") Long entidade);

	/**
	 * Returns the local at level nivel with the greatest classificacao under the prefix; the
	 * condition is repeated in the subquery so the maximum comes only from matching rows, and the
	 * result is empty when none match.
	 */
	@Query("SELECT a FROM Local a " 
			+ "WHERE a.nivel = :nivel "
			+ "AND ("
			+ "   cast(:classificacao as string) is null "
			+ "   OR cast(:classificacao as string) = 'null' "
			+ "   OR SUBSTRING(a.classificacao, 1, LENGTH(:classificacao)) like :classificacao "
			+ ") "
			+ "AND a.classificacao = ( "
			+ "   SELECT max(classificacao) FROM Local "
			+ "    WHERE nivel = :nivel "
			+ "    AND ("
			+ "       cast(:classificacao as string) is null "
			+ "       OR cast(:classificacao as string) = 'null' "
			+ "       OR SUBSTRING(classificacao, 1, LENGTH(:classificacao)) like :classificacao "
			+ "     ) "
			+ ") ")
	Optional<Local> findByMaxClassificacaoAndNivelAndClassificacaoSuperior(
			@Param("nivel") Long nivel, 
			@Param("classificacao") String classificacao);

	/**
	 * Reports whether any local uses the model; a null nivel counts all levels, otherwise only
	 * that level.
	 */
	@Query("SELECT count(a) > 0 FROM Local a " 
			+ "WHERE a.modeloLocal.id = :modeloLocalId "
			+ "AND (cast(:nivel as string) is null or a.nivel = :nivel)")
	boolean existsByModeloLocalIdAndNivel(
			@Param("modeloLocalId") UUID modeloLocalId, 
			@Param("nivel") Long nivel);

	/**
	 * Deepest level across all locals of every entity; null when the table has no rows.
	 */
	@Query("select max(l.nivel) from Local l")
	Long getUltimoNivelLocal();
	
	
	@Query(value = "SELECT l.*,\n" + 
			"       (\n" + 
			"           SELECT max(nml.nivel) = l.nivel\n" + 
			"             FROM nivelmodelolocal nml\n" + 
			"             JOIN modelolocal ml ON nml.modelolocal_id = ml.id\n" + 
			"            WHERE ml.id = l.modelolocal_id\n" + 
			"       ) AS \"isUltimoNivel\",\n" + 
			"       CASE WHEN regexMatch(trim(l.classificacao), '^[0-9]+$') = 'S' THEN\n" + 
			"           cast(trim(l.classificacao) AS numeric(20))\n" + 
			"       END AS \"classificacaoInteger\"\n" + 
			"  FROM local l\n" + 
			" WHERE l.entidade = :entidade\n" + 
			"   AND (\n" + 
			"        l.nivel = (\n" + 
			"            SELECT max(nml.nivel)\n" + 
			"              FROM nivelmodelolocal nml\n" + 
			"             WHERE nml.modelolocal_id = l.modelolocal_id\n" + 
			"        )\n" + 
			"        OR EXISTS (\n" + 
			"            SELECT 1\n" + 
			"              FROM bem b\n" + 
			"             WHERE b.local_id = l.id\n" + 
			"        )\n" + 
			"   )\n" + 
			"   AND (\n" + 
			"        :filtro = 'TODOS'\n" + 
			"        OR (:filtro = 'COM_CC_CUSTOS' AND l.centrocusto_cc IS NOT NULL)\n" + 
			"        OR (:filtro = 'SEM_CC_CUSTOS' AND l.centrocusto_cc IS NULL)\n" + 
			"   )\n" + 
			" ORDER BY l.classificacao\n",
    countQuery = "SELECT count(1)\n" + 
			"  FROM local l\n" + 
			" WHERE l.entidade = :entidade\n" + 
			"   AND (\n" + 
			"        l.nivel = (\n" + 
			"            SELECT max(nml.nivel)\n" + 
			"              FROM nivelmodelolocal nml\n" + 
			"             WHERE nml.modelolocal_id = l.modelolocal_id\n" + 
			"        )\n" + 
			"        OR EXISTS (\n" + 
				"            SELECT 1\n" + 
				"              FROM bem b\n" + 
				"             WHERE b.local_id = l.id\n" + 
				"        )\n" + 
			"   )\n" + 
			"   AND (\n" + 
			"        :filtro = 'TODOS'\n" + 
			"        OR (:filtro = 'COM_CC_CUSTOS' AND l.centrocusto_cc IS NOT NULL)\n" + 
			"        OR (:filtro = 'SEM_CC_CUSTOS' AND l.centrocusto_cc IS NULL)\n" + 
			"   )\n" , nativeQuery = true)
    Page<Local> findAllConfiguracaoIntegracaoCustos(@Param("entidade") Long entidadeId, 
			@Param("filtro") String filtro, 
			Pageable pageable);
    
    /**
     * At most 20 active locals of the entity at the deepest level found among all its locals,
     * active or not, ordered by description; rows are [id, entidade, classificacao, descricao,
     * responsavel id], with ids as text. An empty search skips text matching, and if the deepest
     * locals are all inactive the result is empty.
     */
    @Query(nativeQuery = true, 
		    value = " SELECT cast(l.id as varchar), l.entidade, l.classificacao, l.descricao, cast(l.responsavel_id as varchar) FROM local l " +
		    		" WHERE l.entidade = :entidade " +
		    		" AND l.ativo = 'S' " +
		            " AND l.nivel = (SELECT max(loc.nivel) FROM local loc WHERE loc.entidade = :entidade) " +
		            " AND (tiraacento(TRIM(LOWER(l.descricao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
		            " OR tiraacento(TRIM(LOWER(l.classificacao))) like concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
		            " OR :search = '') " +
		            " ORDER BY l.descricao ASC LIMIT 20 ")
	List<Object[]> findByEntidadeSearch(@Param("entidade") Long entidadeId, 
									    @Param("search") String search);

	/**
	 * Derived query on classification and model; returns null when nothing matches and fails when
	 * more than one row does.
	 */
	Local findByClassificacaoAndModeloLocal(String classificacao, ModeloLocal modeloLocal);
}
