package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.DataIgnorada;

import java.time.LocalDate;

import org.springframework.stereotype.Repository;

@Repository
public interface DataIgnoradaRepository extends CrudRepository<DataIgnorada, Long> {

    /**
     * True when some DataIgnorada row has exactly this date.
     */
    boolean existsByData(LocalDate data);

    /**
     * True when some other DataIgnorada row has exactly this date.
     */
    boolean existsByDataAndIdNot(LocalDate data, Long id);

}
