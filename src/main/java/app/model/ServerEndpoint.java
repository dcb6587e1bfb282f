package app.model;

/** mutable **/
public final class ServerEndpoint {
    /**
     * Plain holder of the username, password and UUID typed on the main screen. The values are
     * not checked.
     */
    public String username;
    public String password;
    public String uuid;
}
