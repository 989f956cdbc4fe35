/*
 * Read-only repository for CTBTipoSerieDocFiscal keyed by Long, joining RsqlRepository search with
 * ReadOnlyRepository; no queries are declared here.
 */
package br.com.ralronex.adm.contabilidade.repository;

import br.com.ralronex.adm.contabilidade.domain.CTBTipoSerieDocFiscal;
import br.com.ralronex.adm.repository.RsqlRepository;
import br.com.ralronex.core.repository.support.ReadOnlyRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface CTBTipoSerieDocFiscalRepository extends RsqlRepository<CTBTipoSerieDocFiscal, Long>,
		ReadOnlyRepository<CTBTipoSerieDocFiscal, Long> {
}
