package com.quatanix.domain.entities.valueObj;

/**
 * The tunnel server; read by key from the config JSON.
 */
public class Server {
    private String host;
    /**
     * Stays 0 when the key is missing from the JSON.
     */
    private int port;
}
