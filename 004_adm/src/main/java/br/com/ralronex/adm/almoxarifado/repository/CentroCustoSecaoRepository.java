/*
 * Repository for CentroCustoSecao rows that adds two lookups by cost center, one by a single
 * ALMCentroCusto entity and one by a list of its ids, to the CRUD and RSQL operations it inherits.
 */
package br.com.ralronex.adm.almoxarifado.repository;

import br.com.ralronex.adm.almoxarifado.domain.ALMCentroCusto;
import br.com.ralronex.adm.almoxarifado.domain.CentroCustoSecao;
import br.com.ralronex.adm.repository.RsqlRepository;
import br.com.ralronex.core.repository.support.CrudRepository;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface CentroCustoSecaoRepository extends CrudRepository<CentroCustoSecao, Long>, RsqlRepository<CentroCustoSecao, Long> {

  List<CentroCustoSecao> findByCentroCusto(ALMCentroCusto centroCusto);

  /**
   * Each id in the given list is matched against the id of the row's centroCusto.
   */
  List<CentroCustoSecao> findAllByCentroCustoIdIn(List<Long> escolas);
  
}
