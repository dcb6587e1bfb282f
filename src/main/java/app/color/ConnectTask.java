package app.color;

/**
 * One Runnable for several background steps; kind picks the step.
 */
public final class ConnectTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ConnectTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        throw new IllegalStateException("ConnectTask kind " + kind);
    }
}
