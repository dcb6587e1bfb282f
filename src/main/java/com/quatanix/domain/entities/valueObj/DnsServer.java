package com.quatanix.domain.entities.valueObj;

/**
 * The two DNS servers the tunnel hands to the device; read by key from the config JSON.
 */
public class DnsServer {
    /**
     * The field names are the JSON keys, so renaming one stops it being read.
     */
    private String dns1;
    private String dns2;
}
