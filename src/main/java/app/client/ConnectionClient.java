/*
 * Holds a lock object, and a TaskWorker subclass that keeps a reference to the client it works
 * for.
 */
package app.client;

import app.worker.TaskWorker;

public class ConnectionClient {
    public final Object monitor = new Object();

    public static class Worker extends TaskWorker {
        public final ConnectionClient outer;

        public Worker(ConnectionClient outer) {
            this.outer = outer;
        }
    }
}
