/*
 * Expands a config's payload by replacing bracketed placeholders with the target host, port,
 * protocol and line breaks; a null payload builds an empty string.
 */
package app.tunnel;

/**
 * The config's payload with its placeholders filled in for the target.
 */
public final class PayloadTemplate {
    public final String host;
    public final int port;
    public final String payload;

    public PayloadTemplate(String host, int port, String payload) {
        this.host = host;
        this.port = port;
        this.payload = payload;
    }

    public String build() {
        if (payload == null) {
            return "";
        }
        // E.g. for example.com and port 80, "GET / [protocol][crlf]Host: [host][crlf][crlf]"
        // becomes "GET / HTTP/1.1\r\nHost: example.com\r\n\r\n".
        return payload.replace("[host_port]", host + ":" + port)
                .replace("[host]", host)
                .replace("[port]", String.valueOf(port))
                .replace("[protocol]", "HTTP/1.1")
                .replace("[crlf]", "\r\n")
                .replace("[cr]", "\r")
                .replace("[lf]", "\n");
    }
}
