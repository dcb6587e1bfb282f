/*
 * Holds reconnect settings and a Connection whose packet queue is guarded by queueLock. listen
 * waits on that lock until close sets closed and wakes it, and it discards the queued packets
 * whenever it finds hasPending set.
 */
package app.worker;

import app.packet.RequestPacket;

import java.util.ArrayDeque;

/**
 * A connection with a request queue that is opened again after an I/O failure.
 */
public class TaskWorker {
    public final Object lock = new Object();
    public volatile boolean running;
    public long reconnectDelay;
    public boolean autoReconnect;
    public Thread reconnectThread;
    public Connection connection;

    public class Connection {
        public final Object queueLock = new Object();
        public final ArrayDeque<RequestPacket> queue = new ArrayDeque<>();
        public boolean hasPending;
        boolean closed;

        public static boolean connect(Connection c) {
            // True until close has been called.
            return !c.closed;
        }

        /** Takes queued packets until the connection is closed. */
        public static void listen(Connection c) throws InterruptedException {
            // Blocks the calling thread; each time it wakes it empties the whole queue if
            // hasPending is set, and an interrupt exits by InterruptedException.
            synchronized (c.queueLock) {
                while (!c.closed) {
                    if (c.hasPending) {
                        c.queue.clear();
                        c.hasPending = false;
                    }
                    c.queueLock.wait();
                }
            }
        }

        public void close() {
            synchronized (queueLock) {
                // Setting closed under the lock before notifyAll lets a waiting listen see it and
                // return.
                closed = true;
                queueLock.notifyAll();
            }
        }
    }
}
