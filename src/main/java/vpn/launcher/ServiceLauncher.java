/*
 * Single-method contract for handing a config's data to the service that runs it.
 */
package vpn.launcher;

public interface ServiceLauncher {

    void start(String data);
}
