package config;

/**
 * What the tunnel thread needs from a config; travels to the service as JSON.
 */
public final class TunnelConfig {
    public String name;
    public String payload;
    public String sni;
    public String proxyHost;
    /**
     * Ports are plain ints, 0 when missing from the JSON.
     */
    public int proxyPort;
    public String serverHost;
    public int serverPort;
    public String username;
    public String password;
    // SSH_DIRECT, SSH_PROXY, SSL_DIRECT or SSL_PROXY
    public String mode;
    public String dns1;
    public String dns2;
    public int udpPort;
}
