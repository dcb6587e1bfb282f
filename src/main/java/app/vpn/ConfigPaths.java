/*
 * Builds the path of a file named android.conf inside the service's cache directory; nothing is
 * created or checked.
 */
package app.vpn;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.File;

public final class ConfigPaths {
    public static String getConfigFilePath(OpenVPNService service) {
        File configParent = service.getCacheDir();
        String configFileName = configParent.getAbsolutePath() + "/android.conf";
        return configFileName;
    }
}
