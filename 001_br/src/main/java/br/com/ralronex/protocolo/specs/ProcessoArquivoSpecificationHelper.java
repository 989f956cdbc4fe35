/*
 * Turns SituacaoArquivoEnum names into Specifications over ProcessoArquivo. The public
 * filterSituacao hands the operator and strings to SpecificationUtils along with the private
 * overload, which parses one name and defers to getSpecificationFromSituacao. That method builds
 * the condition for one situation from the cancelado and analise columns plus EXISTS subqueries
 * over the file's ProcessoArquivoAssinatura rows.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.adm.utils.SpecificationUtils;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoArquivoAssinatura;
import br.com.ralronex.protocolo.enums.AnaliseArquivoEnum;
import br.com.ralronex.protocolo.enums.AssinaturaSituacaoEnum;
import br.com.ralronex.protocolo.enums.SituacaoArquivoEnum;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public final class ProcessoArquivoSpecificationHelper {

	private ProcessoArquivoSpecificationHelper() {}

	// inclusive: some signature is in the given situations; otherwise: no signature is outside them
	private static Predicate getSubquery(Root<ProcessoArquivo> arquivo, CriteriaQuery<?> query, CriteriaBuilder cb,
			boolean inclusive, AssinaturaSituacaoEnum... situacoes) {
		// Selecting a constant is enough because only the existence of a matching row is tested.
		Subquery<Integer> subQuery = query.subquery(Integer.class)
				.select(cb.literal(1));
		Root<ProcessoArquivoAssinatura> assinatura = subQuery.from(ProcessoArquivoAssinatura.class);

		// The cast passes the varargs array as the IN values rather than as a single element.
		Predicate predicate = assinatura.get("situacao").in((Object[]) situacoes);

		if (!inclusive) {
			predicate = cb.not(predicate);
		}

		subQuery.where(cb.and(cb.equal(assinatura.get("arquivo"), arquivo), predicate));

		Predicate result = cb.exists(subQuery);
		// The double negation makes the non-inclusive form mean that all signatures lie in the
		// set. For example, with signatures ASSINADO and PENDENTE and the set {ASSINADO}, the
		// PENDENTE row exists, so the result is false.
		return inclusive ? result : cb.not(result);
	}

	private static Predicate getSpecificationFromSituacao(Root<ProcessoArquivo> root, CriteriaQuery<?> query,
			CriteriaBuilder cb, SituacaoArquivoEnum situacao) {

		Predicate specCancelado = cb.equal(root.get("cancelado"), cb.literal(Boolean.TRUE));
		Predicate specRejeitado = cb.equal(root.get("analise"), cb.literal(AnaliseArquivoEnum.RECUSADO));

		// Every case except ARQUIVO_CANCELADO excludes cancelled files, so a cancelled file
		// matches only that situation.
		switch (situacao) {
		case ARQUIVO_CANCELADO:
			return specCancelado;
		case SEM_ASSINATURAS:
			return cb.and(cb.not(specCancelado),
					cb.not(specRejeitado),
					cb.isEmpty(root.get("assinaturas")));
		case ASSINATURAS_EM_ANDAMENTO:
			// Requires at least one pending or signing signature, at least one signed one, and
			// none outside those three situations.
			return cb.and(cb.not(specCancelado),
					cb.not(specRejeitado),
					getSubquery(root, query, cb, true, AssinaturaSituacaoEnum.PENDENTE, AssinaturaSituacaoEnum.ASSINANDO),
					getSubquery(root, query, cb, true, AssinaturaSituacaoEnum.ASSINADO),
					getSubquery(root, query, cb, false, AssinaturaSituacaoEnum.ASSINADO,
							AssinaturaSituacaoEnum.PENDENTE, AssinaturaSituacaoEnum.ASSINANDO));
		case ASSINATURAS_CONCLUIDAS:
			// A file with no signatures fails the inclusive test, so this needs at least one
			// signature, and all of them must be ASSINADO.
			return cb.and(cb.not(specCancelado),
					cb.not(specRejeitado),
					getSubquery(root, query, cb, true, AssinaturaSituacaoEnum.ASSINADO),
					getSubquery(root, query, cb, false, AssinaturaSituacaoEnum.ASSINADO));
		case AGUARDANDO_ASSINATURAS:
			return cb.and(cb.not(specCancelado),
					cb.not(specRejeitado),
					getSubquery(root, query, cb, true, AssinaturaSituacaoEnum.PENDENTE, AssinaturaSituacaoEnum.ASSINANDO),
					getSubquery(root, query, cb, false, AssinaturaSituacaoEnum.PENDENTE,
							AssinaturaSituacaoEnum.ASSINANDO));
		case ASSINATURA_REJEITADA:
			// Matches when the file's own analysis was refused or when any signature was refused
			// or rejected, even if other signatures were signed.
			return cb.and(cb.not(specCancelado),
					cb.or(specRejeitado,
							getSubquery(root, query, cb, true, AssinaturaSituacaoEnum.RECUSADO,
									AssinaturaSituacaoEnum.REJEITADO)));
		default:
			return null;
		}
	}

	public static Specification<ProcessoArquivo> filterSituacao(ComparisonOperator operator, List<String> situacaoStr) {
		return SpecificationUtils.buildMultivalueSpecification(operator, situacaoStr,
				ProcessoArquivoSpecificationHelper::filterSituacao);
	}

	private static Specification<ProcessoArquivo> filterSituacao(String situacaoStr) {
		if (StringUtils.isBlank(situacaoStr))
			return null;

		// valueOf needs the exact constant name and throws IllegalArgumentException for any other
		// text; blank input has already returned null.
		SituacaoArquivoEnum situacao = SituacaoArquivoEnum.valueOf(situacaoStr);
		return (root, query, cb) -> getSpecificationFromSituacao(root, query, cb, situacao);
	}
}
