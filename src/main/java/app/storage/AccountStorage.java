/*
 * Posts the username as a JSON body to the check-user URL over a TunnelSocket, and parses the
 * reply into account data.
 */
package app.storage;

import app.account.AccountData;
import app.account.AccountParser;
import app.config.HttpsPort;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.websocket.TunnelSocket;
import provider.FetcherProvider;

/**
 * Asks a config's check-user URL for the account data of a username.
 */
public final class AccountStorage implements FetcherProvider {
    public final String url;
    public final String username;

    public AccountStorage(String urlCheckUser, String username) {
        this.url = urlCheckUser;
        this.username = username;
    }

    @Override
    public AccountData getFetcher() {
        try {
            // Gson quotes and escapes the username, so a name such as a"b still gives valid JSON:
            // {"username":"a\"b"}.
            String body = new TunnelSocket(HttpsPort.HTTPS_PORT).post(url, "{\"username\":" + new Gson().toJson(username) + "}");
            return new AccountParser(JsonParser.parseString(body).getAsJsonObject());
        } catch (IOException e) {
            // Wrapped unchecked because getFetcher declares no IOException; a body that is not a
            // JSON object makes the parser throw instead.
            throw new UncheckedIOException(e);
        }
    }
}
