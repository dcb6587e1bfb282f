/*
 * Carries the credentials for a configuration, a username, a password and a UUID for V2Ray modes,
 * read from and written to JSON with Gson.
 */
package com.quatanix.domain.entities.valueObj;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class Auth {
    private String username;

    private String password;

    /**
     * Only this field is renamed; username and password use their field names as JSON keys.
     */
    @SerializedName("v2ray_uuid")
    private String v2rayUUID;

    public static Auth fromJson(String json) {
        return new Gson().fromJson(json, Auth.class);
    }

    @Override
    public String toString() {
        // Prints all three fields, the password included, as plain text.
        return "Auth{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", v2rayUUID='" + v2rayUUID + '\'' +
                '}';
    }

    /**
     * Sets all three fields in one step; any of them may be null.
     */
    public Auth(String username, String password, String v2rayUUID) {
        this.username = username;
        this.password = password;
        this.v2rayUUID = v2rayUUID;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getV2rayUUID() {
        return v2rayUUID;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setV2rayUUID(String v2rayUUID) {
        this.v2rayUUID = v2rayUUID;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
