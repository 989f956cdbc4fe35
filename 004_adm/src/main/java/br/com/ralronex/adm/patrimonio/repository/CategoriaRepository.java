/*
 * Spring Data repository for Categoria rows, mixing JPQL and native SQL over the category
 * hierarchy and its accounting accounts. The hierarchy queries filter by level and by a
 * classification prefix, and treat a null or literal 'null' prefix as no filter. The account
 * queries join categories to their grouping type and to the account rows of an exercise year, with
 * accent-insensitive search through the database function tiraacento. Native queries return raw
 * Object arrays or the CategoriaEConta projection, whose getters are filled from matching column
 * aliases.
 */
package br.com.ralronex.adm.patrimonio.repository;

import br.com.ralronex.adm.patrimonio.domain.Categoria;
import br.com.ralronex.adm.patrimonio.domain.dto.CategoriaContaDTO;
import br.com.ralronex.adm.patrimonio.domain.interfaces.CategoriaEConta;
import br.com.ralronex.adm.repository.RsqlRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CategoriaRepository extends RsqlRepository<Categoria, UUID> {
	
	/**
	 * Lists the categories at level nivel whose classificacao starts with the prefix, sorted by
	 * classification; e.g. prefix '01' matches '0102' but not '0201'. Because the prefix also goes
	 * through LIKE, any % or _ inside it act as wildcards.
	 */
	@Query("SELECT cat FROM Categoria cat " 
			+ "WHERE cat.nivel = :nivel "
			+ "AND ("
			+ "   cast(:classificacao as string) is null "
			+ "   OR cast(:classificacao as string) = 'null' "
			+ "   OR SUBSTRING(cat.classificacao, 1, LENGTH(:classificacao)) like :classificacao "
			+ ") "
			+ "ORDER BY cat.classificacao")
	List<Categoria> findAllByNivelAndClassificacaoSuperior(
			@Param("nivel") Long nivel, 
			@Param("classificacao") String classificacao);

	/**
	 * Same filter as the list query, repeated inside the subquery so the maximum is taken only
	 * among matching rows; the result is the row with the highest classificacao under the prefix,
	 * or empty when nothing matches.
	 */
	@Query("SELECT a FROM Categoria a " 
			+ "WHERE a.nivel = :nivel "
			+ "AND ("
			+ "   cast(:classificacao as string) is null "
			+ "   OR cast(:classificacao as string) = 'null' "
			+ "   OR SUBSTRING(a.classificacao, 1, LENGTH(:classificacao)) like :classificacao "
			+ ") "
			+ "AND a.classificacao = ( "
			+ "   SELECT max(classificacao) FROM Categoria "
			+ "    WHERE nivel = :nivel "
			+ "    AND ("
			+ "       cast(:classificacao as string) is null "
			+ "       OR cast(:classificacao as string) = 'null' "
			+ "       OR SUBSTRING(classificacao, 1, LENGTH(:classificacao)) like :classificacao "
			+ "     ) "
			+ ") ")
	Optional<Categoria> findByMaxClassificacaoAndNivelAndClassificacaoSuperior(
			@Param("nivel") Long nivel, 
			@Param("classificacao") String classificacao);
	
	/**
	 * Reports whether the model has any categories; a null nivel skips the level check so every
	 * level counts.
	 */
	@Query("SELECT count(a) > 0 FROM Categoria a " 
			+ "WHERE a.modeloCategoria.id = :modeloCategoriaId "
			+ "AND (cast(:nivel as string) is null or a.nivel = :nivel)")
	boolean existsByModeloCategoriaIdAndNivel(
			@Param("modeloCategoriaId") UUID modeloCategoria, 
			@Param("nivel") Long nivel);
	
    /**
     * Builds one DTO per category linked through its grouping type to the given account, using
     * only the latest exercise recorded for that account. nivelInverso 0 disables the level filter
     * and an empty search disables text matching; otherwise search matches case- and
     * accent-insensitively against category description, classification, account or account
     * description. The DTO's description is the largest PlanoConta description for the same
     * account and exercise.
     */
    @Query("SELECT NEW br.com.ralronex.adm.patrimonio.domain.dto.CategoriaContaDTO (ca, cta.conta, "
			+ " (SELECT MAX(p.descricao) FROM PlanoConta p WHERE p.conta = cta.conta AND p.exercicio = cta.exercicio))"
			+ " FROM Categoria ca "
			+ " LEFT JOIN ca.tipoAgrupamentoBem tb" 
			+ " LEFT JOIN ContaTipoAgrupamento cta"
			+ " ON cta.tipoAgrupamentoBem.id = tb.id "
			+ "WHERE cta.conta = :numeroConta " 
			+ " AND (cast(0 as java.lang.Long) = :nivelInverso OR ca.nivelInverso = :nivelInverso) "
			+ " AND ("
			+ "   '' = :search"
			+ "   or function('tiraacento', lower(ca.descricao)) like function('tiraacento', lower('%' || :search || '%'))"
			+ "   or function('tiraacento', lower(ca.classificacao)) like function('tiraacento', lower('%' || :search || '%'))"
			+ "   or function('tiraacento', lower(cta.conta)) like function('tiraacento', lower('%' || :search || '%'))"
			+ "   or function('tiraacento', lower(cta.contaDescricao)) like function('tiraacento', lower('%' || :search || '%'))"
			+ "  ) "
			+ " AND cta.exercicio = (SELECT MAX(cta2.exercicio)"
			+ "                        FROM ContaTipoAgrupamento cta2"
			+ "						    WHERE cta2.conta = :numeroConta "
			+ "                      ) "
			+ "") 
	List<CategoriaContaDTO> findCategoriaContaByNumeroConta(@Param("numeroConta") String numeroConta,
															@Param("nivelInverso") Long nivelInverso,
															@Param("search") String search);
	
    /**
     * Returns at most 20 active ('S') categories of the entity, ordered by description; each row
     * is [id as text, entidade, classificacao, descricao]. An empty search returns the first 20,
     * and otherwise both sides are trimmed, lowercased and stripped of accents before matching.
     */
    @Query(nativeQuery = true, 
		    value = " SELECT cast(c.id as varchar), c.entidade, c.classificacao, c.descricao FROM categoria c " +
		    		" WHERE c.entidade = :entidade " +
		            " AND c.ativo = 'S' " + 
		            " AND (tiraacento(TRIM(LOWER(c.descricao))) LIKE concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
		            " OR tiraacento(TRIM(LOWER(c.classificacao))) like concat('%', tiraacento(TRIM(LOWER(:search))), '%') " +
		            " OR :search = '') " +
		            " ORDER BY c.descricao ASC LIMIT 20 ")
	List<Object[]> findByEntidadeSearch(@Param("entidade") Long entidadeId, 
										@Param("search") String search);
	
	/**
	 * Pages an entity's categories with their account for one exercise year and state code; the
	 * aliases id, descricao and conta feed the CategoriaEConta getters. A null search skips the
	 * description filter, which otherwise is case-insensitive via ilike. The inner joins to
	 * entidade and cidade add no columns but drop categories whose entity or city row is missing.
	 */
	@Query(nativeQuery = true, value = "" +
			"select cast(c.id as varchar) as id ,\n" +
			"c.descricao as descricao ,\n" +
			"cta.conta as conta\n" +
			"from categoria c\n" +
			"inner join tipoagrupamentobem tab on tab.id  = c.tipoagrupamentobem_id\n" +
			"inner join contatipoagrupamento cta on cta.tipoagrupamentobem_id = tab.id\n" +
			"inner join unico.entidade e on e.id = c.entidade\n" +
			"inner join unico.cidade cid on cid.id = e.cidade\n" +
			"where cta.exercicio = :anoExercicio\n" +
			"and c.entidade = :entidadeId\n" +
			"and cta.uf = :uf\n" +
			"and (:search is null or c.descricao ilike concat('%', :search,'%'))\n"
	)
	Page<CategoriaEConta> findAllCategoriasContas(@Param("search") String search,
												  @Param("entidadeId") Long entidadeId,
												  @Param("anoExercicio") int anoExercicio,
												  @Param("uf") String uf,
												  Pageable pageable);


}
