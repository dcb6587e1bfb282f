package app.vpn;

/**
 * Callbacks driven by NetworkChangeReceiver.
 */
public interface NetworkListener {
    // Marker for receivers that register themselves with a NetworkListener.
    interface NetworkEvent {
    }

    void setPaused(boolean paused);
    void onDisconnect();
    void onReconnect();
    void onNetworkEvent(NetworkEvent netEvent);

    enum PauseReason {
        noNetwork, userPause, screenOff,
    }
}
