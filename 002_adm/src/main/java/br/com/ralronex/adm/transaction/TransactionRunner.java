/*
 * Runs caller-supplied work inside a Spring transaction whose propagation is chosen per call. Each
 * public method builds a template from the injected transaction manager and hands the work to
 * execute or executeWithoutResult. callReadOnly differs only in setting the read-only flag.
 */
package br.com.ralronex.adm.transaction;

import java.util.function.Consumer;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.support.TransactionTemplate;

@RequiredArgsConstructor
public class TransactionRunner {

    private final PlatformTransactionManager transactionManager;

    public void run(Propagation propagation, Runnable work) {
        // The Runnable never sees the status, so it cannot mark the transaction rollback-only
        // itself; a thrown runtime exception still rolls it back.
        template(propagation, false).executeWithoutResult(status -> work.run());
    }

    public void run(Propagation propagation, Consumer<TransactionStatus> work) {
        template(propagation, false).executeWithoutResult(work);
    }

    public <T> T call(Propagation propagation, Function<TransactionStatus, T> work) {
        return template(propagation, false).execute(work::apply);
    }

    public <T> T callReadOnly(Propagation propagation, Function<TransactionStatus, T> work) {
        return template(propagation, true).execute(work::apply);
    }

    private TransactionTemplate template(Propagation propagation, boolean readOnly) {
        // A fresh template per call keeps one call's propagation and read-only settings from
        // leaking into another.
        var template = new TransactionTemplate(transactionManager);
        // value() yields the int constant the template expects, e.g. REQUIRES_NEW gives
        // PROPAGATION_REQUIRES_NEW.
        template.setPropagationBehavior(propagation.value());
        template.setReadOnly(readOnly);
        return template;
    }
}
