package cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the CacheBean table; an upgrade starts the cache afresh.
 */
public final class CacheDatabaseImpl extends CacheDatabase {

    public CacheDatabaseImpl(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, time INTEGER, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
