/*
 * Holds predicates that filter Processo instances, currently one that checks whether the requester
 * has a contact email.
 */
package br.com.ralronex.protocolo.predicates;

import br.com.ralronex.protocolo.domain.Processo;

import java.util.Objects;
import java.util.function.Predicate;

public final class ProcessoPredicatesHelper {

    private ProcessoPredicatesHelper() {
    }

    public static Predicate<? super Processo> requerentePossuiEmailContato() {
        return new Predicate<Processo>() {
            @Override
            public boolean test(Processo processo) {
                // The check short-circuits, so hasContatoEmail is called only when a person is
                // present. The processo itself must not be null.
                return Objects.nonNull(processo.getPessoa()) && processo.getPessoa().hasContatoEmail();
            }
        };
    }

}
