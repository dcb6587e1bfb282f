/*
 * Stops the worker under owner.lock. It clears running so RetryTask and DelayedStartTask skip any
 * new connection, interrupts a pending reconnect wait and closes the current connection.
 */
package app.worker;

import app.client.ConnectionClient;

public final class StopTask implements Runnable {
    public final TaskWorker owner;

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.running = false;
            if (owner.reconnectThread != null) {
                owner.reconnectThread.interrupt();
            }

            owner.connection.close();
        }
    }

    public StopTask(ConnectionClient.Worker owner) {
        this.owner = owner;
    }
}
