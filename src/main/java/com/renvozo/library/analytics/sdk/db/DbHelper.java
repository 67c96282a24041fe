package com.renvozo.library.analytics.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's event database: the events waiting for upload and the sessions they belong to.
 */
public class DbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "teemo_events.db";

    private static final int DB_VERSION = 1;

    private static volatile DbHelper instance;

    DbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context.getApplicationContext(), DB_NAME);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "event_id TEXT, "
                + "event_type INTEGER, "
                + "event_source INTEGER, "
                + "time INTEGER, "
                + "duration INTEGER, "
                + "params TEXT, "
                + "device_info TEXT, "
                + "session_id INTEGER, "
                + "event_persistent INTEGER DEFAULT 0, "
                + "event_log_id INTEGER, "
                + "switch_state TEXT, "
                + "permission_state TEXT, "
                + "bssid TEXT, "
                + "geo_location_info TEXT, "
                + "event_priority INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sessions ("
                + "session_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "session_value TEXT)");
        // Events always name the latest session; this first one holds those stored before the
        // app's first session starts.
        db.execSQL("INSERT INTO sessions (session_value) VALUES ('')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }
}
