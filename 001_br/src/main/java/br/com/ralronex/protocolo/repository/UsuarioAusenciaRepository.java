/*
 * Repository for UsuarioAusencia rows, checking which absences cover a day and whether a period is
 * covered by another record of the same user.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.UsuarioAusencia;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UsuarioAusenciaRepository extends CrudRepository<UsuarioAusencia, Long> {
    /**
     * Returns the user's active absences whose dataInicio..dataTermino range includes the date,
     * with both ends inclusive.
     */
    @Query("from UsuarioAusencia ua " +
            "              where ua.usuario.id = :usuarioId " +
            "   and ua.ativo is true " +
            "             and ua.dataInicio  <= :date " +
            "      and ua.dataTermino >= :date   " +
            " ")
    List<UsuarioAusencia> findAllByUsuarioAndDate(@Param("usuarioId") String usuario, @Param("date") LocalDate date);

    /**
     * Derived check for another record (id differs) of the user whose dataInicio is on or before
     * the given start and dataTermino is on or after the given end.
     */
    Boolean existsByIdNotAndDataInicioLessThanEqualAndDataTerminoGreaterThanEqualAndUsuarioId(Long id, LocalDate dataInicio, LocalDate dataTermino, String usuarioId);
}
