/*
 * Runs long tasks on a three-thread pool and mirrors each task's state into Redis and to a
 * websocket channel, so clients can poll it or be notified. submit rejects or reuses a task whose
 * stored copy is still running, clears old state, publishes the initial status and hands the task
 * to a worker. The worker calls internalStartTask through the container proxy. While the task body
 * runs, a thread-local AsyncTaskActions lets task code publish progress. Every publish runs under
 * a per-instance lock and is refused when the stored copy was cancelled or replaced, which is how
 * cancel and resubmission stop a running instance.
 */
package br.com.ralronex.adm.service;

import br.com.ralronex.adm.domain.dto.AsyncTask;
import br.com.ralronex.adm.domain.dto.AsyncTaskActions;
import br.com.ralronex.adm.exception.AsyncTaskCancelledException;

import java.io.ObjectStreamClass;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.redisson.client.RedisException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class AsyncTaskService {

    /**
     * The serial version UID of AsyncTask becomes part of KEY, so tasks stored under a different
     * UID are looked up under a different category and never read back as this class.
     */
    private static final Long ASYNC_TASK_SERIAL = ObjectStreamClass.lookup(AsyncTask.class).getSerialVersionUID();
    /**
     * Holds the actions of the task running on the current worker thread; it is set and removed
     * only inside internalStartTask, so it is null on any other thread.
     */
    private static final ThreadLocal<AsyncTaskActions> CURRENT_ASYNC_TASK = new ThreadLocal<>();

    /**
     * Used as a RedisService category, whose sanitizer turns the colon into a dash before the full
     * key is built.
     */
    public static final String KEY = "oxy-adm:async-task-" + ASYNC_TASK_SERIAL;
    private static final String KEY_RESULT = KEY + "-result";
    private static final int N_THREADS = 3;
    private final RedisService redisService;
    private final NotificationWebSocketService webSocketService;

    // Lazily injected reference to this bean, used to start tasks through the container
    @Lazy
    @Autowired
    private AsyncTaskService self;

    private final ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);

    public static boolean isRunning() {
        return Objects.nonNull(CURRENT_ASYNC_TASK.get());
    }

    /**
     * Lets task code reached from doCall publish progress; outside a running task it throws
     * NullPointerException with this message, so check isRunning first where that can happen.
     */
    public static AsyncTaskActions getActions() {
        return Objects.requireNonNull(CURRENT_ASYNC_TASK.get(), "Nenhuma tarefa assíncrona em execução no momento.");
    }

    public Optional<Object> getResult(String key) {
        return redisService.retrieve(KEY_RESULT, key);
    }

    public Optional<AsyncTask<?>> getTask(String key) {
        return redisService.retrieve(KEY, key);
    }

    public <T> AsyncTask<T> submit(AsyncTask<T> asyncTask) {
        log.debug("Submetendo tarefa assíncrona {}", asyncTask);


        // Only a stored copy that still reports running blocks a new submission; finished, failed
        // or missing copies fall through and are overwritten.
        AsyncTask<T> runningTask = redisService.<AsyncTask<T>>retrieve(KEY, asyncTask.getKey())
                .filter(AsyncTask::isRunning)
                .orElse(null);

        if (Objects.nonNull(runningTask)) {
            if (runningTask.isReusable()) {
                return runningTask;
            }
            throw new IllegalStateException(
                    String.format("Você já está realizando essa ação (%s - %s). Aguarde sua conclusão para iniciar uma nova.",
                            runningTask.getTitle(), runningTask.getCurrentStatus()));
        }

        // Removing the stored task and result first keeps the initial publish from being compared
        // against an older instance.
        redisService.delete(KEY, asyncTask.getKey());
        redisService.delete(KEY_RESULT, asyncTask.getKey());

        if (Objects.isNull(asyncTask.getCurrentStatus())) {
            asyncTask.setCurrentStatus("Iniciando...");
        }

        publish(asyncTask);
        // A pool thread does not share the caller's thread-bound state, so the caller's context is
        // captured here and restored on the worker before the task runs.
        var context = AsyncContext.getContext();

        executor.submit(() -> {
            log.debug("Iniciando execução da tarefa assíncrona {}", asyncTask);
            context.restoreContext();
            // Called through the injected proxy rather than this, so container advice on
            // internalStartTask applies.
            self.internalStartTask(asyncTask);
        });

        return asyncTask;
    }

    /**
     * Marks the stored copy cancelled and republishes it. The running instance is not interrupted;
     * its next publish fails validation and aborts with AsyncTaskCancelledException. Missing or
     * non-cancellable tasks are ignored.
     */
    public <T> void cancel(String key) {

        var existing = redisService.<AsyncTask<T>>retrieve(KEY, key);

        if (existing.isEmpty()) {
            return;
        }

        AsyncTask<T> asyncTask = existing.get();

        if (asyncTask.isCancellable()) {
            asyncTask.setCancelled(true);
            asyncTask.setCurrentStatus("Cancelado pelo usuário.");

            publish(asyncTask);
        }

    }

    public <T> void internalStartTask(AsyncTask<T> asyncTask) {

        redisService.delete(KEY_RESULT, asyncTask.getKey());
        asyncTask.setStartedAt(LocalDateTime.now());

        publish(asyncTask);

        // Cleared only on cancellation: the stored copy already shows the cancelled or newer
        // state, and publishing again would only throw.
        boolean shouldPublish = true;
        try {
            CURRENT_ASYNC_TASK.set(new AsyncTaskActions(this::publish, asyncTask));


            // A progress publish from inside doCall that fails validation throws
            // AsyncTaskCancelledException, which is caught below.
            T result = asyncTask.doCall();

            // The result is stored under its own category with the one-hour default expiry; the
            // finished copy itself is published only in finally.
            redisService.publish(KEY_RESULT, asyncTask.getKey(), result);

            asyncTask.setFinished(true);
            asyncTask.setCurrentStatus("Concluído!");

            if (Objects.nonNull(asyncTask.getOnFinish())) {
                asyncTask.getOnFinish().accept(result);
            }

            log.debug("Tarefa assíncrona {} concluída com sucesso.", asyncTask);

        } catch (AsyncTaskCancelledException cancelledException) {
            log.debug("Tarefa assíncrona {} foi cancelada pelo usuário.", asyncTask);
            shouldPublish = false;
        } catch (Exception e) {

            if (Objects.nonNull(asyncTask.getOnFailure())) {
                asyncTask.getOnFailure().accept(e);
            }

            log.warn("Falha ao executar tarefa assíncrona {}", asyncTask, e);
            asyncTask.setErrorMessage(e.getMessage());
            asyncTask.setCurrentStatus("Falhou!");
        } finally {
            log.debug("Tarefa assíncrona {} finalizada.", asyncTask);
            // Removed before the final publish so a pooled thread never carries this task's
            // actions into its next task.
            CURRENT_ASYNC_TASK.remove();
            if (shouldPublish) {
                publish(asyncTask);
            }
        }
    }

    /**
     * The lock name joins the task key and instance id, so cancel, which republishes the stored
     * copy with the same id, is serialized with the running instance's updates.
     */
    private <T> void publish(AsyncTask<T> asyncTask) {
        try {
            redisService.runWithLock(asyncTask.getKey().concat(String.valueOf(asyncTask.getId())), () -> {
                log.debug("Publicando atualização da tarefa assíncrona {}", asyncTask);
                validatePublish(asyncTask);
                redisService.publish(KEY, asyncTask.getKey(), asyncTask);
                webSocketService.publish(asyncTask.getExternalKey(), asyncTask);
                log.debug("Tarefa assíncrona {} publicada com sucesso.", asyncTask);
            });
        } catch (RedisException e) {
            // The lock wraps every failure; a cancel reaches the task as itself.
            if (e.getCause() instanceof AsyncTaskCancelledException cancelled) {
                throw cancelled;
            }
            throw e;
        }
    }

    // Aborts publishing when the stored task was cancelled or replaced by a newer instance
    private <T> void validatePublish(AsyncTask<T> asyncTask) {
        AsyncTask<T> existing = redisService.<AsyncTask<T>>retrieve(KEY, asyncTask.getKey()).orElse(null);
        if (Objects.isNull(existing)) {
            return;
        }

        // A copy being published by cancel carries its own cancelled flag and passes; only the
        // still-running instance, whose flag is false, is stopped.
        if (existing.isCancelled() && !asyncTask.isCancelled()) {
            log.debug("Tarefa assíncrona {} foi cancelada pelo usuário. Abortando publicação.", asyncTask);
            throw new AsyncTaskCancelledException("Tarefa assíncrona foi cancelada pelo usuário.");
        } else if (!existing.getId().equals(asyncTask.getId())) {
            log.debug("Uma nova instância da tarefa assíncrona {} foi iniciada. Abortando publicação.", asyncTask);
            throw new AsyncTaskCancelledException("Uma nova instância dessa tarefa assíncrona foi iniciada. Cancelando processamento.");
        }

    }
}
