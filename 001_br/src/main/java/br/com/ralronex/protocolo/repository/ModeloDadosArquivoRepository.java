/*
 * Spring-managed CRUD repository for ModeloDadosArquivo, with a derived query listing every row of
 * one modelo id.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.core.repository.support.CrudRepository;
import br.com.ralronex.protocolo.domain.ModeloDadosArquivo;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface ModeloDadosArquivoRepository extends CrudRepository<ModeloDadosArquivo, Long> {


    List<ModeloDadosArquivo> findAllByModeloId(Long modeloId);

}
