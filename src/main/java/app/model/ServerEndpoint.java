package app.model;

/** mutable **/
public final class ServerEndpoint {
    /**
     * Plain holder of a label, an address and a key. The values are not checked.
     */
    public String label;
    public String address;
    public String key;
}
