/*
 * Pairs a payload string with an sni string, both read from and written to JSON under the keys
 * "payload" and "sni".
 */
package com.quatanix.domain.entities.valueObj;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class ConfigPayload {
    @SerializedName("payload")
    private String payload;

    @SerializedName("sni")
    private String sni;

    public static ConfigPayload fromJson(String json) {
        // Keys missing from the JSON leave the matching field null.
        return new Gson().fromJson(json, ConfigPayload.class);
    }

    public String getPayload() {
        return payload;
    }

    public String getSni() {
        return sni;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSni(String sni) {
        this.sni = sni;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
