/*
 * Gives task code a small API for updating an AsyncTask's progress. Each update changes the shared
 * task object and then submits it to a publisher that wraps the caller's consumer, so changes
 * reach the consumer only through that publisher. initProgress starts the progress and
 * cleanProgress clears it.
 */
package br.com.ralronex.adm.domain.dto;

import br.com.ralronex.adm.utils.DebouncedThrottledPublisher;

import java.util.function.Consumer;
import java.util.function.Function;

public class AsyncTaskActions {

  private static final int DEBOUNCE_MS = 500;
  private static final int THROTTLE_MS = 1000;
  private final DebouncedThrottledPublisher<AsyncTask<?>> publisher;
  private final AsyncTask<?> asyncTask;

  public AsyncTaskActions(
      Consumer<AsyncTask<?>> publisher,
      AsyncTask<?> asyncTask
  ) {
    this.asyncTask = asyncTask;
    // Built with 500 and 1000 ms timings, and the same task instance is submitted every time.
    this.publisher = new DebouncedThrottledPublisher<>(
        DEBOUNCE_MS,
        THROTTLE_MS,
        publisher
    );
  }

  public void setCurrent(Long value) {
    this.asyncTask.setCurrent(value);
    publisher.submit(asyncTask);
  }

  /**
   * Caps current at total, so with total 3 and current 3 it stays at 3. Both values must be set
   * first, as initProgress does; after cleanProgress they are null and unboxing them throws.
   */
  public void incrementCurrent() {
    this.asyncTask.setCurrent(
        Math.min(this.asyncTask.getCurrent() + 1, this.asyncTask.getTotal())
    );
    publisher.submit(asyncTask);
  }

  public void setTotal(Long value) {
    this.asyncTask.setTotal(value);
    publisher.submit(asyncTask);
  }

  public void setStatus(String statusMessage) {
    this.asyncTask.setCurrentStatus(statusMessage);
    publisher.submit(asyncTask);
  }

  public void initProgress(String status, Integer total) {
    this.initProgress(status, total.longValue());
  }

  public void initProgress(String status, Long total) {
    this.asyncTask.setCurrent(0L);
    this.asyncTask.setTotal(total);
    this.asyncTask.setCurrentStatus(status);
    publisher.submit(this.asyncTask);
  }

  public void cleanProgress(String status) {
    this.asyncTask.setCurrent(null);
    this.asyncTask.setTotal(null);
    this.asyncTask.setCurrentStatus(status);
    publisher.submit(this.asyncTask);
  }

  /**
   * The wrapped step runs before the increment, so a step that throws leaves the count unchanged.
   */
  public <T> Consumer<T> consumeAndIncrementCurrent(Consumer<T> consumer) {
    return (t) -> {
      consumer.accept(t);
      this.incrementCurrent();
    };
  }

  public <T, R> Function<T, R> runAndIncrementCurrent(Function<T, R> function) {
    return (t) -> {
      R result = function.apply(t);
      this.incrementCurrent();
      return result;
    };
  }
}
