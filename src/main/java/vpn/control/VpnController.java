/*
 * Declares VPN start and stop, socket protection by descriptor, and access to the service.
 */
package vpn.control;

import com.v2ray.ang.service.V2RayVpnService;

public interface VpnController {

    void start();

    void stop();

    boolean protectSocket(int fd);

    V2RayVpnService getService();
}
