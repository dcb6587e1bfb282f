/*
 * Connects the owner's current Connection and listens on it when connect returns true. If an
 * exception occurs while the worker is still running, the connection is closed and the client's
 * monitor is notified. For an IOException with autoReconnect set, a DelayedStartTask thread is
 * started, which later builds a new Connection and a new RetryTask, forming the reconnect loop.
 */
package app.worker;

import app.client.ConnectionClient;

import java.io.IOException;

public final class RetryTask implements Runnable {
    public final TaskWorker owner;

    @Override
    public final void run() {
        try {
            if (TaskWorker.Connection.connect(owner.connection)) {
                TaskWorker.Connection.listen(owner.connection);
            }
        } catch (Exception e) {
            synchronized (owner.lock) {
                // When running is already false, StopTask has closed everything, so the failure is
                // dropped.
                if (owner.running) {
                    owner.connection.close();
                    // Wakes up whoever waits on the owning client
                    ConnectionClient.Worker worker = (ConnectionClient.Worker) owner;
                    synchronized (worker.outer.monitor) {
                        worker.outer.monitor.notify();
                    }
                    if (e instanceof IOException && owner.autoReconnect) {
                        owner.reconnectThread = new Thread(new DelayedStartTask(owner));
                        owner.reconnectThread.start();
                    }
                }
            }
        }
    }

    public RetryTask(TaskWorker owner) {
        this.owner = owner;
    }
}
