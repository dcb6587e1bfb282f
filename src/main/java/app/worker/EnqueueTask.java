/*
 * Appends a RequestPacket to the owner's current Connection queue under queueLock. It then sets
 * hasPending and notifies one thread waiting on that lock, so the waiting thread wakes to handle
 * the packet.
 */
package app.worker;

import app.client.ConnectionClient;
import app.packet.RequestPacket;

public final class EnqueueTask implements Runnable {
    public final TaskWorker owner;
    public final RequestPacket requestPacket;

    @Override
    public final void run() {
        // The connection is read when the task runs, so the packet goes to whichever connection is
        // current at that time.
        TaskWorker.Connection q = owner.connection;
        RequestPacket task = requestPacket;
        synchronized (q.queueLock) {
            q.queue.addLast(task);
            q.hasPending = true;
            q.queueLock.notify();
        }
    }

    public EnqueueTask(ConnectionClient.Worker owner, RequestPacket requestPacket) {
        this.owner = owner;
        this.requestPacket = requestPacket;
    }
}
