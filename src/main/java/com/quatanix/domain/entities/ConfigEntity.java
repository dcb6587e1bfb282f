/*
 * Describes one connection configuration: its tunnel mode, server, proxy, DNS, credentials and
 * payload, plus protocol-specific config text for OpenVPN and V2Ray. Gson maps JSON keys straight
 * to the Java field names, since none carry annotations. getModeRaw and getV2rayProtocol derive
 * values from mode, so mode must be set before either is called. The nested Mode enum groups its
 * ten modes into SSH, OpenVPN and V2Ray families, with every mode in exactly one.
 */
package com.quatanix.domain.entities;

import android.util.Base64;

import com.google.gson.Gson;

import com.quatanix.domain.entities.valueObj.Auth;
import com.quatanix.domain.entities.valueObj.ConfigPayload;
import com.quatanix.domain.entities.valueObj.DnsServer;
import com.quatanix.domain.entities.valueObj.Proxy;
import com.quatanix.domain.entities.valueObj.Server;

import java.util.List;
import java.util.Locale;

public class ConfigEntity {
    private Auth auth;
    private CategoryEntity category;
    private int categoryId;
    private String configOpenvpn;
    private ConfigPayload configPayload;
    /**
     * Base64 text; getV2rayProtocol decodes it to read the scheme before "://".
     */
    private String configV2ray;
    private String description;
    private DnsServer dnsServer;
    private String icon;
    private int id;
    private Mode mode;
    private String name;
    private Proxy proxy;
    private Server server;
    private int sorter;
    private String status;
    private List<Integer> udpPorts;
    private String urlCheckUser;
    private String userId;


    @Override
    public String toString() {
        // Prints only five scalar fields; nested objects such as auth, server and proxy are left
        // out.
        return "ConfigEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", categoryId=" + categoryId +
                ", name='" + name + '\'' +
                ", sorter=" + sorter +
                '}';
    }

    public Auth getAuth() {
        return auth;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getConfigOpenvpn() {
        return configOpenvpn;
    }

    public ConfigPayload getConfigPayload() {
        return configPayload;
    }

    public String getConfigV2ray() {
        return configV2ray;
    }

    public String getDescription() {
        return description;
    }

    public DnsServer getDnsServer() {
        return dnsServer;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public Mode getMode() {
        return mode;
    }

    public String getModeRaw() {
        // Keeps the text before the first underscore, upper-cased with the root locale so the
        // result does not depend on the device language: OVPN_SSL_PROXY gives "OVPN", V2RAY_PROXY
        // gives "V2RAY". A null mode throws NullPointerException here.
        String mode = this.mode.getValue().split("_")[0].toUpperCase(Locale.ROOT);
        // SSL_DIRECT and SSL_PROXY yield "SSL", which is reported as "SSH", in line with
        // Mode.isSsh counting both SSL modes as SSH.
        if (mode.startsWith("SSL")) mode = "SSH";
        return mode;
    }

    public String getName() {
        return name;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public Server getServer() {
        return server;
    }

    public int getSorter() {
        return sorter;
    }

    public String getStatus() {
        return status;
    }

    public List<Integer> getUdpPorts() {
        return udpPorts;
    }

    public String getUrlCheckUser() {
        return urlCheckUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getV2rayProtocol() {
        String configV2ray = getConfigV2ray();
        // Returns null for non-V2Ray modes or a missing config; mode itself must be non-null or
        // isV2ray throws.
        if (this.mode.isV2ray() && configV2ray != null) {
            return new String(Base64.decode(configV2ray, Base64.DEFAULT)).split("://")[0];
        }

        return null;
    }

    public boolean isActive() {
        // The comparison is case-sensitive, so "active" counts as inactive, and a null status
        // gives false.
        return this.status != null && this.status.equals("ACTIVE");
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setConfigOpenvpn(String configOpenvpn) {
        this.configOpenvpn = configOpenvpn;
    }

    public void setConfigPayload(ConfigPayload configPayload) {
        this.configPayload = configPayload;
    }

    public void setConfigV2ray(String configV2ray) {
        this.configV2ray = configV2ray;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDnsServer(DnsServer dnsServer) {
        this.dnsServer = dnsServer;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public void setSorter(int sorter) {
        this.sorter = sorter;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUdpPorts(List<Integer> udpPorts) {
        this.udpPorts = udpPorts;
    }

    public void setUrlCheckUser(String urlCheckUser) {
        this.urlCheckUser = urlCheckUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String toJson() {
        // Nested value objects are serialized too, and mode is written as its constant name, which
        // here equals its value.
        return new Gson().toJson(this);
    }

    /**
     * Every constant's value equals its own name, so getValue and fromString agree with Enum.name.
     */
    public enum Mode {
        SSH_DIRECT("SSH_DIRECT"),
        SSH_PROXY("SSH_PROXY"),
        SSL_DIRECT("SSL_DIRECT"),
        SSL_PROXY("SSL_PROXY"),
        OVPN_PROXY("OVPN_PROXY"),
        OVPN_SSL("OVPN_SSL"),
        OVPN_SSL_PROXY("OVPN_SSL_PROXY"),
        V2RAY("V2RAY"),
        V2RAY_PROXY("V2RAY_PROXY"),
        V2RAY_SSL_PROXY("V2RAY_SSL_PROXY");

        private final String value;

        Mode(String value) {
            this.value = value;
        }

        public static Mode fromString(String text) {
            for (Mode mode : values()) {
                // Case-insensitive, so "ssh_direct" finds SSH_DIRECT; null or unknown text matches
                // nothing and yields null rather than throwing.
                if (mode.value.equalsIgnoreCase(text)) {
                    return mode;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public boolean isOpenVpn() {
            return this == OVPN_PROXY || this == OVPN_SSL || this == OVPN_SSL_PROXY;
        }

        public boolean isSsh() {
            // The two SSL modes count as SSH here, so isSsh, isOpenVpn and isV2ray together cover
            // all ten constants with no overlap.
            return this == SSH_DIRECT || this == SSH_PROXY || this == SSL_DIRECT || this == SSL_PROXY;
        }

        public boolean isV2ray() {
            return this == V2RAY || this == V2RAY_PROXY || this == V2RAY_SSL_PROXY;
        }
    }
}
