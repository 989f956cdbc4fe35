/*
 * Stores SqlModelo records and checks that an identificador is unique while ignoring case and
 * accents.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.SqlModelo;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SqlModeloRepository extends CrudRepository<SqlModelo, Long> {

    /**
     * A null id, as for a record not yet saved, compares against every SqlModelo. Otherwise the
     * record with that id is left out, so saving it unchanged is not reported as a duplicate. Both
     * sides are lowercased and passed through tiraacento, but they are not trimmed.
     */
    @Query("select case when count(sql) > 0 then 'true' else 'false' end "
            + "from SqlModelo sql "
            + "where (cast(:id as string) is null or sql.id != :id) "
            + "and function('tiraacento', lower(sql.identificador)) = "
            + "function('tiraacento', lower(:identificador))")
    boolean existsWithOtherIdAndSameDescricao(
            @Param("id") Long id,
            @Param("identificador") String identificador);
}
