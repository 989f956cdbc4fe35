/*
 * Read-only service for CTBTipoSerieDocFiscal that passes RSQL paged search and id lookup through
 * to CTBTipoSerieDocFiscalRepository.
 */
package br.com.ralronex.adm.contabilidade.service;

import br.com.ralronex.adm.contabilidade.domain.CTBTipoSerieDocFiscal;
import br.com.ralronex.adm.contabilidade.repository.CTBTipoSerieDocFiscalRepository;
import br.com.ralronex.core.service.support.ReadOnlyService;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CTBTipoSerieDocFiscalService extends ReadOnlyService<CTBTipoSerieDocFiscal, Long> {

	private final CTBTipoSerieDocFiscalRepository repository;

	/**
	 * The search string and pageable pass through unchanged, so paging and sorting come entirely
	 * from the caller's Pageable.
	 */
	public Page<CTBTipoSerieDocFiscal> findByRsql(String search, Pageable pageable) {
		return repository.findByRsql(search, pageable);
	}

	public CTBTipoSerieDocFiscal findByIdThrow(Long id) {
		return repository.findByIdThrow(id);
	}
}
