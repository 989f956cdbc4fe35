/*
 * Builds a Usuario filter that keeps users linked to a given entidade through UsuarioEntidade,
 * optionally narrowed by that link's alteraTodosProc flag.
 */
package br.com.ralronex.protocolo.specs;

import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.domain.UsuarioEntidade;

import java.io.Serializable;
import java.util.Optional;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.data.jpa.domain.Specification;

public class UsuarioSpecificationHelper {

    /**
     * Correlated EXISTS: the subquery selects literal 1 from UsuarioEntidade rows whose usuario id
     * equals the outer root's id and whose entidade id equals entidadeId.
     */
    public static Specification<Usuario> isInEntidade(Long entidadeId, Boolean isAdm) {
        return (Specification<Usuario> & Serializable) (root, query, cb) -> {
            final Subquery<Integer> subQuery = query.subquery(Integer.class).select(cb.literal(1));
            final Root<UsuarioEntidade> usuarioEntidade = subQuery.from(UsuarioEntidade.class);

            final Expression<Boolean> alteraTodosProc = usuarioEntidade.get("alteraTodosProc");
            subQuery.where(
                    cb.and(
                            cb.equal(usuarioEntidade.get("id").get("usuario").get("id"), root.get("id")),
                            cb.equal(usuarioEntidade.get("id").get("entidade").get("id"), entidadeId),
                            createAdmPredicate(cb, alteraTodosProc, isAdm)
                    )
            );

            return cb.exists(subQuery);
        };
    }

    /**
     * A null isAdm yields a conjunction, an always-true predicate, so any link to the entidade
     * qualifies; TRUE requires alteraTodosProc true, and FALSE requires it false.
     */
    private static Predicate createAdmPredicate(CriteriaBuilder cb, Expression<Boolean> alteraTodosProc, Boolean isAdmOpt) {
        return Optional.ofNullable(isAdmOpt)
                .map(isAdm -> Boolean.TRUE.equals(isAdm) ? cb.isTrue(alteraTodosProc) : cb.isFalse(alteraTodosProc))
                .orElse(cb.conjunction());
    }

}
