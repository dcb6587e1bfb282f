/*
 * Does the same queueing as EnqueueTask but accepts any TaskWorker. It appends the packet to the
 * current Connection's queue under queueLock, marks hasPending and wakes one waiter.
 */
package app.worker;

import app.packet.RequestPacket;

public final class SubmitTask implements Runnable {
    public final TaskWorker owner;
    public final RequestPacket requestPacket;

    @Override
    public final void run() {
        TaskWorker.Connection q = owner.connection;
        var task = requestPacket;
        synchronized (q.queueLock) {
            q.queue.addLast(task);
            q.hasPending = true;
            q.queueLock.notify();
        }
    }

    public SubmitTask(TaskWorker owner, RequestPacket requestPacket) {
        this.owner = owner;
        this.requestPacket = requestPacket;
    }
}
