package app.connection;

/**
 * Receives connection progress as a label and its arguments.
 */
public interface ConnectionEventListener {

    /**
     * args fill the label's placeholders, e.g. LBL_PROXY_RESPONSE with the proxy's status line.
     */
    void onEvent(String message, Object... args);
}
