package app.config;

/**
 * Holds the standard HTTPS port, 443, as a boxed constant.
 */
public final class HttpsPort {
    // Porta HTTPS padrão
    public static final Integer HTTPS_PORT = Integer.valueOf(443);
}
