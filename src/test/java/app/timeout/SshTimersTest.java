/*
 * Checks the thread name and daemon flag of the shared SshTimers executor, and that KexTimeoutTask
 * checks its cancelled flag before it uses its delegate.
 */
package app.timeout;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SshTimersTest {

    @Test
    public void executorRunsOnNamedDaemonThreads() throws Exception {
        Thread thread = SshTimers.executor.submit(Thread::currentThread).get();
        assertTrue(thread.getName(), thread.getName().matches("TimeoutService-\\d+"));
        assertTrue(thread.isDaemon());
    }

    @Test
    public void cancelledTaskSkipsItsDelegate() {
        SshTimers.KexTimeoutTask task = new SshTimers.KexTimeoutTask();
        task.cancelled = true;
        task.run();
        task.cancelled = false;
        // When the task is not cancelled and has no delegate set, run reaches the delegate and
        // throws NullPointerException.
        assertThrows(NullPointerException.class, task::run);
    }
}
