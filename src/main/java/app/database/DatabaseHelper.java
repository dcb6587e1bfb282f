package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The config database: every config as Gson JSON, and the id of the selected one (at most one
 * row).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1. Raising it runs onUpgrade, which drops both tables and every stored config.
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
        // Nothing in the schema limits this table to one row; writers must keep it that way.
        db.execSQL("CREATE TABLE config_default_id (config_id INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS config");
        db.execSQL("DROP TABLE IF EXISTS config_default_id");
        onCreate(db);
    }
}
