/*
 * Access to the running VPN service and a way to stop it.
 */
package provider;

import com.sshlib.service.DtVpnService;

public interface ServiceProvider {

    DtVpnService getService();

    void stop();
}
