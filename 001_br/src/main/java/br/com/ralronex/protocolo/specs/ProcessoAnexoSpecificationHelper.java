/*
 * Builds Specifications over ProcessoAnexo, whose compound key id holds the anexo's own
 * numeroAnexo, anoAnexo, tipoAnexo and entidadeAnexo and also refers to a processo whose key holds
 * numero, ano, tipo and entidade. The single-field factories each filter one part of one of those
 * keys. byPk and byProcesso AND four conditions together, matching one anexo key or every anexo of
 * one processo.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.ProcessoAnexo;
import br.com.ralronex.protocolo.domain.TipoProcesso;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public final class ProcessoAnexoSpecificationHelper {

	/**
	 * Attribute names used by the paths below; renaming an entity attribute means changing these
	 * or the literal names next to them.
	 */
	private static final String FIELD_PROCESSO = "processo";
	private static final String FIELD_ID = "id";

	private ProcessoAnexoSpecificationHelper() {}

	public static Specification<ProcessoAnexo> byProcessoNumero(Long numero) {
		// The path processo.id.numero navigates the processo relation to reach a part of its key.
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("numero"), numero);
	}

	public static Specification<ProcessoAnexo> byProcessoEntidade(Entidade entidade) {
		// Takes an Entidade object rather than a Long and compares it with the entity held in the
		// processo key.
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("entidade"), entidade);
	}

	public static Specification<ProcessoAnexo> byProcessoAno(Long ano) {
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("ano"), ano);
	}

	public static Specification<ProcessoAnexo> byNumeroAnexo(Long numeroAnexo) {
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_ID).get("numeroAnexo"), numeroAnexo);
	}

	public static Specification<ProcessoAnexo> byEntidadeAnexo(Entidade entidadeAnexo) {
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) ->  cb.equal(root.get(FIELD_ID).get("entidadeAnexo"), entidadeAnexo);
	}

	public static Specification<ProcessoAnexo> byAnoAnexo(Long anoAnexo) {
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_ID).get("anoAnexo"), anoAnexo);
	}

	public static Specification<ProcessoAnexo> byTipoAnexo(TipoProcesso tipoAnexo) {
		return (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query, final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_ID).get("tipoAnexo"), tipoAnexo);
	}

	public static Specification<ProcessoAnexo> byPk(final Long numeroAnexo, final Long anoAnexo, final TipoProcesso tipoAnexo, final Entidade entidadeAnexo) {
		// All four parts of the anexo key must match, so a complete key selects at most one anexo;
		// the order of the and calls does not change the result.
		return Specification.where(byAnoAnexo(anoAnexo)).and(byTipoAnexo(tipoAnexo))
				.and(byNumeroAnexo(numeroAnexo)).and(byEntidadeAnexo(entidadeAnexo));
	}

	public static Specification<ProcessoAnexo> byProcesso(final Long numero, final Long ano, final TipoProcesso tipo ,final Entidade entidade) {
		// The tipo condition has no public factory, so the four processo key conditions are built
		// here on the same paths as byProcessoNumero, byProcessoAno and byProcessoEntidade.
		final Specification<ProcessoAnexo> byProcessoTipo = (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query,
				final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("tipo"), tipo);

		final Specification<ProcessoAnexo> byProcessoAno = (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query,
				final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("ano"), ano);

		final Specification<ProcessoAnexo> byProcessoNumero = (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query,
				final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("numero"), numero);

		final Specification<ProcessoAnexo> byProcessoEntidade = (final Root<ProcessoAnexo> root, final CriteriaQuery<?> query,
				final CriteriaBuilder cb) -> cb.equal(root.get(FIELD_PROCESSO).get(FIELD_ID).get("entidade"), entidade);

		// Together these match every anexo attached to the processo with key (numero, ano, tipo,
		// entidade), whatever the anexo's own key fields hold.
		return Specification.where(byProcessoTipo)
				.and(byProcessoAno)
				.and(byProcessoNumero)
				.and(byProcessoEntidade);
	}
}
