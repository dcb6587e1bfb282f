/*
 * Stores the user, the app config and the UI texts as JSON strings under fixed keys of one private
 * SharedPreferences file. Reads give null, or an empty list for texts, when a key was never
 * written.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatanix.domain.entities.AppConfigEntity;
import com.quatanix.domain.entities.AppTextEntity;
import com.quatanix.domain.entities.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A preferences file of Gson JSON values. Writes commit at once, because "clean app" exits the
 * process right after clearing.
 */
public final class KeyValueStore {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public KeyValueStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    public UserEntity getUser() {
        // Gson returns null for a null string, so this is null until saveUser has run.
        return gson.fromJson(prefs.getString("user", null), UserEntity.class);
    }

    public void saveUser(UserEntity user) {
        prefs.edit().putString("user", gson.toJson(user)).commit();
    }

    public AppConfigEntity getAppConfig() {
        String json = prefs.getString("app_config", null);
        // A missing key returns null without calling AppConfigEntity.fromJson.
        return json == null ? null : AppConfigEntity.fromJson(json);
    }

    public void saveAppConfig(AppConfigEntity config) {
        prefs.edit().putString("app_config", config.toJson()).commit();
    }

    public List<AppTextEntity> getTexts() {
        // The parameterized TypeToken tells Gson the element type, so the list holds AppTextEntity
        // objects rather than maps.
        List<AppTextEntity> texts = gson.fromJson(prefs.getString("app_texts", null),
                TypeToken.getParameterized(List.class, AppTextEntity.class).getType());
        // A missing key gives a new empty ArrayList, so callers can add to it.
        return texts == null ? new ArrayList<>() : texts;
    }

    public void saveTexts(List<AppTextEntity> texts) {
        prefs.edit().putString("app_texts", gson.toJson(texts)).commit();
    }
}
