/*
 * Waits owner.reconnectDelay milliseconds, then holds owner.lock and creates a fresh Connection
 * only if the worker is still running. It then starts a RetryTask thread that connects it.
 */
package app.worker;

public final class DelayedStartTask implements Runnable {
    public final TaskWorker owner;

    @Override
    public final void run() {
        try {
            Thread.sleep(owner.reconnectDelay);
            synchronized (owner.lock) {
                if (owner.running) {
                    owner.connection = owner.new Connection();
                    owner.getClass();
                    new Thread(new RetryTask(owner)).start();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    public DelayedStartTask(TaskWorker owner) {
        this.owner = owner;
    }
}
