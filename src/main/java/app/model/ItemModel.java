/*
 * Mutable view of one server config, copied from a ConfigEntity with its auth fields flattened
 * into username, password and UUID. getSummary builds display text from mode and v2rayProtocol,
 * and isSecureProtocol runs a protocol check on the same two fields. Equality and the hash use
 * only id and name, so two items with the same id and name are equal even when their credentials
 * differ.
 */
package app.model;

import com.quatanix.domain.entities.ConfigEntity;

import java.util.Objects;

/** mutable **/
public final class ItemModel {
    public int id;
    public String name;
    public String description;
    public String mode;
    public String username;
    public String password;
    public String v2rayUuid;
    public String v2rayProtocol;
    public int sorter;
    public String icon;
    public String urlCheckUser;

    public static ItemModel fromEntity(ConfigEntity config) {
        ItemModel model = new ItemModel();
        model.id = config.getId();
        model.name = config.getName();
        model.description = config.getDescription();
        // getMode() and getAuth() must return non-null here, or this method throws
        // NullPointerException.
        model.mode = config.getMode().getValue();
        config.getStatus();
        model.username = config.getAuth().getUsername();
        model.password = config.getAuth().getPassword();
        model.v2rayUuid = config.getAuth().getV2rayUUID();
        model.v2rayProtocol = config.getV2rayProtocol();
        model.sorter = config.getSorter();
        model.icon = config.getIcon();
        model.urlCheckUser = config.getUrlCheckUser();
        return model;
    }

    public final String getSummary() {
        final String def = mode;
        // Example: mode 'V2RAY' with protocol 'ws' gives 'V2RAY - ws'. A null protocol gives just
        // the mode, and a null mode prints as 'null'.
        return def + (v2rayProtocol != null ? " - " + v2rayProtocol : "");
    }

    /**
     * True when mode starts with SSH, SSL or OVPN, or when the protocol contains "trojan" in any
     * letter case. Example: protocol 'Trojan-GRPC' gives true whatever the mode. A null mode
     * together with a null protocol gives false.
     */
    public final boolean isSecureProtocol() {
        return (mode != null && (mode.startsWith("SSH") || mode.startsWith("SSL"))) ||
               (mode != null && mode.startsWith("OVPN") || (v2rayProtocol != null && v2rayProtocol.toLowerCase().contains("trojan")));
    }

    @Override
    public String toString() {
        return "ConfigUIModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", mode='" + mode + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", v2rayUUID='" + v2rayUuid + '\'' +
                ", sorter=" + sorter +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemModel configModel = (ItemModel)o;
        return id == configModel.id && Objects.equals(name, configModel.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
