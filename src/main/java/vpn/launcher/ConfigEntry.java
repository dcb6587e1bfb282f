package vpn.launcher;

/**
 * A config to launch: type is its mode family (SSH, OVPN, V2RAY), data its JSON.
 */
public final class ConfigEntry {
    public final String type;
    public final String data;

    /**
     * Both values are kept as given; nothing is parsed here.
     */
    public ConfigEntry(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
