package storage;

import com.quatanix.domain.entities.AppConfigEntity;
import com.quatanix.domain.entities.AppTextEntity;
import com.quatanix.domain.entities.UserEntity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import net.websocket.TunnelSocket;

/**
 * The app's merged store/client helper; kind selects what helper holds and which member may be
 * called: 0 holds the DatabaseHelper, 4 fetches the app config over a TunnelSocket, 6 delegates
 * that fetch to a kind 4, 7 saves the texts, 8 reads the user, 9 holds the VPN service.
 */
public final class ConfigDao {
    public final int kind;
    public final Object helper;

    public ConfigDao(int kind, Object helper) {
        this.kind = kind;
        this.helper = helper;
    }

    /**
     * Kind 6 forwards to the ConfigDao in helper. Any other kind casts helper to TunnelSocket, so
     * only kinds 4 and 6 may call this.
     */
    public AppConfigEntity fetchAppConfig(String userId) throws IOException {
        if (kind == 6) {
            return ((ConfigDao) helper).fetchAppConfig(userId);
        }
        TunnelSocket socket = (TunnelSocket) helper;
        // The id is URL-encoded so characters such as & or spaces stay inside the query value.
        return AppConfigEntity.fromJson(socket.get("/app-config?user_id=" + URLEncoder.encode(userId, "UTF-8")));
    }

    public void saveTexts(List<AppTextEntity> texts) {
        ((KeyValueStore) helper).saveTexts(texts);
    }

    /**
     * The stored user, or an empty one when none is stored yet.
     */
    public UserEntity getUser() {
        // When no user is stored this is null, and an empty UserEntity is returned instead.
        UserEntity user = ((KeyValueStore) helper).getUser();
        return user == null ? new UserEntity() : user;
    }
}
