/*
 * Read-only access to CTBResponsavelLiquidacao, combining RsqlRepository search with
 * ReadOnlyRepository.
 */
package br.com.ralronex.adm.contabilidade.repository;

import br.com.ralronex.adm.contabilidade.domain.CTBResponsavelLiquidacao;
import br.com.ralronex.adm.repository.RsqlRepository;
import br.com.ralronex.core.repository.support.ReadOnlyRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface CTBResponsavelLiquidacaoRepository extends RsqlRepository<CTBResponsavelLiquidacao, Long>,
		ReadOnlyRepository<CTBResponsavelLiquidacao, Long> {
	/**
	 * Returns the row for this responsavel with the latest dataInicio, or null if it has none.
	 */
	CTBResponsavelLiquidacao findFirstByResponsavelIdOrderByDataInicioDesc(Long responsavelId);
}
