/*
 * Supplies one Specification that keeps only ProcessoArquivoAssinatura rows whose id is absent
 * from the given list, using a negated IN test.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;

import java.util.List;

import org.springframework.data.jpa.domain.Specification;

public final class ProcessoArquivoAssinaturaSpecificationHelper {

	private ProcessoArquivoAssinaturaSpecificationHelper() {}

	public static Specification<ProcessoArquivoAssinatura> filterUnselectedIds(List<Long> unselectedIds) {
		return (root, query, cb) -> cb.not(root.get("id").in(unselectedIds));
	}
}
