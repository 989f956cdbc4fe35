/*
 * Queries over Local rows organised by nivel and by classificacao matched on its prefix. They pick
 * rows under a prefix, the last code at a level, and model usage; a native query serves search by
 * description.
 */
package br.com.ralronex.adm.patrimonio.repository;

import br.com.ralronex.adm.patrimonio.domain.Local;
import br.com.ralronex.adm.patrimonio.domain.ModeloLocal;
import br.com.ralronex.adm.repository.RsqlRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface LocalRepository extends RsqlRepository<Local, UUID> {

	/**
	 * Null, or the literal text 'null', disables the prefix filter; otherwise the first
	 * LENGTH(classificacao) characters must be like the parameter, so % or _ in it act as
	 * wildcards.
	 */
	@Query("SELECT loc FROM Local loc WHERE loc.nivel = :nivel AND (" +
			"   cast(:classificacao as string) is null " +
			"   OR cast(:classificacao as string) = 'null' "+
			"   OR SUBSTRING(loc.classificacao, 1, LENGTH(:classificacao)) like :classificacao" +
			" ) ORDER BY loc.classificacao")
	List<Local> findAllByNivelAndClassificacaoSuperior(@Param("nivel") Long nivel, @Param("classificacao") String classificacao);

	/**
	 * The subquery repeats the same filters to find the highest classificacao, giving the last row
	 * at that level under the prefix, or empty if none.
	 */
	@Query("SELECT a FROM Local a WHERE a.nivel = :nivel AND (" +
			" cast(:classificacao as string) is null" +
			" OR cast(:classificacao as string) = 'null'" +
			" OR SUBSTRING(a.classificacao, 1, LENGTH(:classificacao)) like :classificacao" +
			") AND a.classificacao = (" +
			"   SELECT max(classificacao) FROM Local " +
			"     WHERE nivel = :nivel " +
			"     AND (" +
			"       cast(:classificacao as string) is null " +
			"       OR cast(:classificacao as string) = 'null' "+
			"       OR SUBSTRING(classificacao, 1, LENGTH(:classificacao)) like :classificacao" +
			"     )" +
			" )")
	Optional<Local> findByMaxClassificacaoAndNivelAndClassificacaoSuperior(@Param("nivel") Long nivel, @Param("classificacao") String classificacao);

	/**
	 * A null nivel skips the level check, giving true when any Local uses the modelo.
	 */
	@Query("SELECT count(a) > 0 FROM Local a WHERE a.modeloLocal.id = :modeloLocalId AND (" +
			" cast(:nivel as string) is null" +
			" or a.nivel = :nivel)"
	)
	boolean existsByModeloLocalIdAndNivel(@Param("modeloLocalId") UUID modeloLocalId, @Param("nivel") Long nivel);

	@Query("select max(l.nivel) from Local l")
	Long getUltimoNivelLocal();

	/**
	 * Returns id, entidade, classificacao, descricao and responsavel id per row, ids cast to text;
	 * up to 20 active rows at the entidade's deepest nivel, matched by lowercase tiraacento
	 * substring, or any row when search is empty.
	 */
	@Query(value = " SELECT " +
			"cast(l.id as varchar), " +
			"l.entidade, " +
			"l.classificacao, " +
			"l.descricao, " +
			"cast(l.responsavel_id as varchar) " +
			"FROM local l " +
			" WHERE l.entidade = :entidade" +
			" AND l.ativo = 'S' " +
			" AND l.nivel = (SELECT max(loc.nivel) FROM local loc WHERE loc.entidade = :entidade) " +
			" AND (tiraacento(TRIM(LOWER(l.descricao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
			" OR tiraacento(TRIM(LOWER(l.classificacao))) like concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
			" OR :search = '')" +
			" ORDER BY l.descricao ASC LIMIT 20 ", nativeQuery = true)
	List<Object[]> findByEntidadeSearch(@Param("entidade") Long entidade, @Param("search") String search);

	Local findByClassificacaoAndModeloLocal(String classificacao, ModeloLocal modeloLocal);
}
