package androidx.lifecycle;

import com.quatanix.domain.entities.AppConfigEntity;
import com.quatanix.domain.entities.AppTextEntity;
import com.quatanix.domain.entities.UserEntity;

import java.io.IOException;
import java.util.List;

import remote.StringsClient;
import storage.KeyValueStore;

/**
 * The app's merged store/client helper (not a lifecycle class); kind selects the target and the
 * member that may be called: 9 saves the user, 7 saves the app config, 8 fetches the texts.
 */
public final class q_2 {
    public final int kind;
    public final Object target;

    public q_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void f(UserEntity user) {
        ((KeyValueStore) target).saveUser(user);
    }

    public void g(AppConfigEntity config) {
        ((KeyValueStore) target).saveAppConfig(config);
    }

    public List<AppTextEntity> fetchTexts(String userId) throws IOException {
        return ((StringsClient) target).getTexts(userId);
    }
}
