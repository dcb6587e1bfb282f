/*
 * Keeps each config as a Gson JSON row in an SQLite table keyed by id, and the selected config's
 * id in a separate table. Every access opens the writable database of the DatabaseHelper held by a
 * kind-0 ConfigDao. save inserts one config and makes it selected inside one transaction.
 * replaceAll swaps the whole list but leaves the selection table untouched.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import com.google.gson.Gson;
import com.quatanix.domain.entities.ConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The configs and the selected one, kept in SQLite.
 */
public final class ConfigStore {
    /**
     * Kind-0 dao whose helper is the DatabaseHelper; db() casts it back.
     */
    public final ConfigDao dao;
    private final Gson gson = new Gson();

    public ConfigStore(Context context) {
        dao = new ConfigDao(0, new DatabaseHelper(context));
    }

    private SQLiteDatabase db() {
        return ((DatabaseHelper) dao.helper).getWritableDatabase();
    }

    public List<ConfigEntity> getConfigs() {
        List<ConfigEntity> configs = new ArrayList<>();
        // Rows come back in id order, and try-with-resources closes the cursor even when Gson
        // throws.
        try (Cursor cursor = db().rawQuery("SELECT json FROM config ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                configs.add(gson.fromJson(cursor.getString(0), ConfigEntity.class));
            }
        }
        return configs;
    }

    public ConfigEntity getCurrentConfig() {
        try (Cursor cursor = db().rawQuery(
                "SELECT json FROM config WHERE id IN (SELECT config_id FROM config_default_id)", null)) {
            // Null when no selection row exists, or when replaceAll has since removed the selected
            // id's config row.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), ConfigEntity.class) : null;
        }
    }

    /**
     * Stores the config (replacing one with the same id) and makes it the selected one.
     */
    public void save(ConfigEntity config) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            insert(db, config);
            // Clearing first keeps the selection table at a single row, so getCurrentConfig's
            // subquery matches at most one id.
            db.delete("config_default_id", null, null);
            ContentValues selected = new ContentValues();
            selected.put("config_id", config.getId());
            db.insert("config_default_id", null, selected);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces every config with the given list; the selection is kept.
     */
    public void replaceAll(List<ConfigEntity> configs) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("config", null, null);
            for (ConfigEntity config : configs) {
                insert(db, config);
            }
            // If any insert throws, this is skipped and endTransaction rolls back, so the old list
            // stays.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insert(SQLiteDatabase db, ConfigEntity config) {
        ContentValues values = new ContentValues();
        values.put("id", config.getId());
        values.put("json", gson.toJson(config));
        // CONFLICT_REPLACE lets a config with an existing id overwrite the old row instead of
        // failing.
        db.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
