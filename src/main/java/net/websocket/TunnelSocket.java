/*
 * Sends GET and POST requests over HttpURLConnection and returns the response body as a UTF-8
 * string. GET builds its URL from the base_url backend setting, trims trailing slashes and fills
 * in defaultPort when the URL names no port. POST takes an absolute URL instead. Both go through
 * request, which throws IOException for any status outside 200 to 299, so callers see every
 * failure as an exception.
 */
package net.websocket;

import app.core.AppContainer;

import com.quatanix.skynerd.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP(S) client of the backend, whose base address is a setting.
 */
public final class TunnelSocket {
    /**
     * Port put into GET URLs whose base address names no port.
     */
    public final Integer defaultPort;

    public TunnelSocket(Integer defaultPort) {
        this.defaultPort = defaultPort;
    }

    public String get(String pathAndQuery) throws IOException {
        String base = AppContainer.instance.backendSetting("base_url", R.string.backend_base_url);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        URL url = new URL(base + pathAndQuery);
        // getPort returns -1 when the URL has no explicit port; the rebuilt URL keeps protocol,
        // host and getFile (path plus query) but uses defaultPort.
        if (url.getPort() == -1) {
            url = new URL(url.getProtocol(), url.getHost(), defaultPort, url.getFile());
        }
        return request(url, null);
    }

    public String post(String absoluteUrl, String jsonBody) throws IOException {
        return request(new URL(absoluteUrl), jsonBody);
    }

    /**
     * A null body means GET; a non-null body switches to POST and is written as UTF-8 JSON before
     * the response code is read.
     */
    private String request(URL url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the code sends the request; a 404 or 500 becomes an IOException naming the
            // code.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, including the status IOException thrown
            // above.
            connection.disconnect();
        }
    }
}
