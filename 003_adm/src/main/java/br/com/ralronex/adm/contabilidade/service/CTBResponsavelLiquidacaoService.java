/*
 * Read-only service for CTBResponsavelLiquidacao that forwards lookups to its repository and
 * builds the date-validity query itself. findResponsaveisLiquidacaoByData joins a fixed date
 * condition with an optional RSQL filter, so callers get the rows in force on a date, narrowed by
 * their own search.
 */
package br.com.ralronex.adm.contabilidade.service;

import br.com.ralronex.adm.contabilidade.domain.CTBResponsavelLiquidacao;
import br.com.ralronex.adm.contabilidade.repository.CTBResponsavelLiquidacaoRepository;
import br.com.ralronex.core.rsql.RsqlUtils;
import br.com.ralronex.core.service.support.ReadOnlyService;

import com.google.common.base.Strings;

import java.time.LocalDate;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CTBResponsavelLiquidacaoService extends ReadOnlyService<CTBResponsavelLiquidacao, Long> {

	private final CTBResponsavelLiquidacaoRepository repository;

	public Page<CTBResponsavelLiquidacao> findByRsql(String search, Pageable pageable) {
		return repository.findByRsql(search, pageable);
	}

	public CTBResponsavelLiquidacao findFirstByResponsavelIdOrderByDataInicioDesc(Long responsavelId){
		return repository.findFirstByResponsavelIdOrderByDataInicioDesc(responsavelId);
	}

	public CTBResponsavelLiquidacao findByIdThrow(Long id) {
		return repository.findByIdThrow(id);
	}

	/**
	 * Both date bounds are inclusive: a row whose dataInicio or dataBaixa equals data still
	 * matches, while one with dataBaixa the day before is left out.
	 */
	public Page<CTBResponsavelLiquidacao> findResponsaveisLiquidacaoByData(String search, LocalDate data, Pageable pageable) {
		// Vigentes na data: iniciados até a data e sem baixa ou com baixa a partir dela
		Specification<CTBResponsavelLiquidacao> specification = ((root, query, cb) ->
				cb.and(cb.or(cb.isNull(root.get("dataBaixa")), cb.greaterThanOrEqualTo(root.get("dataBaixa"), data)),
				cb.lessThanOrEqualTo(root.get("dataInicio"), data)));

		// A null or empty search skips RSQL parsing, so only the date condition applies; otherwise
		// the RSQL spec is built with the entity manager from getEm().
		if (!Strings.isNullOrEmpty(search)) {
			specification = specification.and(RsqlUtils.createSpecFrom(getEm(), search));
		}
		return repository.findAll(specification, pageable);
	}

}
