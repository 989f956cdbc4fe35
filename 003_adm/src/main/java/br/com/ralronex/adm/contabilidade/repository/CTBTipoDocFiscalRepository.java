/*
 * Read-only repository for CTBTipoDocFiscal with Long ids, with RSQL search from RsqlRepository;
 * it declares no queries of its own.
 */
package br.com.ralronex.adm.contabilidade.repository;

import br.com.ralronex.adm.contabilidade.domain.CTBTipoDocFiscal;
import br.com.ralronex.adm.repository.RsqlRepository;
import br.com.ralronex.core.repository.support.ReadOnlyRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface CTBTipoDocFiscalRepository extends
		ReadOnlyRepository<CTBTipoDocFiscal, Long>,
		RsqlRepository<CTBTipoDocFiscal, Long> {
}
