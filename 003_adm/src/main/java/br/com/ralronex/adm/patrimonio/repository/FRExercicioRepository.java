/*
 * Spring Data repository of FRExercicio rows per entidade, mostly derived queries for open years
 * and lookups by exercicio.
 */
package br.com.ralronex.adm.patrimonio.repository;

import br.com.ralronex.adm.patrimonio.domain.FRExercicio;
import br.com.ralronex.core.repository.support.CrudRepository;

import java.util.List;
import java.util.Optional;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.stereotype.Repository;

@Repository
public interface FRExercicioRepository extends CrudRepository<FRExercicio, Long> {

	List<FRExercicio> findByEntidadeIdAndAbertoTrueOrderByExercicioDesc(Long entidadeId);

	FRExercicio findByExercicioAndEntidadeId(Long exercicio, Long entidade);

	Boolean existsByExercicioAndEntidadeId(Long exercicio, Long entidadeId);

	FRExercicio findTopByAbertoAndEntidadeIdOrderByExercicioDesc(Boolean aberto, Long entidadeId);

	/**
	 * Holds a PESSIMISTIC_WRITE lock on the entidade's lowest-id row until the transaction ends,
	 * so callers locking the same entidade wait; it needs an active transaction.
	 */
	@Lock(LockModeType.PESSIMISTIC_WRITE)
	Optional<FRExercicio> findTop1ByEntidadeIdOrderByIdAsc(Long entidadeId);

	List<FRExercicio> findAllByExercicioAndEntidadeId(Long exercicio, Long entidadeId);

}
