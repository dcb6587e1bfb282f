/*
 * Fetches one user's UI texts from the backend as a JSON list through TunnelSocket.get.
 */
package remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatanix.domain.entities.AppTextEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import net.websocket.TunnelSocket;

/**
 * Fetches the UI texts the backend keeps for a user.
 */
public final class StringsClient {
    public final TunnelSocket socket;

    public StringsClient(TunnelSocket socket) {
        this.socket = socket;
    }

    /**
     * The user id is URL-encoded before it joins the query. Gson turns the JSON array into a List
     * of AppTextEntity, and a non-2xx status surfaces as IOException from the socket.
     */
    public List<AppTextEntity> getTexts(String userId) throws IOException {
        String json = socket.get("/app-texts?user_id=" + URLEncoder.encode(userId, "UTF-8"));
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, AppTextEntity.class).getType());
    }
}
