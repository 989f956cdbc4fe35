package br.com.ralronex.adm.utils;

import br.com.ralronex.adm.exception.AsyncTaskException;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

/**
 * Controla a execução de uma função com DEBOUNCE e THROTTLE. Os controles são:
 * - DEBOUNCE - cada submissão cancela a execução pendente e reagenda o processamento do valor mais recente
 *   após o tempo especificado
 * - THROTTLE - se já passou o tempo especificado desde a última execução, o processamento é disparado imediatamente
 * <p>
 * Uma falha no processamento é relançada na próxima submissão.
 *
 * @param <T> - classe do dado a ser submetido ao processo
 */
@Slf4j
public class DebouncedThrottledPublisher<T> {

    private final long debounceMs;

    private final long throttleMs;

    private final Consumer<T> publisher;

    private final AtomicReference<Exception> exceptionAtom = new AtomicReference<>(null);

    /**
     * A single thread, so publishes never overlap and run in submission order.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private final AtomicReference<LocalDateTime> lastExecutionAtom = new AtomicReference<>(null);

    private final AtomicReference<ScheduledFuture<?>> scheduledFutureAtom = new AtomicReference<>(null);

    private final AtomicReference<T> lastValueAtom = new AtomicReference<>();

    public DebouncedThrottledPublisher(long debounceMs, long throttleMs, Consumer<T> publisher) {
        this.debounceMs = debounceMs;
        this.throttleMs = throttleMs;
        this.publisher = publisher;
    }

    /**
     * Shares this lock with the scheduled task, so a submit and a running publish never
     * interleave.
     */
    public synchronized void submit(T value) {
        // The stored failure is never cleared, so every later submit rethrows it.
        validateFailure();

        lastValueAtom.set(value);

        ScheduledFuture<?> scheduledFuture = scheduledFutureAtom.get();
        if (scheduledFuture != null) {
            // false leaves a running publish alone; only a pending one is dropped. Its value is
            // not lost, since the task reads lastValueAtom when it runs.
            scheduledFuture.cancel(false);
        }

        LocalDateTime lastExecution = lastExecutionAtom.get();
        // With no previous execution the gap counts as infinite, so the first submit publishes at
        // once.
        long sinceLastExec = Objects.isNull(lastExecution) ? Long.MAX_VALUE : ChronoUnit.MILLIS.between(lastExecution, LocalDateTime.now());
        // With throttle 1000 and debounce 200: a last run 1500 ms ago gives delay 0, one 300 ms
        // ago gives 200 ms. Elapsed time is not subtracted.
        long delay = sinceLastExec >= throttleMs ? 0 : debounceMs;

        scheduledFutureAtom.set(scheduler.schedule(() -> {
            synchronized (this) {
                try {
                    // Stamped before publishing, so the throttle window is measured from the start
                    // of the last run.
                    this.lastExecutionAtom.set(LocalDateTime.now());
                    this.publisher.accept(lastValueAtom.get());
                } catch (Exception t) {
                    // Only Exception is kept; an Error ends the task and is not rethrown by
                    // submit.
                    exceptionAtom.set(t);
                }
            }
        }, delay, TimeUnit.MILLISECONDS));
    }

    private void validateFailure() {
        Throwable throwable = exceptionAtom.get();
        if (throwable != null) {
            // Runtime exceptions are rethrown as they are; checked ones are wrapped.
            if (throwable instanceof RuntimeException runtimeException) {
                throw runtimeException;
            } else {
                throw new AsyncTaskException("Falha ao continuar processamento: " + throwable.getMessage(), throwable);
            }
        }
    }

}
