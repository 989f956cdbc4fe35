/*
 * Looks up Parametro rows, whose composite key holds parameter id, entidade, modulo and exercicio.
 * Each parameter resolves to its newest exercicio not after the requested one.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.Parametro;
import br.com.ralronex.protocolo.domain.ParametroPK;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ParametroRepository extends CrudRepository<Parametro, ParametroPK> {

    /**
     * Derived query returning the one row for a parameter, entidade and modulo with the highest
     * exercicio at or below idExercicio, or null if there is none. With rows for 2021 and 2023,
     * asking 2024 gives 2023, 2022 gives 2021 and 2020 gives null.
     */
    Parametro findTop1ByIdIdAndIdEntidadeIdAndIdModuloIdAndIdExercicioLessThanEqualOrderByIdExercicioDesc(Long idParametro, Long idEntidade, String idModulo, Long idExercicio);

    /**
     * Applies the same rule to every parameter of an entidade and modulo at once: the correlated
     * subquery picks each parameter id's own maximum exercicio up to :exercicio, so a parameter
     * with no row that old is left out. Arguments come in the order entidade, exercicio, modulo.
     */
    @Query("SELECT p FROM Parametro p WHERE p.id.entidade.id = :entidade AND p.id.modulo.id = :modulo AND p.id.exercicio = (SELECT MAX(p2.id.exercicio) FROM Parametro p2 WHERE p2.id.id = p.id.id  AND p2.id.entidade.id = p.id.entidade.id  AND p2.id.modulo.id = p.id.modulo.id AND p2.id.exercicio <= :exercicio)")
    List<Parametro> findAllByIdEntidadeAndIdModuloWithMaxExercicio(@Param(value="entidade") Long entidade, @Param(value="exercicio") Long exercicio, @Param(value="modulo") String modulo);

}
