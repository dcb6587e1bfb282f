/*
 * Holds one shared scheduled executor for timeout work, with 20 core daemon threads, and a task
 * wrapper that can be turned into a no-op.
 */
package app.timeout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.color.ConnectTask;

public final class SshTimers {
  /**
   * Scheduled executor for timeout tasks.
   */
  public final static ScheduledExecutorService executor = Executors.newScheduledThreadPool(20,
      new ThreadFactory() {
        // incrementAndGet numbers the threads from 1, so the names run TimeoutService-1,
        // TimeoutService-2, and so on.
        public final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(final Runnable runnable) {
          final String name = "TimeoutService-" + counter.incrementAndGet();
          final Thread result = new Thread(runnable, name);
          // Daemon threads do not keep the process alive.
          result.setDaemon(true);
          return result;
        }
      });

  public static final class KexTimeoutTask implements Runnable {
    public ConnectTask delegate;
    public boolean cancelled;

    public KexTimeoutTask() {
      this.cancelled = false;
    }

    @Override
    public void run() {
      // Setting cancelled before the timer fires makes run do nothing. A task that is not
      // cancelled needs delegate assigned first.
      if (!cancelled) {
        delegate.run();
      }
    }
  }
}
