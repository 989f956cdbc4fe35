/*
 * Read-only service for CTBTipoDocFiscal whose two methods forward straight to
 * CTBTipoDocFiscalRepository: paged RSQL search and lookup by id.
 */
package br.com.ralronex.adm.contabilidade.service;

import br.com.ralronex.adm.contabilidade.domain.CTBTipoDocFiscal;
import br.com.ralronex.adm.contabilidade.repository.CTBTipoDocFiscalRepository;
import br.com.ralronex.core.service.support.ReadOnlyService;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CTBTipoDocFiscalService extends ReadOnlyService<CTBTipoDocFiscal, Long> {

	private final CTBTipoDocFiscalRepository repository;

	public Page<CTBTipoDocFiscal> findByRsql(String search, Pageable pageable) {
		return repository.findByRsql(search, pageable);
	}

	/**
	 * No null or existence check is made here; the outcome for an unknown id is whatever
	 * findByIdThrow gives.
	 */
	public CTBTipoDocFiscal findByIdThrow(Long id) {
		return repository.findByIdThrow(id);
	}
}
