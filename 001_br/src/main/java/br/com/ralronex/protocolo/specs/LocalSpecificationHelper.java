/*
 * Static factories of JPA Criteria predicates over Local, each wrapped as a Spring Data
 * Specification so callers can combine them with and/or before querying.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.protocolo.domain.Local;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public final class LocalSpecificationHelper {

	private LocalSpecificationHelper() {}

	/**
	 * Only the column is upper-cased and the pattern is used as given, so callers must supply the
	 * % wildcards and upper-case text to get a case-insensitive match.
	 */
	public static Specification<Local> byDescricaoLocalLike(String descricaoLocal) {
		return (Root<Local> root, CriteriaQuery<?> query, CriteriaBuilder cb) -> cb
				.like(cb.upper(root.get("descricao")), descricaoLocal);
	}

	public static Specification<Local> byIdLocal(Long local) {
		// The key is a compound path: id holds an inner id and an entidade, which byEntidade
		// reads.
		return (Root<Local> root, CriteriaQuery<?> query, CriteriaBuilder cb) -> cb.equal(root.get("id").get("id"), local);
	}

	public static Specification<Local> byIdLocalPai(Long localPaiId) {
		return (Root<Local> root, CriteriaQuery<?> query, CriteriaBuilder cb) -> cb.equal(root.get("localPai").get("id").get("id"), localPaiId);
	}

	public static Specification<Local> byAtivo() {
		return (Root<Local> root, CriteriaQuery<?> query, CriteriaBuilder cb) -> cb.equal(root.get("ativo"), Boolean.TRUE);
	}

	public static Specification<Local> byEntidade(Long entidade) {
		return (Root<Local> root, CriteriaQuery<?> query, CriteriaBuilder cb) -> cb.equal(root.get("id").get("entidade").get("id"), entidade);
	}
}
