/*
 * Wraps one state change for a VpnServiceController, chosen when it is built. The controller gives
 * the mode 0 instance to its tunnel thread as startCallback and the mode 1 instance as
 * stopCallback. Both branches first check that the controller's service reference is still set.
 */
package app.vpn;

import app.proxy.ProxyEvents;

public final class ServiceStateTask {

    public final int mode;
    public final VpnServiceController owner;

    /**
     * Only mode 0 selects the stop branch; every other value takes the default branch.
     */
    public ServiceStateTask(VpnServiceController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void applyMode() {
        switch (this.mode) {
            case 0:
                // Stop the service and go back to state 2
                if (this.owner.serviceRef != null
                    && this.owner.serviceRef.get() != null) {
                    this.owner.serviceRef.get().stop();
                    this.owner.state = 2;
                }
                break;
            default:
                // Announce event 6, show the active icon and switch to state 1
                if (this.owner.serviceRef != null
                    && this.owner.serviceRef.get() != null) {
                    ProxyEvents.broadcastActivityEvent(6, this.owner.serviceRef.get().getService());
                    this.owner.updateNotification(true);
                    this.owner.state = 1;
                }
                break;
        }
    }
}
