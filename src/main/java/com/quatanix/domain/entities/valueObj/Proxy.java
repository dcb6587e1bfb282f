package com.quatanix.domain.entities.valueObj;

/**
 * The HTTP proxy a proxy mode connects through; read by key from the config JSON.
 */
public class Proxy {
    private String host;
    /**
     * Stays 0 when the key is missing from the JSON.
     */
    private int port;
}
