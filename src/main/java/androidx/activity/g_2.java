package androidx.activity;

import viewmodel.ConfigViewModel;

/**
 * The app's merged Runnable (not an activity class); kind 6 ends a config refresh whose answer
 * could not be used by making loading possible again.
 */
public final class g_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((ConfigViewModel) target).loadingFlag.setValue(Boolean.TRUE);
    }
}
